/*
 * Evaluates a calculator expression over complex numbers by recursive descent on index ranges of
 * one string, with numeric calculus built on top. The constructor scans the text once for bracket
 * depth, comma counts and a chain linking each '(' through its commas to its ')'. evaluate() then
 * resets the run flags, builds a parse cache per start index and calls evaluateRange on the whole
 * text. evaluateRange splits a range at its lowest-precedence operator, records the split so
 * repeat calls with another value of x skip the scan, and sends calls to evaluateFunction, which
 * dispatches on a table code plus the argument count. Limits, derivatives, zero search, integrals
 * and sums evaluate a function body many times for different x, and cancel() clears the shared
 * running flag that their loops and evaluateRange check.
 */
package net.talmetec;

import com.aohu.scientific.calculator.CalculatorApplication;
import com.aohu.scientific.calculator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one expression. The position-indexed arrays from the constructor stay fixed
 * for its life, while the cache and the flags are renewed by each evaluate() call.
 */
public class Evaluator {
    /**
     * Scans the text once, left to right, with a stack of open-bracket positions. For f(a,b) at
     * positions 0 to 5 it gives parenDepth 0,0,1,1,1,0, argCount[1] = 1 and the separator chain 1
     * → 3 → 5, so each argument lies between two consecutive links.
     */
    public Evaluator(String expression) {
        this.expression = expression;
        this.argCount = new int[expression.length() + 1];
        this.matchingParen = new int[expression.length() + 1];
        this.separatorEnd = new int[expression.length() + 1];
        this.parenDepth = new int[expression.length() + 1];
        this.openParens = 0;
        // Both stacks share stackSize. For each open bracket they hold its position and the
        // position of its latest comma, or the bracket itself before the first comma.
        int[] parenStack = new int[expression.length() + 1];
        int[] separatorStack = new int[expression.length() + 1];
        int stackSize = -1;
        parenDepth[0] = 0;
        for (int i = 0; i < expression.length(); i++) {
            matchingParen[i] = -1;
            separatorEnd[i] = -1;
            argCount[i] = 0;
            char c = expression.charAt(i);
            // A character right after '(' is one level deeper and a ')' is one level shallower. So
            // both brackets of a pair get the depth outside them, while everything between is one
            // deeper. evaluateRange compares these values to skip operators inside brackets.
            if (i > 0) {
                parenDepth[i] = parenDepth[i-1];
                if (expression.charAt(i-1) == '(') {
                    parenDepth[i]++;
                }
                if (c == ')') {
                    parenDepth[i]--;
                }
            }
            if (c == '(') {
                stackSize++;
                parenStack[stackSize] = i;
                matchingParen[i] = i;
                separatorStack[stackSize] = i;
                openParens++;
            }
            // A comma outside any bracket is left unrecorded.
            if (c == ',' && stackSize >= 0) {
                matchingParen[i] = parenStack[stackSize];
                argCount[parenStack[stackSize]]++;
                // Links the previous argument start to this comma, which then becomes the start of
                // the next argument.
                separatorEnd[separatorStack[stackSize]] = i;
                separatorStack[stackSize] = i;
            }
            // openParens drops for each ')' even without an open bracket, so a surplus ')' leaves
            // it negative and evaluate() rejects the text. The stack is popped only when something
            // is on it.
            if (c == ')') {
                if (stackSize >= 0) {
                    matchingParen[i] = parenStack[stackSize];
                    separatorEnd[separatorStack[stackSize]] = i;
                    stackSize--;
                }
                openParens--;
            }
        }
    }

    /**
     * The flags are reset here, so a cancel() made before this call has no effect, and each
     * once-per-run warning can appear again.
     */
    public BaseNumber evaluate() {

        running = true;
        growthWarned = false;
        precisionWarned = false;

        if (openParens != 0) {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.c6));
        } else {
            // initCache must come before evaluateRange, which reads cacheRows and functionIndex. A
            // fresh cache per run also drops splits recorded in an earlier run.
            initCache();
            // The whole text runs from index 0 to length − 1 inclusive, with x given the value 0 +
            // NaN·i.
            return evaluateRange(0, expression.length() - 1, new Complex(0.0, Double.NaN));
        }
    }

    /**
     * Only clears running. evaluateRange and the long loops test it and return a code 2 result.
     */
    public void cancel() {
        running = false;
    }

    /**
     * Returns a!/(a−b)! by handing a and a−b to factorialRatio; with a = 5 and b = 2 that is 5!/3!
     * = 20. factorialRatio lowers a.re on the object passed in, so the caller's a is changed.
     */
    public Complex combination(Complex a, Complex b) {
        return factorialRatio(a, Complex.subtract(a, b));
    }

    /**
     * Returns n!/(k!(n−k)!) for the real parts. productRatio multiplies n/k, (n−1)/(k−1), … and
     * finishes with factorial terms. For n = 5, k = 2 the loop gives 2.5 and leaves n = 4, k = 1;
     * then 4!/3!/1! = 4, and the result is 10.
     */
    public Complex binomial(Complex n, Complex k) {
        return productRatio(n, k);
    }

    /**
     * Computes a! exactly for a whole a.re ≥ 0 as a decimal digit array, lowest digit first, then
     * turns the digits into a string for Complex. A nonzero imaginary part gives code 3 and
     * cancellation gives code 2.
     */
    private BaseNumber factorial(Complex a) {
        double digits;
        int[] product;
        int up, n, i, m, last;
        StringBuffer result;

        if (a.im != 0) {
            return new BaseNumber(3);
        }

        // The sum of log10(n) for n up to last is log10(last!), so its integer part plus one is
        // the digit count. For 5! the sum is about 2.08, giving 3 slots for 120.
        last = (int) a.re;
        for (n = 1, digits = 0; n <= last; n++) {
            if (!running) {
                return new BaseNumber(2);
            }
            digits += Math.log10(n);
        }

        up = (int)digits + 1;
        product = new int[up];
        product[0] = 1;

        // Each pass multiplies the digits up to the highest nonzero one, m, by n, and then
        // carries. For 4! = 24 times 5, the digits [4,2] become [20,10], and carryDigits turns
        // them into [0,2,1].
        for (n = 2, m = 0; n <= last; n++) {
            for (i = up - 1; i >= 0; i--) {
                if (product[i] != 0) {
                    break;
                }
            }
            if (i >= 0) {
                m = i;
            }
            for (i = 0; i <= m; i++) {
                if (!running) {
                    return new BaseNumber(2);
                }
                product[i] *= n;
            }
            carryDigits(product, m);
        }

        // Slots above the highest nonzero digit are zero padding and are left out of the string.
        // For a = 0 the array is just [1].
        for (i = up - 1; i >= 0; i--) {
            if (product[i] != 0) {
                m = i;
                break;
            }
        }
        result = new StringBuffer();
        for (i = m; i >= 0; i--) {
            if (!running) {
                return new BaseNumber(2);
            }
            result.append(product[i]);
        }
        return new BaseNumber(new Complex(result.toString()));
    }

    /**
     * Estimates the derivative of the body m..n at z by running extrapolatedValue with steps of
     * length 1e-5 at angles 0, π/8, …, 7π/8 and averaging the eight results. The half circle
     * suffices because each central difference uses both z + h and z − h. When the summed squared
     * spread from the mean is above 1e-5, the dw format is added once per evaluate() run. An error
     * from any direction is returned at once.
     */
    BaseNumber directionalLimit(int m, int n, Complex z) {
        Complex amean, angle;
        int i;
        double maxError;
        BaseNumber u;
        Complex[] altlimit;

        altlimit = new Complex[8];
        for (amean = new Complex(0.0), i = 0, maxError = 0; i < 8; i++) {
            angle = new Complex(Math.cos(i * Math.PI / 8) * 0.00001, Math.sin(i * Math.PI / 8) * 0.00001);
            u = extrapolatedValue(m, n, z, angle);
            if (u.isError()) {
                return u;
            }
            altlimit[i] = u.value;
            amean = Complex.add(amean, u.value);
        }
        amean.re /= 8;
        amean.im /= 8;
        for (i = 0; i < 8; i++) {
            maxError += Complex.subtract(altlimit[i], amean).normSquared();
        }
        u = new BaseNumber(amean);
        if (!precisionWarned && maxError > 1e-05) {
            precisionWarned = true;
            u.withFormat(CalculatorApplication.getInstance().getString(R.string.dw));
        }
        return u;
    }

    /**
     * Combines two central differences, D(h) and D(2h), into a derivative estimate. With D(h) = f'
     * + Ch² and D(2h) = f' + 4Ch², the sum 4D(h) − D(2h) equals 3f', hence the division by 3. An
     * invalid D(h) yields code −1 before D(2h) is computed.
     */
    BaseNumber extrapolatedValue(int m, int n, Complex c, Complex h) {
        BaseNumber u1, u2;
        Complex c1, c2, result;

        u1 = derivativeAtPoint(m, n, c, h);
        if (u1.isError()) {
            return u1;
        } else if (!u1.value.isValid()) {
            return new BaseNumber(-1);
        }

        u2 = derivativeAtPoint(m, n, c, new Complex(h.re * 2, h.im * 2));
        if (u2.isError()) {
            return u2;
        }

        // Richardson extrapolation of the step h and 2h estimates
        c1 = new Complex(u1.value.re * 4 - u2.value.re, u1.value.im * 4 - u2.value.im);
        c2 = new Complex(3.0);
        result = Complex.divide(c1, c2);
        return new BaseNumber(result);
    }

    /**
     * Estimates the limit of the body at z from four samples near it. For a finite z the samples
     * are z ± h and z ± (1+√2)h, which avoid z itself. For a non-finite z they are k·h/|h|² for k
     * = 1 to 4, with modulus k/|h| in the direction of h, so a smaller h reaches further out. An
     * error from any sample is returned as it is.
     */
    private BaseNumber extrapolateLimit(int m, int n, Complex z, Complex h) {
        BaseNumber u1, u2, u3, u4;
        Complex c1, c2, c3, c4, result;
        boolean isReal;
        double r;

        // isReal is true for a finite z, not for a real one. The non-finite branch does not use z
        // beyond this test.
        isReal = z.isFinite();

        if (isReal) {
            c1 = Complex.add(z, h);
            c2 = Complex.add(z, Complex.multiply(h, sqrtTwoPlusOne));
            c3 = Complex.subtract(z, h);
            c4 = Complex.subtract(z, Complex.multiply(h, sqrtTwoPlusOne));
        } else {
            // Limit at infinity: sample along growing multiples of h / |h|^2
            r = h.normSquared();
            c1 = new Complex(h.re / r, h.im / r);
            c2 = new Complex(c1.re * 2, c1.im * 2);
            c3 = new Complex(c1.re * 3, c1.im * 3);
            c4 = new Complex(c1.re * 4, c1.im * 4);
        }

        u1 = evaluateRange(m, n, c1);
        if (u1.isError()) {
            return u1;
        }

        u2 = evaluateRange(m, n, c2);
        if (u2.isError()) {
            return u2;
        }

        u3 = evaluateRange(m, n, c3);
        if (u3.isError()) {
            return u3;
        }

        u4 = evaluateRange(m, n, c4);
        if (u4.isError()) {
            return u4;
        }

        // Weighted combination of the four samples cancelling the leading error terms
        if (isReal) {
            // Each symmetric pair averages out odd powers of h. With s = 1+√2, the four weights
            // sum to 2(√2+1)/4 + 2(1−√2)/4 = 1. The h² terms cancel because (√2+1) + s²(1−√2) =
            // (√2+1) + (3+2√2)(1−√2) = 0.
            result = Complex.add(Complex.multiply(Complex.add(u1.value, u3.value), sqrtTwoPlusOneOver4), Complex.multiply(Complex.add(u2.value, u4.value), sqrtTwoMinusOneOver4));
        } else {
            // Writing f(k·t) = L + a/k + b/k² + c/k³, the weights −1, 24, −81, 64 over 6 sum to 1
            // and cancel all three correction terms: −1 + 12 − 27 + 16, −1 + 6 − 9 + 4 and −1 + 3
            // − 3 + 1 are each 0.
            result = new Complex((-u1.value.re + 24 * u2.value.re - 81 * u3.value.re + 64 * u4.value.re) / 6,
                    (-u1.value.im + 24 * u2.value.im - 81 * u3.value.im + 64 * u4.value.im) / 6);
        }

        return new BaseNumber(result);
    }

    /**
     * Finds the limit of the body at z, approached along direction w. The step length starts at
     * 0.1 and shrinks by 0.9 each pass until it is below 1e-10, which allows at most 197 passes.
     * Each pass calls extrapolateLimit and compares the result with the previous one. The result
     * is the earlier member of the pair with the smallest difference, accepted only when that
     * difference is at most 1e-5. Otherwise, or when no difference ever fell below the starting
     * 1e200, the e2 message is returned. Any extrapolateLimit error becomes the ew message.
     */
    public BaseNumber limitOf(int m, int n, Complex z, Complex w) {

        Complex result;
        BaseNumber u;
        double h, epsilon, q, r;
        List<Complex> samples;
        int minh, sampleCount, stalled;

        // A zero or non-finite w has no direction to normalise, so it is refused with the iu
        // message.
        if ((w.re == 0 && w.im == 0) || !w.isFinite()) {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.iu));
        }

        h = 0.1;
        q = 1E200;
        sampleCount = 0;
        stalled = 0;
        minh = -1;
        samples = new ArrayList<Complex>();
        // r is |w|, so w/r·h below is a step of length h along w.
        r = w.abs().re;
        while (true) {
            if (!(h >= 1e-10)) {
                epsilon = q;
                break;
            }
            u = extrapolateLimit(m, n, z, new Complex(w.re / r * h, w.im / r * h));
            if (u.isError()) {
                return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.ew));
            }
            result = u.value;
            // minh is the list size before the current result is added. samples.get(minh-1) is
            // therefore the earlier member of the closest consecutive pair.
            if (sampleCount > 0) {
                epsilon = Complex.subtract(result, samples.get(sampleCount - 1)).abs().re;
                // q holds the smallest difference so far. A smaller difference resets the stall
                // count and records the pair. A larger one keeps epsilon at q, so epsilon on
                // leaving the loop always equals that minimum.
                if (epsilon < q) {
                    stalled = 0;
                    minh = sampleCount;
                } else {
                    stalled++;
                    epsilon = q;
                }
                // More than 20 passes in a row without a new minimum end the search before the
                // step reaches 1e-10.
                if (stalled > 20) {
                    break;
                }
            } else {
                epsilon = q;
            }

            samples.add(result);
            sampleCount++;
            h = h * 0.9;
            q = epsilon;
        }

        if (minh < 1) {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.e2));
        }

        result = samples.get(minh - 1);
        if (epsilon > 1e-05) {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.e2));
        } else {
            return new BaseNumber(result);
        }
    }

    /**
     * Finds the limit at w as an average over directions. A w with an infinite real or imaginary
     * part goes to limitOf with a unit direction along that axis, taking the sign of the infinite
     * part. Otherwise the limitOf search runs for the eight angles iπ/8, i = 0 to 7; the opposite
     * directions are covered because extrapolateLimit samples both sides of w. Directions that
     * settle within 1e-5 are averaged, and a summed squared spread above 1e-5 adds the e1 format.
     */
    public BaseNumber averageLimit(int m, int n, Complex w) {

        Complex result, finalResult;
        double h, epsilon, q, amean;
        List<Complex> samples;
        int minh, sampleCount, stalled;
        BaseNumber u;
        int limitsCount;
        Complex[] altlimit;

        if (Double.isInfinite(w.re)) {
            return limitOf(m, n, w, new Complex(w.re > 0 ? 1.0 : -1.0));
        } else if (Double.isInfinite(w.im)) {
            return limitOf(m, n, w, new Complex(0.0, w.im > 0 ? 1.0 : -1.0));
        }

        finalResult = new Complex(0.0);
        altlimit = new Complex[8];
        limitsCount = 0;

        for (int i = 0; i < 8; i++) {
            samples = new ArrayList<Complex>();
            q = 1E200;
            sampleCount = 0;
            h = 0.1;
            stalled = 0;
            minh = -1;
            while (true) {
                if (!(h >= 1e-10)) {
                    epsilon = q;
                    break;
                }
                u = extrapolateLimit(m, n, w, new Complex(Math.cos(i * Math.PI / 8) * h, Math.sin(i * Math.PI / 8) * h));
                if (u.isError()) {
                    return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.ew));
                }
                result = u.value;
                if (sampleCount > 0) {
                    epsilon = Complex.subtract(result, samples.get(sampleCount - 1)).abs().re;
                    if (epsilon < q) {
                        stalled = 0;
                        minh = sampleCount;
                    } else {
                        stalled++;
                        epsilon = q;
                    }
                    if (stalled > 20) {
                        break;
                    }
                } else {
                    epsilon = q;
                }

                samples.add(result);
                sampleCount++;
                h = h * 0.9;
                q = epsilon;
            }

            if (epsilon > 1e-05) {
                new BaseNumber(-1).withMessage(CalculatorApplication.getInstance().getString(R.string.e0));
            } else {
                // Here minh is at least 1. The 1e-5 bound can only be met after some difference
                // fell below the starting 1e200, and that sets minh to a list size of 1 or more.
                result = samples.get(minh - 1);
                finalResult = Complex.add(finalResult, result);
                altlimit[limitsCount] = result;
                limitsCount++;
            }
        }

        // No direction settled, so there is nothing to average.
        if (limitsCount == 0) {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.ew));
        } else {
            finalResult.re /= limitsCount;
            finalResult.im /= limitsCount;
            amean = 0;
            for (int i = 0; i < limitsCount; i++) {
                amean += Complex.subtract(altlimit[i], finalResult).normSquared();
            }

            u = new BaseNumber(finalResult);
            if (amean > 1e-05) {
                u.withFormat(CalculatorApplication.getInstance().getString(R.string.e1));
            }
            return u;
        }
    }

    /**
     * Central difference of the body around z0 with step h. An invalid value at z0 − h gives code
     * −1 without evaluating z0 + h. For f(x) = x², z0 = 3 and h = 0.1: (9.61 − 8.41)/0.2 = 6.
     */
    BaseNumber derivativeAtPoint(int m, int n, Complex z0, Complex h) {
        BaseNumber u1, u2;
        Complex c1, c2, result;

        u1 = evaluateRange(m, n, Complex.subtract(z0, h));
        if (u1.isError()) {
            return u1;
        } else if (!u1.value.isValid()) {
            return new BaseNumber(-1);
        }

        u2 = evaluateRange(m, n, Complex.add(z0, h));
        if (u2.isError()) {
            return u2;
        }

//        Central difference: f'(z) = (f(z + h) - f(z - h)) / (2h)
        c1 = Complex.subtract(u2.value, u1.value);
        c2 = new Complex(h.re * 2, h.im * 2);
        result = Complex.divide(c1, c2);
        return new BaseNumber(result);
    }

    /**
     * Derivative of the body at z in the direction of h. Only the direction of h is used; it is
     * rescaled to length 1e-5 before extrapolatedValue. A zero or non-finite h is refused with the
     * iu message.
     */
    BaseNumber derivative(int m, int n, Complex z, Complex h) {

        BaseNumber result;
        double r;

        if (h.re == 0 && h.im == 0 || !h.isFinite()) {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.iu));
        } else {
            r = h.abs().re;
            result = extrapolatedValue(m, n, z, new Complex(h.re / r * 1e-05, h.im / r * 1e-05));
            return result.isError() ? result : new BaseNumber(result.value);
        }
    }

    /**
     * Searches for a zero of the body, starting at previous. The first Newton step, previous −
     * f/f', gives a second point. From then on this is a secant iteration on the step values s =
     * f/f', whose zeros are those of f where f' is nonzero, with each move scaled by damping. The
     * point with the smallest squared move is kept. It is returned once more than 20 iterations
     * pass without a smaller move, or the point stops being finite, provided that move is at most
     * 1e-20 and |f|² at the latest point is at most 1e-18.
     */
    BaseNumber newtonSolve(int m, int n, Complex previous, Complex damping, int maxIterations) {
        BaseNumber result;
        Complex previousStep, current, fy, step, next, nextStep, best;
        List<Complex> solution;
        double epsilon, minEpsilon;
        int iteration, minSolution, stalled;

        result = evaluateRange(m, n, previous);
        if (result.isError()) {
            return result;
        }

//        Newton step f(y) / f'(y) at the start point
        previousStep = Complex.divide(result.value, directionalLimit(m, n, previous).value);
        if (previousStep.isNaN()) {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.iv));
        }

        current = Complex.subtract(previous, previousStep);
        fy = evaluateRange(m, n, current).value;
        // When both the first step and f at the new point have squared modulus below 1e-20, the
        // new point is returned at once.
        if (previousStep.normSquared() < 1e-20 && fy.normSquared() < 1e-20) {
            return new BaseNumber(current);
        }

        // The derivative here is taken along the direction of the first step, which derivative()
        // rescales to length 1e-5.
        step = Complex.divide(fy, derivative(m, n, current, previousStep).value);
        if (step.isNaN()) {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.iv));
        }

        // This result is returned, possibly carrying the dw format, when the loop yields no
        // accepted point. Its value comes from the BaseNumber(0) constructor.
        result = new BaseNumber(0);
        solution = new ArrayList<>();
        minEpsilon = 1E200;
        minSolution = 0;
        stalled = 0;
        iteration = 0;
        while (iteration <= maxIterations) {
            if (!running) {
                return new BaseNumber(2);
            }

//            Secant update on the last two Newton steps, the step scaled by the damping factor
            next = Complex.subtract(current, Complex.multiply(Complex.divide(Complex.multiply(Complex.subtract(current, previous), step), Complex.subtract(step, previousStep)), damping));
            // epsilon is the squared length of the move, compared with minEpsilon, the smallest so
            // far. On iteration 0 it is replaced by 1e200, so the first move sets no minimum and
            // minSolution stays 0 until iteration 1.
            epsilon = Complex.subtract(current, next).normSquared();
            solution.add(next);

            if (iteration > 0) {
                if (epsilon < minEpsilon) {
                    stalled = 0;
                    minSolution = iteration;
                } else {
                    stalled++;
                    epsilon = minEpsilon;
                }

                if (!next.isFinite() || stalled > 20) {
                    best = solution.get(minSolution);
                    // fy here is f at current, the latest accepted point, not f at best.
                    if (!(epsilon > 1e-20) && !(fy.normSquared() > 1e-18)) {
                        return new BaseNumber(best);
                    }
                    result.withFormat(CalculatorApplication.getInstance().getString(R.string.dw));
                    return result;
                }
            } else {
                epsilon = minEpsilon;
            }

            // The step for next uses directionalLimit, the eight-direction derivative average,
            // unlike the derivative() call before the loop.
            fy = evaluateRange(m, n, next).value;
            nextStep = Complex.divide(fy, directionalLimit(m, n, next).value);
            if (nextStep.isNaN()) {
                // A NaN step ends with the dx message only when damping is 1. With smaller damping
                // the loop breaks and result is returned.
                if (damping.re == 1.0) {
                    return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.dx));
                }
                break;
            }
            // Shifting previous, current and their steps keeps the two latest points for the next
            // secant update.
            iteration++;
            previous = current;
            current = next;
            previousStep = step;
            step = nextStep;
            minEpsilon = epsilon;
        }

        return result;
    }

    /**
     * Adaptive integration of the body from a to b, where ab is an estimate already computed over
     * the whole segment. The segment is split at c, both halves are integrated with
     * integrateInterval, and their sum is compared with ab. If the squared difference is below
     * 200·epsilon, the sum is accepted. At depth 20 it is accepted anyway, with the dw format once
     * per evaluate() run when the absolute difference exceeds 1000·epsilon. Otherwise each half
     * recurses with its own estimate and epsilon/4.
     */
    BaseNumber adaptiveIntegrate(int m, int n, Complex a, Complex b, Complex ab, double epsilon, int depth) {

        final double ERROR_THRESHOLD = 200.0;
        final double GROWTH_THRESHOLD = 1000.0;
        final int MAX_DEPTH = 20;
        Complex c, left, right, sum, error;
        BaseNumber result;
        double r, exp;

        if (!running) {
            return new BaseNumber(2);
        }

        // An infinite real part of a yields 0 with code 1 instead of an integral.
        if (Double.isInfinite(a.re)) {
            return new BaseNumber(1).setValue(new Complex(0.0));
        }

        // An infinite b is split at a finite point on its side. The point is exp(2|a|) when |a| <
        // 0.5 and grows linearly with |a| beyond that. If |a| exceeds 1e5, a zero result with code
        // -1 is returned.
        if (Double.isInfinite(b.re)) {
//            Split an infinite interval at a finite point that grows with |a|
            r = Math.abs(a.re);
            // Beyond |a.re| = 1e5, or for a NaN, no split point is computed, and 0 with code −1 is
            // returned.
            if (!(r <= 100000.0)) {
                return new BaseNumber(-1).setValue(new Complex(0.0));
            }
            // For a.re = 0.25, 2r = 0.5 < 1, so c = e^0.5 ≈ 1.65. For a.re = 3, 2r = 6, so c = 3 ×
            // 7.389… ≈ 22.17. Either way c keeps a's imaginary part and takes the sign of b, and
            // the piece from c to b splits again in its own call.
            exp = 2 * r;
            if (exp < 1) {
                exp = Math.exp(exp);
            } else {
                exp = r * 7.3890560989306495;
            }
            c = b.re > 0 ? new Complex(exp, a.im) : new Complex(-exp, a.im);
        } else {
            c = new Complex((a.re + b.re) / 2, (a.im + b.im) / 2);
        }

        left = integrateInterval(m, n, a, c);
        right = integrateInterval(m, n, c, b);
        // An integrand that cannot be evaluated on either half has no integral there.
        if (!left.isValid() && !right.isValid()) {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.integral_undefined));
        }
        sum = new Complex(0.0);
        // Only finite halves enter the sum. A half that is infinite or invalid adds nothing, while
        // the other half still counts.
        if (left.isFinite()) {
            sum = Complex.add(sum, left);
        }
        if (right.isFinite()) {
            sum = Complex.add(sum, right);
        }

        error = Complex.subtract(ab, sum);
        // epsilon is compared with a squared modulus, so quartering it per level halves the
        // allowed absolute difference. Starting from 1e-16 at depth 0, the first bound is
        // |difference|² < 2e-14, about 1.4e-7 in modulus.
        if (error.isValid() && error.normSquared() < ERROR_THRESHOLD * epsilon) {
            result = new BaseNumber(sum);
        } else if (depth >= MAX_DEPTH) {
            result = new BaseNumber(sum);
            if (!growthWarned && error.abs().re > GROWTH_THRESHOLD * epsilon) {
                growthWarned = true;
                result.withFormat(CalculatorApplication.getInstance().getString(R.string.dw));
            }
        } else {
            // Each half passes its own integrateInterval result, left or right, down as the
            // estimate for the next level.
            result = new BaseNumber(Complex.add(adaptiveIntegrate(m, n, a, c, left, epsilon / 4, depth + 1).value,
                    adaptiveIntegrate(m, n, c, b, right, epsilon / 4, depth + 1).value));
        }
        return result;
    }

    /**
     * Applies a 15-point rule on the straight segment from a to b in the complex plane: the centre
     * plus seven node pairs mirrored about it, each pair sharing one weight. The weights add up to
     * about 2, the length of the reference interval, so multiplying by g = (b − a)/2 scales the
     * sum to the segment. For f = 1 on 0 to 2 the result is about 2.
     */
    Complex integrateInterval(int m, int n, Complex a, Complex b) {
        Complex ab, g, c, result;
        Complex[] p, q;
        int i;

//        15-point Gauss quadrature over the segment (a, b)
        ab = new Complex(b.re - a.re, b.im - a.im);
        g = new Complex(ab.re / 2, ab.im / 2);
        c = new Complex((a.re + b.re) / 2, (a.im + b.im) / 2);
        p = new Complex[7];
        q = new Complex[7];

        for (i = 0; i < 7; i++) {
            p[i] = new Complex(c.re + kronrodNodes[i + 1] * g.re, c.im + kronrodNodes[i + 1] * g.im);
            q[i] = new Complex(c.re - kronrodNodes[i + 1] * g.re, c.im - kronrodNodes[i + 1] * g.im);
        }

        result = evaluateRange(m, n, c).value;
        result = new Complex(result.re * kronrodWeights[0], result.im * kronrodWeights[0]);
        for (i = 0; i < 7; i++) {
            p[i] = evaluateRange(m, n, p[i]).value;
            q[i] = evaluateRange(m, n, q[i]).value;
            result = Complex.add(result, new Complex((p[i].re + q[i].re) * kronrodWeights[i+1], (p[i].im + q[i].im) * kronrodWeights[i+1]));
        }
        return Complex.multiply(result, g);
    }

    /**
     * Integrates the body from a to b, where either end may be infinite. NaN limits are refused
     * with c3 or c4, and f(a) is evaluated first so that an error there is returned. An infinite a
     * with a finite b is reversed as −∫ from b to a, so adaptiveIntegrate gets a finite start.
     * With both ends infinite, the range is split at 0 + yi and both pieces recurse. A finite a
     * goes to adaptiveIntegrate with the whole-segment rule as first estimate and epsilon 1e-16.
     */
    BaseNumber integrateImproper(int m, int n, Complex a, Complex b) {
        double y1, y2, y;
        BaseNumber z1, z2, result;

        if (a.isNaN()) {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.c3));
        } else if (b.isNaN()) {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.c4));
        } else {
            result = evaluateRange(m, n, a);
            if (result.isError()) {
                return result;
            }

//            An infinite lower limit is split at the imaginary axis or handled by swapping the limits
            if (Double.isInfinite(a.re)) {
                if (Double.isInfinite(b.re)) {
                    // y is the mean of the finite imaginary parts, with a non-finite one counting
                    // as 0. For a = −∞ + 2i and b = +∞ the split point is i.
                    y1 = Complex.isFiniteNumber(a.im) ? a.im : 0;
                    y2 = Complex.isFiniteNumber(b.im) ? b.im : 0;
                    y = (y1 + y2) / 2;
                    z1 = integrateImproper(m, n, a, new Complex(0.0, y));
                    z2 = integrateImproper(m, n, new Complex(0.0, y), b);
                    result = new BaseNumber(Complex.add(z1.value, z2.value));
                } else {
                    z1 = integrateImproper(m, n, b, a);
                    result = new BaseNumber(new Complex(-z1.value.re, -z1.value.im));
                }
            } else {
                result = adaptiveIntegrate(m, n, a, b, integrateInterval(m, n, a, b), 1e-08 * 1e-08, 0);
            }
        }

        return result;
    }

    /**
     * Multiplies the ratios n/j, (n−1)/(j−1), … while both real parts exceed 1, lowering n.re and
     * j.re on the given objects. It then finishes with combination(n, j)/Γ(j+1) for the remainder.
     * A non-finite product is returned early, and cancellation gives a Complex carrying error 2.
     */
    private Complex productRatio(Complex n, Complex j) {
        Complex result;

        result = new Complex(1.0);
        while (n.re > 1 && j.re > 1) {
            result = Complex.multiply(new Complex(n.re / j.re), result);
            n.re--;
            j.re--;
            if (!result.isFinite()) {
                return result;
            }
            if (!running) {
                return new Complex().withError(2);
            }
        }

        result = Complex.multiply(Complex.divide(combination(n, j), Complex.gamma(new Complex(j.re + 1, j.im))), result);
        return result;
    }

    /**
     * Returns Γ(a+1)/Γ(b+1), that is a!/b!. While both real parts exceed 1, it steps the larger
     * one down by one with a multiply or a divide, or steps both together as the ratio a/b when
     * they differ by less than 1. Γ handles what remains unless a and b have become equal. The
     * real parts of a and b are lowered in place. For a = 5, b = 3: 5, then 5·4 = 20, then the
     * ratios 3/3 and 2/2, giving 20.
     */
    private Complex factorialRatio(Complex a, Complex b) {
        Complex result;

        result = new Complex(1.0);
        while (a.re > 1 && b.re > 1) {
            if (a.re - b.re >= 1) {
                result = Complex.multiply(new Complex(a.re), result);
                a.re--;
            } else if (b.re - a.re >= 1) {
                result = Complex.divide(result, new Complex(b.re));
                b.re--;
            } else {
                result = Complex.multiply(new Complex(a.re / b.re), result);
                a.re--;
                b.re--;
            }
            if (!result.isFinite()) {
                return result;
            }
            if (!running) {
                return new Complex().withError(2);
            }
        }

        if (a.re != b.re || a.im != b.im) {
            result = Complex.multiply(Complex.divide(Complex.gamma(new Complex(a.re + 1, a.im)), Complex.gamma(new Complex(b.re + 1, b.im))), result);
        }
        return result;
    }

    /**
     * For c1 = 1, c2 = 3 and f(x) = x, the walk visits 1, 2 and 3 and returns 6. The first term
     * that is not finite stops the walk, and the partial sum is returned with the gw and gx text
     * around that x. A c2.re below c1.re is refused with c5.
     */
    BaseNumber sumOverRange(int m, int n, Complex c1, Complex c2) {
        Complex z, sum, start;
        BaseNumber u, u2;
        double slope, step;
        int i, smallTerms;
        boolean stopOnSmallTerms;

        // Sums f at re = c1.re, c1.re+1, … up to c2.re, or from -∞ at c2.re, c2.re-1, … down.
        // The imaginary part follows the straight line from c1 to c2.
        stopOnSmallTerms = Double.isInfinite(c1.re) || Double.isInfinite(c2.re);

        // A sum over the whole line is the sum down from -1 plus the sum up from 0.
        if (c1.re == Double.NEGATIVE_INFINITY && c2.re == Double.POSITIVE_INFINITY) {
            u = sumOverRange(m, n, c1, new Complex(-1.0, c1.im));
            if (!u.isError()) {
                u2 = sumOverRange(m, n, new Complex(0.0, c2.im), c2);
                if (u2.isError()) {
                    return u2;
                }
                u = new BaseNumber(Complex.add(u.value, u2.value));
            }
            return u;
        }

        if (c2.re >= c1.re) {
            sum = new Complex(0.0);
            z = new Complex(0.0);
            smallTerms = 0;
            i = 0;
            // Equal imaginary parts give a level line, also for a one-term sum with c1 == c2.
            slope = c2.im == c1.im ? 0 : (c2.im - c1.im) / (c2.re - c1.re);
            // With c1.re = −∞ the walk starts at c2 and steps down by 1; otherwise it starts at c1
            // and steps up. The loop test keeps z.re inside [c1.re, c2.re] either way, so for c1 =
            // 0.5 and c2 = 2 the terms are taken at 0.5 and 1.5.
            step = c1.re == Double.NEGATIVE_INFINITY ? -1 : 1;
            start = step > 0 ? c1 : c2;
            // Equal real parts with different imaginary parts give a non-finite slope, which is
            // reported as an error.
            if (Complex.isFiniteNumber(slope)) {
                z.re = start.re;
                while (z.re <= c2.re && z.re >= c1.re) {
                    if (!running) {
                        return new BaseNumber(2);
                    }
                    z.im = (z.re - start.re) * slope + start.im;

                    u = evaluateRange(m, n, z);
                    if (u.isError()) {
                        return u;
                    } else if (!u.value.isFinite()) {
                        return new BaseNumber(sum).withFormat(CalculatorApplication.getInstance().getString(R.string.gw) + " x=" + z.toString() + " " + CalculatorApplication.getInstance().getString(R.string.gx));
                    }

//                    Over an infinite range, stop after a long run of negligible terms
                    if (stopOnSmallTerms) {
                        // A run of more than 1000 consecutive terms with |f|² < 1e-16, that is |f|
                        // < 1e-8, ends an infinite sum. The small terms before the 1001st have
                        // already been added.
                        if (u.value.normSquared() < 1e-16) {
                            smallTerms++;
                        } else {
                            smallTerms = 0;
                        }

                        if (smallTerms > 1000) {
                            break;
                        }
                    }

                    sum = Complex.add(sum, u.value);
                    z.re += step;
                    i++;
                }
                return new BaseNumber(sum);
            } else {
                return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.gv));
            }
        } else {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.c5));
        }
    }

    /**
     * Runs newtonSolve from z with damping 1, 0.7, 0.49, … while damping stays above 0.05, nine
     * tries in all. The iteration cap is round(1500/√damping): 1500 at damping 1 and 1793 at 0.7.
     * The first result that is an error or holds a valid non-NaN value is returned, and a code −1
     * result stops the tries. If no try succeeds, the dz message quotes the body text m..n.
     */
    BaseNumber contourIntegral(int m, int n, Complex z) {

        double damping;
        BaseNumber result;

//        Newton iterations with a decreasing damping factor
        for (damping = 1; damping > 0.05; damping *= 0.7) {
            if (!running) {
                return new BaseNumber(2);
            }

            result = newtonSolve(m, n, z, new Complex(damping), (int) Math.round(1500 / Math.sqrt(damping)));
            if (result.isError() || result.value.isValid() && !result.value.isNaN()) {
                return result;
            } else if (result.getCode() == -1) {
                break;
            } else if (damping == 1) {
                result.withFormat(CalculatorApplication.getInstance().getString(R.string.dy));
            }
        }
        result = new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.dz) + " " + expression.substring(m, n + 1) + " " + CalculatorApplication.getInstance().getString(R.string.dq));
        return result;
    }

    /**
     * Evaluates a call whose text spans m..n, name first. The table entry is looked up once per
     * start index and kept in functionIndex. Arguments are the texts between consecutive links of
     * the separator chain that starts at the '(' after the name. Arguments before the entry's
     * firstEvaluatedArg are not evaluated, so calculus entries receive their body as the range
     * start+1 to separatorEnd[start]−1 and evaluate it themselves with other x values.
     */
    private BaseNumber evaluateFunction(int m, int n, Complex z) {

        String functionName;
        int i, fn, code, start, firstEvaluated, numberOfArguments, separator;
        Complex[] arg;
        BaseNumber u1;

        functionName = expression.substring(m, n + 1);
        if (functionIndex[m] < 0) {
            for (i = 0; i < FunctionTable.entries.length; i++) {
                // The first entry whose name followed by '(' begins the text wins, so table order
                // decides between names that are prefixes of one another.
                if (functionName.startsWith(FunctionTable.entries[i].name + "(")) {
                    functionIndex[m] = i;
                    break;
                }
            }
        }

        fn = functionIndex[m];
        if (fn < 0) {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.fb) + functionName.substring(0, functionName.length()) + "”");
        }

        code = FunctionTable.entries[fn].code;
        start = m + FunctionTable.entries[fn].name.length();
        firstEvaluated = FunctionTable.entries[fn].firstEvaluatedArg;

        // An empty pair of brackets counts as no arguments; otherwise the count is the commas plus
        // one, so f(a,b) has 2.
        if (expression.charAt(start + 1) == ')') {
            numberOfArguments = 0;
        } else {
            numberOfArguments = argCount[start] + 1;
        }

        if (numberOfArguments > 9) {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.dv) + FunctionTable.entries[fn].name + CalculatorApplication.getInstance().getString(R.string.fp));
        }

        arg = new Complex[10];
        if (numberOfArguments > 0) {
//            Arguments before firstEvaluated are expressions handed over unevaluated
            for (i = 0, separator = start; separatorEnd[separator] >= 0; separator = separatorEnd[separator], i++) {
                if (i >= firstEvaluated) {
                    u1 = evaluateRange(separator + 1, separatorEnd[separator] - 1, z);
                    if (u1.isError()) {
                        return u1.withMessage(CalculatorApplication.getInstance().getString(R.string.dv) + FunctionTable.entries[fn].name + CalculatorApplication.getInstance().getString(R.string.fq));
                    }
                    arg[i] = u1.value;
                }
            }
        }

//        Dispatch on function code plus number of arguments
        return switch (code + numberOfArguments) {

            case 11 -> new BaseNumber(Complex.exp(arg[0]));

            case 21 -> new BaseNumber(Complex.log(arg[0]));

            case 31 -> new BaseNumber(new Complex(arg[0].re));

            case 41 -> new BaseNumber(new Complex(arg[0].im));

            case 51 -> new BaseNumber(Complex.sqrt(arg[0]));

            case 61 -> new BaseNumber(arg[0].reciprocal());

            case 71 -> new BaseNumber(arg[0].abs());

            case 81 -> new BaseNumber(arg[0].arg());

            case 91 -> new BaseNumber(Complex.sin(arg[0]));

            case 101 -> new BaseNumber(Complex.cos(arg[0]));

            case 111 -> new BaseNumber(Complex.tan(arg[0]));

            case 121 -> new BaseNumber(Complex.asin(arg[0]));

            case 131 -> new BaseNumber(Complex.acos(arg[0]));

            case 141 -> new BaseNumber(Complex.atan(arg[0]));

            case 151 -> new BaseNumber(Complex.gamma(arg[0]));

            case 161 -> new BaseNumber(new Complex(Math.floor(arg[0].re), Math.floor(arg[0].im)));

            case 171 -> new BaseNumber(new Complex(Math.ceil(arg[0].re), Math.ceil(arg[0].im)));

            // Key 180, reached with no arguments, reads the static register; key 181 stores its
            // argument into it.
            case 180 -> new BaseNumber(register);

            case 181 -> {
                register = arg[0];
                yield new BaseNumber(arg[0]);
            }

            case 191 -> new BaseNumber(new Complex(arg[0].re, -arg[0].im));

            // Math.random gives each part a value in [0, 1).
            case 200 -> new BaseNumber(new Complex(Math.random(), Math.random()));

            case 201 -> new BaseNumber(new Complex(arg[0].re * Math.random(), arg[0].im * Math.random()));

            case 211 -> new BaseNumber(new Complex(Math.round(arg[0].re), Math.round(arg[0].im)));

            // Rounds each part to a whole number of decimal places, from 0 to 15. Rounding 3.14159
            // to 2 places uses scale 100, and Math.round(314.159) = 314 gives 3.14.
            case 212 -> {
                double decimalPlace = Math.round(arg[1].re);
                if (decimalPlace < 0) {
                    yield new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.ba));
                } else if (decimalPlace > 15) {
                    yield new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.b9));
                }
                double scale = Math.pow(10.0, decimalPlace);
                yield new BaseNumber(new Complex(Math.round(arg[0].re * scale) / scale, Math.round(arg[0].im * scale) / scale));
            }

            // These calculus keys take the first argument's text range, start+1 to
            // separatorEnd[start]−1, as the body, so arg[0] is not read here. arg[1] and arg[2]
            // supply the point, direction or limits.
            case 222 -> directionalLimit(start + 1, separatorEnd[start] - 1, arg[1]);

            case 223 -> derivative(start + 1, separatorEnd[start] - 1, arg[1], arg[2]);

            case 232 -> averageLimit(start + 1, separatorEnd[start] - 1, arg[1]);

            case 233 -> limitOf(start + 1, separatorEnd[start] - 1, arg[1], arg[2]);

            case 242 -> evaluateRange(start + 1, separatorEnd[start] - 1, arg[1]);

            // With only the body given, the search starts at a random point whose parts both lie
            // in [−1, 1).
            case 251 -> contourIntegral(start + 1, separatorEnd[start] - 1,
                        new Complex(-1.0 + Math.random() * 2.0, -1.0 + Math.random() * 2.0));

            case 252 -> contourIntegral(start + 1, separatorEnd[start] - 1, arg[1]);

            case 263 -> integrateImproper(start + 1, separatorEnd[start] - 1, arg[1], arg[2]);

            case 273 -> sumOverRange(start + 1, separatorEnd[start] - 1, arg[1], arg[2]);

            case 282 -> new BaseNumber(combination(arg[0], arg[1]));

            case 292 -> new BaseNumber(binomial(arg[0], arg[1]));

            case 300 -> {
                BaseNumber.setBase(BaseNumber.base);
                yield new BaseNumber(0).withMessage(CalculatorApplication.getInstance().getString(R.string.fy) + " " + BaseNumber.digits + " " + CalculatorApplication.getInstance().getString(R.string.d6));
            }

            case 301 -> {
                if (arg[0].im != 0) {
                    yield new BaseNumber(3);
                }
                // The width is rounded and must lie between 0 and BaseNumber.maxDigits.
                // Out-of-range values leave digits unchanged and return code 1 with value 1.
                int width = (int) Math.round(arg[0].re);
                if (width < 0) {
                    yield new BaseNumber(1).setValue(new Complex(1.0)).withMessage(CalculatorApplication.getInstance().getString(R.string.ba));
                }
                if (width > BaseNumber.maxDigits) {
                    yield new BaseNumber(1).setValue(new Complex(1.0)).withMessage(CalculatorApplication.getInstance().getString(R.string.b_) + " " + BaseNumber.maxDigits + CalculatorApplication.getInstance().getString(R.string.d6));
                }
                BaseNumber.digits = width;
                yield new BaseNumber(0).withMessage(CalculatorApplication.getInstance().getString(R.string.bb) + width + CalculatorApplication.getInstance().getString(R.string.d6));
            }

            case 310 -> {
                BaseNumber.setBase(10);
                yield new BaseNumber(0).withMessage(CalculatorApplication.getInstance().getString(R.string.e_) + CalculatorApplication.getInstance().getString(R.string.d7) + CalculatorApplication.getInstance().getString(R.string.ea) + BaseNumber.digits + CalculatorApplication.getInstance().getString(R.string.d6));
            }

            case 311 -> {
                if (arg[0].im != 0) {
                    yield new BaseNumber(3);
                }
                // Accepted bases are 2 to 10, 12 and 16; anything else leaves the base unchanged.
                int base = (int) Math.round(arg[0].re);
                if (base >= 2 && base <= 10 || base == 12 || base == 16) {
                    BaseNumber.setBase(base);
                    yield new BaseNumber(0).withMessage(CalculatorApplication.getInstance().getString(R.string.e_) + base + CalculatorApplication.getInstance().getString(R.string.ea) + BaseNumber.digits + CalculatorApplication.getInstance().getString(R.string.d6));
                }
                yield new BaseNumber(1).setValue(new Complex(1.0)).withMessage(CalculatorApplication.getInstance().getString(R.string.fr));
            }

            case 321 -> new BaseNumber(Complex.sinh(arg[0]));

            case 331 -> new BaseNumber(Complex.cosh(arg[0]));

            case 342 -> new BaseNumber(Complex.min(arg[0], arg[1]));

            case 352 -> new BaseNumber(Complex.max(arg[0], arg[1]));

            case 361 -> {
                // Whole means re % 1 == 0, so 5.0 qualifies while 5.5 gets the dp message. A
                // nonzero imaginary part is caught inside factorial.
                if (arg[0].re % 1 == 0 && !(arg[0].re < 0)) {
                    yield factorial(arg[0]);
                } else {
                    yield new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.dp));
                }
            }

            case 371 -> {
                if (arg[0].re % 1 == 0 && !(arg[0].re <= 0)) {
                    yield nthPrime(arg[0]);
                } else {
                    yield new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.ft));
                }
            }

            case 381 -> {
                if (arg[0].re % 1 == 0 && !(arg[0].re <= 0)) {
                    yield new BaseNumber(isPrime(arg[0]));
                } else {
                    yield new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.fs));
                }
            }

            case 392 -> {
                if (arg[0].re % 1 == 0 && arg[1].re % 1 == 0 && !(arg[0].re <= 0) && !(arg[1].re <= 0)) {
                    yield gcd(arg[0], arg[1]);
                } else {
                    yield new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.fs));
                }
            }

            case 402 -> {
                if (arg[0].re % 1 == 0 && arg[1].re % 1 == 0 && !(arg[0].re <= 0) && !(arg[1].re <= 0)) {
                    yield lcm(arg[0], arg[1]);
                } else {
                    yield new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.fs));
                }
            }

            case 412 -> new BaseNumber(Complex.logBase(arg[0], arg[1]));

            case 421 -> arg[0].im != 0 ? new BaseNumber(3) : new BaseNumber(new Complex(Math.signum(arg[0].re)));

            case 430 -> new BaseNumber(new Complex(Math.round(Math.random())));

            // Math.round(random·x) gives 0 to x for x ≥ 0, with the two ends half as likely as the
            // inner values.
            case 431 -> arg[0].im != 0 ? new BaseNumber(3) : new BaseNumber(new Complex(Math.round(Math.random() * arg[0].re)));

            case 432 -> {
                if (arg[0].im == 0 && arg[1].im == 0) {
                    // Rounds a + random·(b − a), so for a = 1 and b = 3 the results are 1, 2 or 3,
                    // with 1 and 3 half as likely as 2.
                    yield new BaseNumber(new Complex(Math.round(arg[0].re + Math.random() * (arg[1].re - arg[0].re))));
                } else {
                    yield new BaseNumber(3);
                }
            }

            case 442 -> {
                if (arg[0].im == 0 && arg[1].im == 0) {
                    // Java's % keeps the sign of the dividend: −7 % 3 is −1.
                    yield new BaseNumber(new Complex(arg[0].re % arg[1].re));
                } else {
                    yield new BaseNumber(3);
                }
            }

            // Key 452 with arguments 8 and 3 gives 8^(1/3) through Complex.pow.
            case 452 -> new BaseNumber(Complex.pow(arg[0], Complex.divide(new Complex(1.0), arg[1])));

            default -> new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.dv)
                                                    + FunctionTable.entries[fn].name + CalculatorApplication.getInstance().getString(R.string.fp));
        };
    }

    /**
     * Creates one CacheRow per start index and sets each function-table slot to −1, meaning not
     * yet looked up. Both are indexed by the m of evaluateRange.
     */
    private void initCache() {
        functionIndex = new int[expression.length()];
        cacheRows = new CacheRow[expression.length()];
        for (int i = 0; i < cacheRows.length; i++) {
            cacheRows[i] = new CacheRow(this);
            functionIndex[i] = -1;
        }
    }

    /**
     * Evaluates the text from m to n inclusive with x = z. A cached entry for this exact range
     * repeats the earlier split without rescanning. Otherwise the order of checks sets precedence:
     * x, reg and edge whitespace; constants; plain numbers; the rightmost binary + or −; a leading
     * sign; the rightmost !, *, •, / or implicit product; the leftmost ^; a leading √; and finally
     * brackets or a function call. Each split found is recorded with putOperator so later calls
     * with other z values skip the search.
     */
    public BaseNumber evaluateRange(int m, int n, Complex z) {

        CacheEntry cacheEntry;
        String s, constant;
        BaseNumber u, u2;
        Complex x;
        boolean testNumber;
        double value;

        if (!running) {
            return new BaseNumber(2);
        }

        // An empty range, as from the text (), gives the dk message.
        if (m > n) {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.dk));
        }

//        Cached parse types: 0 number, 10 constant, 1 +, 2 unary +, 3 -, 4 unary -, 5 *, 6 /,
//        7 implicit *, 8 ^, 9 square root, 11 function, 13 parentheses, 14 factorial
        cacheEntry = cacheRows[m].find(n);
        if (cacheEntry != null) {
            switch (cacheEntry.type) {

                case 0:
                case 10:
                    return new BaseNumber(cacheEntry.value);

                case 1:
                    u = evaluateRange(m, cacheEntry.operatorIndex - 1, z);
                    return new BaseNumber(Complex.add(u.value, evaluateRange(cacheEntry.operatorIndex + 1, n, z).value));

                case 2:
                    return evaluateRange(m + 1, n, z);

                case 3:
                    u = evaluateRange(m, cacheEntry.operatorIndex - 1, z);
                    return new BaseNumber(Complex.subtract(u.value, evaluateRange(cacheEntry.operatorIndex + 1, n, z).value));

                case 4:
                    u = evaluateRange(m + 1, n, z);
                    return new BaseNumber(Complex.negate(u.value));

                case 5:
                    u = evaluateRange(m, cacheEntry.operatorIndex - 1, z);
                    return new BaseNumber(Complex.multiply(u.value, evaluateRange(cacheEntry.operatorIndex + 1, n, z).value));

                case 6:
                    u = evaluateRange(m, cacheEntry.operatorIndex - 1, z);
                    return new BaseNumber(Complex.divide(u.value, evaluateRange(cacheEntry.operatorIndex + 1, n, z).value));

                case 7:
                    // An implicit product has no operator character, so its right operand begins
                    // at operatorIndex itself.
                    u = evaluateRange(m, cacheEntry.operatorIndex - 1, z);
                    return new BaseNumber(Complex.multiply(u.value, evaluateRange(cacheEntry.operatorIndex, n, z).value));

                case 8:
                    u = evaluateRange(m, cacheEntry.operatorIndex - 1, z);
                    return new BaseNumber(Complex.pow(u.value, evaluateRange(cacheEntry.operatorIndex + 1, n, z).value));

                case 9:
                    u = evaluateRange(m + 1, n, z);
                    return new BaseNumber(Complex.sqrt(u.value));

                case 11:
                    return evaluateFunction(m, n, z);

                case 13:
                    return evaluateRange(m + 1, n - 1, z);

                // Anything but a whole, non-negative operand at the range's end takes the
                // uncached path below, which reports it.
                case 14:
                    u = evaluateRange(m, cacheEntry.operatorIndex - 1, z);
                    if (!u.isError() && cacheEntry.operatorIndex == n && u.value.re % 1 == 0 && !(u.value.re < 0)) {
                        return factorial(u.value);
                    }
                    break;

                default:
                    break;
            }
        }

        s = expression.substring(m, n + 1);
        // x evaluates to z when z.isValid() or z.isNaN() holds; otherwise the text x falls through
        // to the checks below.
        if (s.equals("x") && ((z.isValid() || z.isNaN()))) {
            return new BaseNumber(z);
        } else if (s.equals("reg")) {
            return new BaseNumber(register);
        } else if (expression.charAt(m) == ' ' || expression.charAt(m) == '\n' || expression.charAt(m) == '\r') {
            return evaluateRange(m + 1, n, z);
        } else if (expression.charAt(n) == ' ' || expression.charAt(n) == '\n' || expression.charAt(n) == '\r') {
            return evaluateRange(m, n - 1, z);
        }

//        Check if expression in array of constants
        x = null;
        if (s.equals("e")) {
            x = Complex.E;
        } else if (s.equals("π")) {
            x = Complex.PI;
        } else if (s.equals("i")) {
            x = Complex.I;
        } else if (s.equals("∞")) {
            x = Complex.INFINITY;
        } else if (s.equals("°")) {
            x = new Complex(Math.PI / 180);
        } else if (s.equals("%")) {
            x = new Complex(0.01);
        } else {
            constant = ConstantTable.getConstants().get(s);
            if (constant != null) {
                x = new Complex(constant);
            }
        }

        // Constants are cached as type 10, so the next call for this range returns the value
        // without repeating the name lookups.
        if (x != null) {
            cacheRows[m].putValue(n, 10, x);
            return new BaseNumber(x);
        }

//        check if expression is numeric value as parseable double, else as number with explicit base
        try {
            // Texts containing e, I, N, X, P, x or p skip number parsing altogether.
            // Double.parseDouble would accept forms such as Infinity, NaN or hex floats like
            // 0x1p3, and a lowercase e is left to the constant and operator checks. Uppercase E
            // stays allowed, so 1E5 parses as 100000.
            testNumber = false;
            for (char ch: new char[] { 'e', 'I', 'N', 'X', 'P', 'x', 'p', }) {
                testNumber = testNumber || s.indexOf(ch) >= 0;
            }
            if (testNumber) {
                throw new NumberFormatException();
            }
            try {
                // Uppercase D or F, which parseDouble would take as a type suffix as in 2D, sends
                // the text to RadixConverter.parseNumber. A text that parseDouble rejects goes
                // there too. If parseNumber also throws, the operator checks below follow.
                for (char ch: new char[] { 'D', 'F', }) {
                    testNumber = testNumber || s.indexOf(ch) >= 0;
                }
                if (testNumber) {
                    throw new NumberFormatException();
                }
                value = Double.parseDouble(s);
                cacheRows[m].putValue(n, 0, new Complex(value));
                return new BaseNumber(new Complex(value));
            } catch (NumberFormatException err) {
                value = RadixConverter.parseNumber(s);
                cacheRows[m].putValue(n, 0, new Complex(value));
                return new BaseNumber(new Complex(value));
            }
        } catch (NumberFormatException err) {
        }

//        check for binary additive operators + and -
        for (int i = n; i > m; i--) {
            // The rightmost + or - at the range's own depth splits first, so a-b-c is (a-b)-c. A
            // split happens only where isBinarySign(i) holds, so the sign in 1E-5 or after another
            // operator is never used.
            if (parenDepth[i] == parenDepth[m] && isBinarySign(i)) {
                if (expression.charAt(i) == '+') {
                    cacheRows[m].putOperator(n, 1, i);
                    u = evaluateRange(m, i - 1, z);
                    if (!u.isError()) {
                        u2 = evaluateRange(i + 1, n, z);
                        if (u2.isError()) {
                            return u2;
                        }
                        u = new BaseNumber(Complex.add(u.value, u2.value));
                    }
                    return u;
                } else if (expression.charAt(i) == '-') {
                    cacheRows[m].putOperator(n, 3, i);
                    u = evaluateRange(m, i - 1, z);
                    if (!u.isError()) {
                        u2 = evaluateRange(i + 1, n, z);
                        if (u2.isError()) {
                            return u2;
                        }
                        u = new BaseNumber(Complex.subtract(u.value, u2.value));
                    }
                    return u;
                }
            }
        }

        // A sign at m is treated as unary only when no binary sign split the range. So -2^2 is
        // −(2^2) = −4, and -3*2 negates 3*2.
        if (expression.charAt(m) == '+') {
            cacheRows[m].putOperator(n, 2, -1);
            return evaluateRange(m + 1, n, z);
        } else if (expression.charAt(m) == '-') {
            cacheRows[m].putOperator(n, 4, -1);
            u = evaluateRange(m + 1, n, z);
            if (!u.isError()){
                u = new BaseNumber(Complex.negate(u.value));
            }
            return u;
        }

//        check for factorial, multiplicative operators and implicit multiplication, rightmost first
        for (int i = n; i > m; i--) {
            if (parenDepth[i] == parenDepth[m]) {
                switch (expression.charAt(i)) {
                    case '!':
                        cacheRows[m].putOperator(n, 14, i);
                        u = evaluateRange(m, i - 1, z);
                        if (!u.isError()) {
                            if (i != n) {
                                return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.c_) + s + "\"");
                            }
                            if (u.value.re % 1 == 0 && !(u.value.re < 0)) {
                                return factorial(u.value);
                            }
                            u = new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.dp));
                        }
                        return u;
                    case '*':
                    case '\u2022':
                        cacheRows[m].putOperator(n, 5, i);
                        u = evaluateRange(m, i - 1, z);
                        if (!u.isError()) {
                            u2 = evaluateRange(i + 1, n, z);
                            if (u2.isError()) {
                                return u2;
                            }
                            u = new BaseNumber(Complex.multiply(u.value, u2.value));
                        }
                        return u;
                    case '/':
                        cacheRows[m].putOperator(n, 6, i);
                        u = evaluateRange(m, i - 1, z);
                        if (!u.isError()) {
                            u2 = evaluateRange(i + 1, n, z);
                            if (u2.isError()) {
                                return u2;
                            }
                            u = new BaseNumber(Complex.divide(u.value, u2.value));
                        }
                        return u;
                    default:
                        // Other characters split only where isImplicitMultiplication accepts the
                        // adjacent pair, as in 2π or )(. The right part keeps the character at i.
                        if (isImplicitMultiplication(i)) {
                            cacheRows[m].putOperator(n, 7, i);
                            u = evaluateRange(m, i - 1, z);
                            if (!u.isError()) {
                                u2 = evaluateRange(i, n, z);
                                if (u2.isError()) {
                                    return u2;
                                }
                                u = new BaseNumber(Complex.multiply(u.value, u2.value));
                            }
                            return u;
                        }
                        break;
                }
            }
        }

//        check for exponentiation operator ^
        for (int i = m; i <= n; i++) {
            if (parenDepth[i] == parenDepth[m] && expression.charAt(i) == '^') {
                cacheRows[m].putOperator(n, 8, i);
                u = evaluateRange(m, i - 1, z);
                if (!u.isError()) {
                    u2 = evaluateRange(i + 1, n, z);
                    if (u2.isError()) {
                        return u2;
                    }
                    u = new BaseNumber(Complex.pow(u.value, u2.value));
                }
                return u;
            }
        }

//        Check for unary square-root sign
        if (expression.charAt(m) == '\u221a') {
            cacheRows[m].putOperator(n, 9, -1);
            u = evaluateRange(m + 1, n, z);
            if (!u.isError()) {
                u = new BaseNumber(Complex.sqrt(u.value));
            }
            return u;
        }

//        Check for parentheses or function call
        if (expression.charAt(n) != ')') {
            return new BaseNumber(1).withMessage(CalculatorApplication.getInstance().getString(R.string.c_) + s + "\"");
        } else if (expression.charAt(m) == '(') {
            cacheRows[m].putOperator(n, 13, -1);
            return evaluateRange(m + 1, n - 1, z);
        } else {
            cacheRows[m].putOperator(n, 11, -1);
            return evaluateFunction(m, n, z);
        }
    }

    /**
     * Decides whether a + or − at position n is a binary operator. It is not when it opens the
     * text, follows another operator, or follows E as in 1E-5. After a character for which
     * RadixConverter.isRadixSymbol holds, it looks at the run of digits after the sign. A run
     * reaching the end of the text means no, and an empty run means yes. Otherwise the character
     * ending the run decides, with radix symbols, A–F and '.' counting as yes.
     */
    private boolean isBinarySign(int n) {
        char c;
        boolean u;

        if (n == 0) {
            u = false;
        } else {
            c = expression.charAt(n);
            if (c !='+' && c != '-') {
                u = false;
            } else if (isOperator(expression.charAt(n - 1)) || expression.charAt(n - 1) == 'E') {
                u = false;
            } else if (!RadixConverter.isRadixSymbol(expression.charAt(n - 1))) {
                u = true;
            } else {
                int i = n + 1;
                while (i < expression.length()) {
                    c = expression.charAt(i);
                    if (c < '0' || c > '9') {
                        break;
                    } else {
                        i++;
                    }
                }
                if (i == expression.length()) {
                    u = false;
                } else if (i == n + 1) {
                    u = true;
                } else {
                    u = RadixConverter.isRadixSymbol(c) || (c >= 'A' && c <= 'F') || c == '.';
                }
            }
        }
        return u;
    }

    /**
     * Decides whether an operator-less product starts at n, judging the pair c1 c at n−1 and n. It
     * does when a letter or '(' follows a digit, '.', postfix symbol or radix symbol. It also does
     * when a digit or '.' follows a postfix symbol or letter, or when ∞, π, °, %, Γ, √ or !
     * follows any of those or a letter. A letter before '(' is not by itself a reason, which keeps
     * sin( whole as long as its last letter is not a radix symbol; 2x and 3(4) do split.
     */
    private boolean isImplicitMultiplication(int n) {

        boolean result;
        char c, c1;
        boolean c1IsPostfix, c1IsNumeric, c1IsRadixLiteral, c1IsLetter;

        result = true;
        if (n == 0) {
            result = false;
        } else {
            c = expression.charAt(n);
            c1 = expression.charAt(n - 1);

            c1IsPostfix = c1 == ')' || c1 == '\u221e' || c1 == '\u03c0' || c1 == '\u00b0' || c1 == '!' || c1 == '%';
            c1IsNumeric = c1 >= '0' && c1 <= '9' || c1 == '.';
            c1IsRadixLiteral = RadixConverter.isRadixSymbol(c1);
            c1IsLetter = c1 >= 'a' && c1 <= 'z';

            if ((c >= 'a' && c <= 'z' || c == '(') && (c1IsNumeric || c1IsPostfix || c1IsRadixLiteral)) {
                result = true;
            } else if ((c >= '0' && c <= '9' || c == '.') && (c1IsPostfix || c1IsLetter)) {
                result = true;
            } else if ((c == '\u221e' || c == '\u03c0' || c == '\u00b0' || c == '%' || c == '\u0393' || c == '\u221a' || c == '!') && (c1IsNumeric || c1IsPostfix || c1IsRadixLiteral || c1IsLetter)) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    private boolean isOperator(char c) {
        return "+-*\u2022/^\u221a".indexOf(c) != -1;
    }

    /**
     * Normalises a little-endian digit array after a multiplication, passing carries up through
     * slots 0 to size. An overflow in the top slot extends the number into higher slots one digit
     * at a time, so the array must have room; factorial sizes it from log10(n!).
     */
    private void carryDigits(int[] number, int size) {

        int carry;
        int i;

        for (i = 0, carry = 0; i <= size; i++) {
            number[i] += carry;
            if (number[i] <= 9) {
                carry = 0;
            } else if (number[i] > 9 && i < size) {
                carry = number[i] / 10;
                number[i] %= 10;
            } else if (number[i] > 9 && i >= size) {
                // For a top slot holding 12 with size 1, this writes 2 there and 1 into the next
                // slot. The outer loop then ends because i has passed size.
                while (number[i] > 9) {
                    carry = number[i] / 10;
                    number[i] %= 10;
                    i++;
                    number[i] = carry;
                }
            }
        }
    }

    /**
     * Trial division up to √a: 9 stops at divisor 3 and gives false, while 2 runs no division and
     * gives true. 1 gives false, and a nonzero imaginary part gives error 3.
     */
    private Complex isPrime(Complex a) {
        if (a.im != 0) {
            return new Complex().withError(3);
        } else if (a.re == 1) {
            return new Complex(false);
        }
        for (int y = 2; y <= Math.sqrt(a.re); y++) {
            if (a.re % y == 0) {
                return new Complex(false);
            }
        }
        return new Complex(true);
    }

    /**
     * Counts primes by trial division, one divisor per loop pass. A candidate is prime once
     * divisor > candidate/divisor, that is, divisor² > candidate. Setting divisor to 1 after a
     * prime makes the next test, candidate % 1 == 0, true, which moves on to the next candidate.
     * For n = 2: 2 is prime and count becomes 1, then 3 passes at divisor 2 since 2 > 1.5, giving
     * 3.
     */
    private BaseNumber nthPrime(Complex n) {
        double count, candidate, divisor;

        if (n.im != 0) {
            return new BaseNumber(3);
        }

        count = n.re;
        candidate = 2;
        divisor = 1;
        while (running) {
            divisor++;
            if (divisor > candidate / divisor) {
                count--;
                if (count == 0) {
                    return new BaseNumber(new Complex(candidate));
                }
                divisor = 1;
            }

            if (candidate % divisor == 0) {
                candidate++;
                divisor = 1;
            }
        }
        return new BaseNumber(2);
    }

    /**
     * Computes m·n/gcd: for 4 and 6 the gcd is 2, giving 24/2 = 12. A cancelled gcd with code 2 is
     * passed on.
     */
    private BaseNumber lcm(Complex p, Complex q) {
        BaseNumber hcfResult, result;
        double m, n;

        if (p.im != 0 || q.im != 0) {
            return new BaseNumber(3);
        }

        m = p.re;
        n = q.re;

        hcfResult = gcd(p, q);
        if (hcfResult.getCode() == 2) {
            result = hcfResult;
        } else {
            result = new BaseNumber(new Complex(m * n / hcfResult.value.re));
        }
        return result;
    }

    /**
     * Subtraction form of Euclid's method: 12, 18 → 12, 6 → 6, 6 gives 6. Both values must be
     * positive, which the callers check before calling.
     */
    private BaseNumber gcd(Complex p, Complex q) {
        double m, n;

        if (p.im != 0 || q.im != 0) {
            return new BaseNumber(3);
        }

        m = p.re;
        n = q.re;

        while (m != n) {
            if (!running) {
                return new BaseNumber(2);
            }
            if (m > n) {
                m -= n;
            } else {
                n -= m;
            }
        }
        return new BaseNumber(new Complex(m));
    }

    /**
     * Static, so a value stored by key 181 survives across evaluate() runs and is shared by every
     * Evaluator. The text reg and key 180 read it.
     */
    private static Complex register = new Complex();

    /**
     * Weights for the finite-point samples in extrapolateLimit, applied to the pairs at ±h and
     * ±(1+√2)h. sqrtTwoMinusOneOver4 is negative, (1−√2)/4.
     */
    private static final Complex sqrtTwoPlusOneOver4 = new Complex((Math.sqrt(2.0) + 1.0) / 4.0);
    private static final Complex sqrtTwoMinusOneOver4 = new Complex((1.0 - Math.sqrt(2.0)) / 4.0);
    private static final Complex sqrtTwoPlusOne = new Complex(Math.sqrt(2.0) + 1.0);
    /**
     * Index 0 is the centre node, used with kronrodWeights[0]. Entries 1 to 7 are the positive
     * nodes on [−1, 1], each used with its mirror image and the weight at the same index.
     */
    private static final double[] kronrodNodes = new double[] { 0.0, 0.20119409399743451, 0.3941513470775634, 0.5709721726085388, 0.7244177313601701, 0.8482065834104272, 0.937273392400706, 0.9879925180204854 };
    private static final double[] kronrodWeights = new double[] { 0.2025782419255613, 0.19843148532711158, 0.1861610000155622, 0.16626920581699392, 0.13957067792615432, 0.10715922046717194, 0.07036604748810812, 0.03075324199611727 };

    private String expression;
    /**
     * Indexed by character position and filled once by the constructor. For a bracket or comma,
     * matchingParen holds the position of its opening bracket.
     */
    private int[] matchingParen;
    /**
     * separatorEnd maps a '(' or ',' to the next ',' or matching ')' at the same level, and holds
     * −1 elsewhere. argCount on a '(' counts its commas.
     */
    private int[] separatorEnd;
    private int[] argCount;
    private int[] parenDepth;
    /**
     * Net count of '(' minus ')'; evaluate() refuses to run when it is not 0.
     */
    private int openParens;

    /**
     * Function-table index per start position, −1 until looked up, rebuilt together with the
     * cache.
     */
    private int[] functionIndex;

    private CacheRow[] cacheRows;

    /**
     * Declared volatile, so a cancel() call from another thread becomes visible to the loops and
     * to evaluateRange, which test it.
     */
    private volatile boolean running;

    /**
     * Reset by evaluate(). They limit the dw format from adaptiveIntegrate and from
     * directionalLimit to one result each per run.
     */
    private boolean growthWarned;
    private boolean precisionWarned;
}
