/*
 * Wraps a Complex value with an integer status code and keeps static radix settings shared by
 * every instance. setBase recomputes how many digits fit for the chosen radix, and the fluent
 * setters return this so calls can chain.
 */
package net.talmetec;

public class BaseNumber {
  public static int digits = 10;
  public static int base = 10;
  public static int maxDigits = 15;
  private int code;
  public Complex value = new Complex(0.0);

  public BaseNumber(int code){
    // A number built from a code alone carries NaN in both parts, so it never reads as a usable
    // value.
    value = new Complex(Double.NaN, Double.NaN);
    this.code = code;
  }
  
  public BaseNumber(Complex c) {
    value = c;
    code = value.code;
  }

  public static void setBase(int base) {
    BaseNumber.base = base;
    // digits is how many radix digits fit in 35 bits and maxDigits in 52; for base 16, 35·ln2/ln16
    // = 8.75 floors to 8, and 52/4 gives 13.
    digits = (int)Math.floor(35 * Math.log(2.0) / Math.log(base));
    maxDigits = (int)Math.floor(52 * Math.log(2.0) / Math.log(base));
  }

  public int getCode(){
    return code;
  }

  public BaseNumber withFormat(String fmt) {
    return this;
  }
  
  public BaseNumber withMessage(String text) {
   value.setMessage(text);
    return this;
  }

  public BaseNumber setValue(Complex c) {
    value = c;
    return this;
  }
  
  /**
   * Any positive code counts as an error; zero or negative codes do not.
   */
  public boolean isError() {
    return code > 0;
  }

}
