/*
 * Fixed lookup table of typed function names with their codes and the first argument to evaluate;
 * FirstPageFragment's drawer lists the names in this order. The codes run from 10 to 450 in steps
 * of ten, so code plus an argument count below ten never reaches the next function's code.
 */
package net.talmetec;

/**
 * The functions evaluateFunction serves: the name typed before "(", the code (a multiple of ten
 * to which the argument count is added) and the first argument evaluated before the call. The
 * functions of an expression in x hand argument 0 over unevaluated.
 */
public class FunctionTable {

    /**
     * Only this class builds entries, because the constructor is package-private; the fields are
     * final.
     */
    public static class Entry {
        public final String name;
        public final int code;
        /**
         * Exactly six entries, deriv through sum (codes 220 to 270), use 1; all the others use 0.
         */
        public final int firstEvaluatedArg;

        Entry(String name, int code, int firstEvaluatedArg) {
            this.name = name;
            this.code = code;
            this.firstEvaluatedArg = firstEvaluatedArg;
        }
    }

    public static final Entry[] entries = {
            new Entry("exp", 10, 0),
            new Entry("ln", 20, 0),
            new Entry("re", 30, 0),
            new Entry("im", 40, 0),
            new Entry("sqrt", 50, 0),
            new Entry("recip", 60, 0),
            new Entry("abs", 70, 0),
            new Entry("arg", 80, 0),
            new Entry("sin", 90, 0),
            new Entry("cos", 100, 0),
            new Entry("tan", 110, 0),
            new Entry("asin", 120, 0),
            new Entry("acos", 130, 0),
            new Entry("atan", 140, 0),
            new Entry("\u0393", 150, 0),
            new Entry("floor", 160, 0),
            new Entry("ceil", 170, 0),
            new Entry("store", 180, 0),
            new Entry("conj", 190, 0),
            new Entry("rand", 200, 0),
            new Entry("round", 210, 0),
            new Entry("deriv", 220, 1),
            new Entry("lim", 230, 1),
            new Entry("at", 240, 1),
            new Entry("solve", 250, 1),
            new Entry("integ", 260, 1),
            new Entry("sum", 270, 1),
            new Entry("perm", 280, 0),
            new Entry("comb", 290, 0),
            new Entry("digits", 300, 0),
            new Entry("base", 310, 0),
            new Entry("sinh", 320, 0),
            new Entry("cosh", 330, 0),
            new Entry("min", 340, 0),
            new Entry("max", 350, 0),
            new Entry("fact", 360, 0),
            new Entry("prime", 370, 0),
            new Entry("isprime", 380, 0),
            new Entry("gcd", 390, 0),
            new Entry("lcm", 400, 0),
            new Entry("log", 410, 0),
            new Entry("sign", 420, 0),
            new Entry("randint", 430, 0),
            new Entry("mod", 440, 0),
            new Entry("root", 450, 0),
    };
}
