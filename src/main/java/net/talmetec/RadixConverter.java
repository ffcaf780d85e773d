/*
 * Converts between doubles and text in radices from 2 to 16. Parsing accepts digits followed by a
 * radix symbol and an optional integer exponent, or the form digits~base; both routes share
 * parseDigits and digitValue. formatNumber writes the sign and passes the magnitude to
 * formatDigits, switching to symbol-plus-exponent form when the value is too large or too small
 * for decPlaces positions. isRadixSymbol tests characters against the same symbol table.
 */
package net.talmetec;

public class RadixConverter {

    /**
     * The symbol's table position is the base, the text before it is the mantissa, and the text
     * after it is a decimal exponent; "12", the position-8 symbol and "2" give 10·8² = 640.
     */
    public static double parseNumber(String input) {

        double rv, base = 0;
        int i = 0, exp;
        String mant;

        // A character's position in this table is its radix; the two leading spaces fill positions
        // 0 and 1, so symbols map to bases 2 to 16, and a space never counts.
        final String RadixLetters = "  \u2475\u2476\u2477\u2478\u2479\u247a\u247b\u247c\u247d\u247e\u247f\u2480\u2481\u2482\u2483";

        for (i = 0; i < input.length(); i++)
            if ((base = RadixLetters.indexOf(input.charAt(i))) > 0) break;
        // No radix symbol found: fall back to the "digits~base" form
        if (i >= input.length()) i = -1;

        // A symbol in first place leaves an empty mantissa, which is rejected.
        if (i == 0) {
            throw new NumberFormatException();
        } else if (i < 0) {
            return parseBaseSuffixed(input);
        } else if (i == input.length() - 1) {
            exp = 0;
        } else {
            // parseInt also takes a negative exponent, which scales the mantissa down; non-numeric
            // text throws NumberFormatException.
            exp = Integer.parseInt(input.substring(i + 1));
        }
        mant = input.substring(0, i);
        rv = parseDigits(mant, (int) base);
        rv = rv * Math.pow(base, exp);

        return rv;
    }


    /**
     * Parses digits~base, so "101~2" gives 5; the tilde may be neither first nor last.
     */
    public static double parseBaseSuffixed(String input) {

        int i, base;

        i = input.indexOf('~');
        if (i <= 0 || i >= input.length() - 1)
            throw new NumberFormatException();
        base = Integer.parseInt(input.substring(i + 1));
        // Only bases 2 to 10, 12 and 16 pass; 11 or 14, for example, throw.
        if (base < 2 || base > 10 && base != 12 && base != 16)
            throw new NumberFormatException();
        return parseDigits(input.substring(0, i), base);
    }

    /**
     * Splits at the first '.', sums integer digits right to left with rising powers and fraction
     * digits with falling ones; "1.8" in base 16 is 1 + 8/16 = 1.5. A second dot or a sign reaches
     * digitValue and throws.
     */
    private static double parseDigits(String mant, int base) {
        int i;
        double rv;
        for (i = 0; i < mant.length() && mant.charAt(i) != '.'; i++) ;
        rv = 0;
        for (double pow = 1, j = i - 1; j >= 0; j--, pow *= base) {
            rv += digitValue(mant.charAt((int) j), base) * pow;
        }
        for (double pow = 1d / base, j = i + 1; j < mant.length(); j++, pow /= base)
            rv += digitValue(mant.charAt((int) j), base) * pow;
        return rv;
    }

    /**
     * Only '0'-'9' and uppercase 'A'-'F' count, and each must be below base, so '9' fails in base
     * 8 and lowercase hex fails in every base.
     */
    private static int digitValue(char c, int base) {
        int rv;
        if (c >= '0' && c <= '9')
            rv = c - '0';
        else if (c >= 'A' && c <= 'F')
            rv = c - 'A' + 10;
        else
            throw new NumberFormatException();
        if (rv >= base)
            throw new NumberFormatException();
        return rv;
    }


    /**
     * NaN and both infinities yield an empty string.
     */
    public static String formatNumber(double n, int radix, int decPlaces) {

        String rv = "", nstr;
        int exp = 0, maxExp = decPlaces;
        double base = radix;
        String expLetter;

        final String RadixLetters = "  \u2475\u2476\u2477\u2478\u2479\u247a\u247b\u247c\u247d\u247e\u247f\u2480\u2481\u2482\u2483";

        if (Double.isNaN(n)) return "";
        else if (n == Double.POSITIVE_INFINITY)
            return "";
        else if (n == Double.NEGATIVE_INFINITY)
            return "";
        else
            rv = n < 0 ? "-" : "";
        n = Math.abs(n);
        // Compute exp; zero has none
        if (n >= Math.pow(base, maxExp) || n != 0 && n <= Math.pow(base, -maxExp)) {
            // Normalises n into [1, base) while counting shifts in exp; 0.125 in base 2 ends as 1
            // with exp -3.
            for (exp = 0; n >= base; exp++, n /= base) ;
            for (; n < 1; exp--, n *= base) ;
            // The marker is the radix's own table symbol, or "E" for base 10, and the exponent is
            // written in decimal: 1024 in radix 2 with 4 places gives "1", the base-2 symbol, then
            // "10".
            expLetter = String.valueOf(RadixLetters.charAt((int) base));
            if (base == 10) expLetter = "E";
            nstr = formatDigits(n, radix, decPlaces);
            return rv + nstr + expLetter + exp;
        } else {
            nstr = formatDigits(n, radix, decPlaces);
            // Non-decimal results end with their radix symbol, the form parseNumber reads back
            // with exponent 0.
            expLetter = String.valueOf(RadixLetters.charAt((int) base));
            if (base == 10) expLetter = "";
            return rv + nstr + expLetter;
        }
    }

    private static String formatDigits(double n0, long base, int dp) {
        // dp + 1 and the integer length must stay below 100, the array size.
        int dps[] = new int[100], pos;
        String rv = "";
        final String digitStr = "0123456789ABCDEF";
        // ilen counts integer digits, 1 + floor(log_base n0), so 255 in base 16 gives 2; below 1,
        // or for zero where the log is negative infinity, it clamps to 0.
        int ilen = 1 + (int) Math.floor(Math.log(n0) / Math.log(base));
        if (ilen < 0) ilen = 0;
        long i = (long) Math.floor(n0);
        double fp = n0 - i;
        // Integer digits fill positions ilen down to 1; position 0 gets the remainder, normally 0,
        // and holds any rounding carry.
        for (pos = ilen; pos >= 0; --pos) {
            dps[pos] = (int) (i % base);
            i = i / base;
        }
        // Fill in decimals
        for (pos = ilen + 1; pos <= dp + 1; pos++) {
            fp = fp * base;
            dps[pos] = (int) Math.floor(fp);
            fp = fp - dps[pos];
        }

        // Round up
        if (dps[dp + 1] * 2 >= base) {
            dps[dp] += 1;
            for (pos = dp; pos > 0; pos--) {
                if (dps[pos] == base) dps[pos] = 0;
                else break;
                dps[pos - 1] += 1;
            }
        }
        // Trailing zero fraction digits are trimmed, stopping at the units position so integer
        // zeros remain.
        for (; dp >= 0; dp--) {
            if (dp <= ilen || dps[dp] > 0) break;
        }
        for (pos = 0; pos <= dp; pos++) {

            if (ilen <= 0 || pos != 0 || dps[0] != 0)//不显示无必要的首字0
                rv += digitStr.charAt(dps[pos]);
            if (pos == ilen)
                if (pos < dp) rv += '.';
        }
        // Add tailing zeroes
        for (pos = dp + 1; pos <= ilen; pos++) rv += "0";
        return rv;
    }

    /**
     * True for any table symbol; spaces and all other characters give false.
     */
    public static boolean isRadixSymbol(char c) {
        final String RadixLetters = "  \u2475\u2476\u2477\u2478\u2479\u247a\u247b\u247c\u247d\u247e\u247f\u2480\u2481\u2482\u2483";
        return (RadixLetters.indexOf(c) > 0);
    }
}
