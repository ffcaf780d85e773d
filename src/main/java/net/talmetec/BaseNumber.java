package net.talmetec;

public class BaseNumber {
  public static int digits = 10;
  public static int base = 10;
  public static int maxDigits = 15;
  private int sign;
  public Complex value = new Complex(0.0);

  public BaseNumber(int signCode){
    value = new Complex(Double.NaN, Double.NaN);
    sign = signCode;
  }
  
  public BaseNumber(Complex c) {
    value = c;
    sign = value.sign;
  }

  public static void setBase(int base) {
    BaseNumber.base = base;
    digits = (int)Math.floor(35 * Math.log(2.0) / Math.log((double)base));
    maxDigits = (int)Math.floor(52 * Math.log(2.0) / Math.log((double)base));
  }

  public int getSign(){
    return sign;
  }

  public BaseNumber withFormat(String fmt) {
    return this;
  }
  
  public BaseNumber parse(String text) {
   value.parse(text);
    return this;
  }

  public BaseNumber setValue(Complex c) {
    value = c;
    return this;
  }
  
  public boolean isPositive() {
    return sign > 0;
  }

}
