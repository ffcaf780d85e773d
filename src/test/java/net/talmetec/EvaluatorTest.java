/*
 * Checks the expression evaluator by parsing text and comparing the string form of its result
 * value with what the calculator page should show. Errors come back as message text in that value
 * rather than as thrown exceptions, so every case, failures included, goes through the same
 * helper. The number base is a static setting that every later evaluation shares, so it is reset
 * to ten before each test. Expected messages are read from the app's string resources through the
 * application instance, so the checks follow whatever text those resources hold.
 */
package net.talmetec;

import static org.junit.Assert.assertEquals;

import com.aohu.scientific.calculator.CalculatorApplication;
import com.aohu.scientific.calculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvaluatorTest {

    /** The result as the calculator page shows it. */
    private static String show(String expression) {
        // A fresh evaluator is built for each call, so nothing carries over between expressions
        // except the static base.
        return new Evaluator(expression).evaluate().value.toString();
    }

    private static String text(int id) {
        return CalculatorApplication.getInstance().getString(id);
    }

    @Before
    public void decimal() {
        // Without this reset, the base that baseSettingAndRadixLiterals leaves behind would change
        // how numbers print in the tests that run after it.
        BaseNumber.setBase(10);
    }

    @Test
    public void arithmeticFollowsPrecedence() {
        assertEquals("14", show("2+3*4"));
        // Power groups to the right: 3^2 is taken first, giving 2^9 = 512 rather than 8^2 = 64.
        assertEquals("512", show("2^3^2"));
        // The minus is applied after the power, so -(2^2) = -4. In the next line implicit
        // multiplication binds like division, left to right: (6/2)*3 = 9.
        assertEquals("-4", show("-2^2"));
        assertEquals("9", show("6/2(3)"));
        // Large results print in exponent form.
        assertEquals("1E20", show("10^20"));
    }

    @Test
    public void squareRootOfNegativeIsImaginary() {
        assertEquals("2i", show("sqrt(-4)"));
    }

    @Test
    public void calculusOfAnExpressionInX() {
        // The exact result 1/3 is shown to ten significant digits.
        assertEquals("0.3333333333", show("integ(x^2,0,1)"));
        assertEquals("55", show("sum(x,1,10)"));
        assertEquals("12", show("deriv(x^3,2)"));
        assertEquals("1", show("lim(sin(x)/x,0)"));
        assertEquals("1.414213562", show("solve(x^2-2,1)"));
    }

    @Test
    public void solvingSummingAndIntegratingAtTheEdges() {
        // Full Newton steps cycle between 0 and 1 here; damped steps reach the root
        assertEquals("-1.769292354", show("solve(x^3-2x+2,0)"));
        // 1/x has no root, so the result is a message built from two resource strings placed
        // around the expression.
        assertEquals(text(R.string.dz) + " 1/x " + text(R.string.dq), show("solve(1/x,1)"));
        // Sums accept infinite bounds. The sum of e^x over the integers up to 0 is the geometric
        // series 1/(1-1/e), about 1.5819767.
        assertEquals("1.581976707", show("sum(e^x,-\u221e,0)"));
        assertEquals("1.772637205", show("sum(e^(-x^2),-\u221e,\u221e)"));
        // A factorial integrand makes the integral report itself undefined instead of returning a
        // number.
        assertEquals(text(R.string.integral_undefined), show("integ(x!,0,3)"));
    }

    @Test
    public void integerFunctions() {
        assertEquals("120", show("5!"));
        assertEquals("6", show("gcd(12,18)"));
        assertEquals("12", show("lcm(4,6)"));
        assertEquals("29", show("prime(10)"));
        assertEquals("20", show("perm(5,2)"));
        assertEquals("10", show("comb(5,2)"));
    }

    @Test
    public void infiniteResultsShowTheInfinitySign() {
        assertEquals("\u221e", show("\u221e"));
        // Results beyond double range, such as 2^2000 or 180! (about 2E328), show as the infinity
        // sign rather than a number.
        assertEquals("\u221e", show("2^2000"));
        assertEquals("-\u221e", show("ln(0)"));
        assertEquals("\u221e", show("sqrt(\u221e)"));
        assertEquals("\u221e", show("180!"));
        assertEquals("\u221e", show("1/0"));
        assertEquals("-\u221e", show("-1/0"));
        // 0/0 shows as an empty string, not as an infinity or a message.
        assertEquals("", show("0/0"));
    }

    @Test
    public void roundsToDecimalPlaces() {
        assertEquals("3.14", show("round(3.14159,2)"));
    }

    @Test
    public void baseSettingAndRadixLiterals() {
        // base(2) answers with a message instead of a number, and it also changes the static base,
        // so the next result prints in binary.
        assertEquals(text(R.string.e_) + 2 + text(R.string.ea) + 35 + text(R.string.d6), show("base(2)"));
        // 5 prints as the binary digits 101 followed by a base marker character.
        assertEquals("101\u2475", show("5"));
        // Decimal is restored first so that the value of the base-2 literal 11~2 prints as plain
        // 3.
        BaseNumber.setBase(10);
        assertEquals("3", show("11~2"));
    }

    @Test
    public void errorsShowTheirMessage() {
        // Each failure yields its resource message as the value. An unknown function's message is
        // followed by the quoted call and a closing quote mark.
        assertEquals(text(R.string.c6), show("(1+2"));
        assertEquals(text(R.string.fb) + "foo(2)\u201d", show("foo(2)"));
        assertEquals(text(R.string.dp), show("(-1)!"));
        assertEquals(text(R.string.ba), show("round(3.14159,-2)"));
    }
}
