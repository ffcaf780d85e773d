/*
 * Complex numbers for the calculator's values. Arithmetic and functions build new objects instead
 * of changing their inputs, and most take a real-only shortcut when the imaginary parts are zero,
 * so real results stay exactly real. Each value also carries an error code and an optional
 * message. toString shows the message when one is set, and otherwise formats the visible parts in
 * BaseNumber's current base and digit count.
 */
package net.talmetec;

public class Complex {
    public static final Complex E = new Complex(Math.E);
    public static final Complex PI = new Complex(Math.PI);
    public static final Complex I = new Complex(0.0, 1.0);
    /**
     * Real positive infinity; format prints it as the infinity sign.
     */
    public static final Complex INFINITY = new Complex(Double.POSITIVE_INFINITY);

    /**
     * Public and mutable; the operations here read them directly and never change their arguments.
     */
    public double re;
    public double im;
    /**
     * Error code taken over by BaseNumber; 0 for a plain value.
     */
    public int code;
    /**
     * Message of an error or notice, shown instead of the value.
     */
    private String text;

    public Complex() {
        this(0.0, 0.0);
    }

    public Complex(double re) {
        this(re, 0.0);
    }

    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }

    /**
     * Uses Double.parseDouble, so malformed text throws NumberFormatException; the result is
     * always real.
     */
    public Complex(String decimal) {
        this(Double.parseDouble(decimal));
    }

    /**
     * true gives 1 and false gives 0.
     */
    public Complex(boolean b) {
        this(b ? 1.0 : 0.0);
    }

    public static Complex add(Complex a, Complex b) {
        return new Complex(a.re + b.re, a.im + b.im);
    }

    public static Complex subtract(Complex a, Complex b) {
        return new Complex(a.re - b.re, a.im - b.im);
    }

    public static Complex multiply(Complex a, Complex b) {
        // With both arguments real, the cross terms are skipped: ∞·2 gives ∞ here, while the full
        // formula would give the imaginary part ∞·0 = NaN.
        if (a.im == 0 && b.im == 0) {
            return new Complex(a.re * b.re);
        }
        return new Complex(a.re * b.re - a.im * b.im, a.re * b.im + a.im * b.re);
    }

    public static Complex divide(Complex a, Complex b) {
        if (a.im == 0 && b.im == 0) {
            return new Complex(a.re / b.re);
        } else if (b.im == 0) {
            return new Complex(a.re / b.re, a.im / b.re);
        }
        // Multiplies by b's conjugate over |b|²; for example 1/i gives d = 1 and the result (0,
        // -1), that is -i.
        double d = b.normSquared();
        return new Complex((a.re * b.re + a.im * b.im) / d, (a.im * b.re - a.re * b.im) / d);
    }

    public static Complex negate(Complex a) {
        return new Complex(-a.re, -a.im);
    }

    /**
     * Real powers of a non-negative base, or integer powers, stay real; the rest use exp(b·log a).
     */
    public static Complex pow(Complex a, Complex b) {
        // b.re % 1 == 0 tests for an integer exponent, so (-8)^3 stays real through Math.pow.
        // (-8)^(1/3) takes the complex path and gives the principal root 1+1.732i.
        if (a.im == 0 && b.im == 0 && (a.re >= 0 || b.re % 1 == 0)) {
            return new Complex(Math.pow(a.re, b.re));
        }
        return exp(multiply(b, log(a)));
    }

    public static Complex sqrt(Complex a) {
        if (a.im == 0 && a.re >= 0) {
            return new Complex(Math.sqrt(a.re));
        }
        // Principal root from the modulus r, with the imaginary part taking a.im's sign; √(-4)
        // gives r = 4, re = 0 and im = 2.
        double r = Math.hypot(a.re, a.im);
        return new Complex(Math.sqrt((r + a.re) / 2), Math.copySign(Math.sqrt((r - a.re) / 2), a.im));
    }

    public static Complex exp(Complex a) {
        if (a.im == 0) {
            return new Complex(Math.exp(a.re));
        }
        double r = Math.exp(a.re);
        return new Complex(r * Math.cos(a.im), r * Math.sin(a.im));
    }

    public static Complex log(Complex a) {
        // Principal branch: the log of the modulus and the atan2 angle in (-π, π]; log 0 gives a
        // real part of -∞.
        return new Complex(Math.log(Math.hypot(a.re, a.im)), Math.atan2(a.im, a.re));
    }

    /**
     * Logarithm of a to the base b.
     */
    public static Complex logBase(Complex a, Complex b) {
        // For example logBase(8, 2) is ln 8 / ln 2, which is 3 up to rounding and goes through
        // divide's real path.
        return divide(log(a), log(b));
    }

    public static Complex sin(Complex a) {
        // sin(x+iy) = sin x·cosh y + i·cos x·sinh y; for a real argument sinh 0 makes the
        // imaginary part 0.
        return new Complex(Math.sin(a.re) * Math.cosh(a.im), Math.cos(a.re) * Math.sinh(a.im));
    }

    public static Complex cos(Complex a) {
        return new Complex(Math.cos(a.re) * Math.cosh(a.im), -Math.sin(a.re) * Math.sinh(a.im));
    }

    public static Complex tan(Complex a) {
        return divide(sin(a), cos(a));
    }

    /**
     * asin z = -i·log(iz + √(1 - z²)).
     */
    public static Complex asin(Complex a) {
        Complex w = log(add(multiply(I, a), sqrt(subtract(new Complex(1.0), multiply(a, a)))));
        // (w.im, -w.re) is w multiplied by -i; asin(1) gives √0 = 0 and w = log i = (0, π/2), so
        // the result is π/2.
        return new Complex(w.im, -w.re);
    }

    public static Complex acos(Complex a) {
        // acos z = π/2 - asin z, so acos inherits asin's branch.
        return subtract(new Complex(Math.PI / 2), asin(a));
    }

    /**
     * atan z = (i/2)·(log(1 - iz) - log(1 + iz)).
     */
    public static Complex atan(Complex a) {
        Complex iz = multiply(I, a);
        Complex w = subtract(log(subtract(new Complex(1.0), iz)), log(add(new Complex(1.0), iz)));
        // Multiplying w by i/2 maps (a, b) to (-b/2, a/2); for atan(1), w = log(1-i) - log(1+i) =
        // -iπ/2, which gives π/4.
        return new Complex(-w.im / 2, w.re / 2);
    }

    public static Complex sinh(Complex a) {
        return new Complex(Math.sinh(a.re) * Math.cos(a.im), Math.cosh(a.re) * Math.sin(a.im));
    }

    public static Complex cosh(Complex a) {
        return new Complex(Math.cosh(a.re) * Math.cos(a.im), Math.sinh(a.re) * Math.sin(a.im));
    }

    /**
     * Coefficients of gamma's series: LANCZOS[0] plus LANCZOS[i]/(z+i) for i from 1 to 8.
     */
    private static final double[] LANCZOS = { 0.99999999999980993, 676.5203681218851, -1259.1392167224028,
            771.32342877765313, -176.61502916214059, 12.507343278686905, -0.13857109526572012,
            9.9843695780195716e-6, 1.5056327351493116e-7 };

    /**
     * Lanczos approximation (g = 7); below re 0.5 the reflection Γ(z)Γ(1-z) = π/sin(πz).
     */
    public static Complex gamma(Complex a) {
        if (a.re < 0.5) {
            // Reflection keeps the series in its range; for example Γ(-0.5) becomes
            // π/(sin(-π/2)·Γ(1.5)) ≈ -3.545.
            return divide(new Complex(Math.PI), multiply(sin(multiply(new Complex(Math.PI), a)), gamma(subtract(new Complex(1.0), a))));
        }
        // The series approximates Γ(z+1), so z is taken as a - 1.
        Complex z = new Complex(a.re - 1, a.im);
        Complex x = new Complex(LANCZOS[0]);
        for (int i = 1; i < LANCZOS.length; i++) {
            x = add(x, divide(new Complex(LANCZOS[i]), new Complex(z.re + i, z.im)));
        }
        // t = z + 7 + 0.5, using g = 7.
        Complex t = new Complex(z.re + 7.5, z.im);
        Complex r = multiply(new Complex(Math.sqrt(2 * Math.PI)), pow(t, new Complex(z.re + 0.5, z.im)));
        // Γ(z+1) ≈ √(2π)·t^(z+0.5)·e^(-t)·x.
        return multiply(multiply(r, exp(negate(t))), x);
    }

    /**
     * Compares real parts only; on a tie or a NaN the first argument, a, is returned. max works
     * the same way.
     */
    public static Complex min(Complex a, Complex b) {
        return b.re < a.re ? b : a;
    }

    public static Complex max(Complex a, Complex b) {
        return b.re > a.re ? b : a;
    }

    public static boolean isFiniteNumber(double d) {
        return !Double.isNaN(d) && !Double.isInfinite(d);
    }

    public Complex abs() {
        return new Complex(Math.hypot(re, im));
    }

    public Complex arg() {
        return new Complex(Math.atan2(im, re));
    }

    public Complex reciprocal() {
        return divide(new Complex(1.0), this);
    }

    public double normSquared() {
        return re * re + im * im;
    }

    /**
     * Infinite values still count as valid; only NaN does not.
     */
    public boolean isValid() {
        return !isNaN();
    }

    public boolean isNaN() {
        return Double.isNaN(re) || Double.isNaN(im);
    }

    public boolean isFinite() {
        return isFiniteNumber(re) && isFiniteNumber(im);
    }

    /**
     * Changes this object rather than a copy and returns it, so the call can close a return
     * expression.
     */
    public Complex withError(int code) {
        this.code = code;
        return this;
    }

    public void setMessage(String message) {
        text = message;
    }

    /**
     * A part smaller than the other by more than the display digits is left out.
     */
    @Override
    public String toString() {
        if (text != null) {
            return text;
        } else if (isNaN()) {
            // NaN in either part shows as empty text.
            return "";
        }
        // least is base^-digits; with base 10 and 12 digits, 1+1e-13i prints as 1, because 1e-13 <
        // 1·1e-12.
        double least = Math.pow(BaseNumber.base, -BaseNumber.digits);
        boolean showRe = re != 0 && !(Math.abs(re) < Math.abs(im) * least);
        boolean showIm = im != 0 && !(Math.abs(im) < Math.abs(re) * least);
        String s = showRe ? format(re) : "";
        if (showIm) {
            // The minus comes from the imaginary part itself, and '+' is added only after a shown
            // real part; (3, -2) prints 3-2i and (0, 2) prints 2i.
            s += (im < 0 ? "-" : showRe ? "+" : "") + format(Math.abs(im)) + "i";
        }
        // When both parts are hidden, as for 0+0i, the result is "0".
        return s.isEmpty() ? "0" : s;
    }

    /**
     * An infinite part shows as the engine's own symbol, which it reads back as INFINITY.
     */
    private static String format(double d) {
        if (Double.isInfinite(d)) {
            return d < 0 ? "-\u221e" : "\u221e";
        }
        return RadixConverter.formatNumber(d, BaseNumber.base, BaseNumber.digits);
    }
}
