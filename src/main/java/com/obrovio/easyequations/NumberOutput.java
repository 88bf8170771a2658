package com.obrovio.easyequations;

import java.util.Locale;

public class NumberOutput {
    /**
     * Formats num with up to the given number of decimals and an explicit + or - sign. Zero alone
     * prints as "0". Any E exponent is written with the same marker Variable.getValueString uses.
     * NaN, infinities and any exception return Java's own text for num.
     */
    protected String getString(double num, int decimals) {
        if (Double.isNaN(num) || num == Double.POSITIVE_INFINITY || num == Double.NEGATIVE_INFINITY) {
            return "" + num;
        }
        try {
            String s;
            String exp = "";
            boolean isPos;
            // set when only the first three decimals can be non-zero; such values skip the trimming below
            boolean shortDecimal = false;
            if (num > -1 && num < 1) {
                if (decimals < 3) decimals = 3;
                // After the sign is dropped, s is "0." followed by 100 digits. substring(5) keeps
                // the 97 digits after the third decimal.
                s = String.format(Locale.US, "%.100f", num);
                isPos = !(s.charAt(0) == '-');

                if (!isPos) s = s.substring(1);

                String s2 = s.substring(5);
                // shortDecimal is set only when all 97 trailing digits are zero. Then e.g. 0.125
                // stays "0.125" and 0.5 trims to "0.5".
                for (int i = 0; i < 97 && s2.charAt(i) == '0'; i++) {
                    if (i == 96) shortDecimal = true;
                }
                if (shortDecimal) {
                    s = s.substring(0, 5);
                    for (int i = s.length() - 1; i > 1; i--) {
                        if (s.charAt(i) != '0') {
                            s = s.substring(0, i + 1);
                            break;
                        }
                    }
                } else {
                    // scientific form from the first non-zero digit
                    String digits = s;
                    s = "";
                    // The digit at index i is decimal place i-1. For example 0.00042 has its first
                    // non-zero at i=5, giving "4.2000..." with exp "E-4". If fewer than decimals
                    // digits follow, substring throws and the catch returns the plain text.
                    for (int i = 2; i < 102; i++) {
                        if (digits.charAt(i) != '0') {
                            s = digits.charAt(i) + "." + digits.substring(i + 1, i + 1 + decimals);
                            exp = "E-" + (i - 1);
                            break;
                        }
                        if (i == 101) {
                            s = "0";
                        }
                    }
                }
            } else {
                // Values of magnitude 1 or more use plain fixed notation with the given decimals.
                s = String.format(Locale.US, "%." + decimals + "f", num);
                isPos = !(s.charAt(0) == '-');
                if (!isPos) {
                    s = s.substring(1);
                }
            }
            if(!shortDecimal && !s.equals("0")) {
                if (!exp.equals("")) {
                    // Trailing zeros of the mantissa are cut, but at least one decimal is kept,
                    // e.g. "4.0".
                    for (int i = s.length() - 1; i > 1; i--) {
                        if (s.charAt(i) != '0') {
                            s = s.substring(0, i + 1);
                            break;
                        }
                        if (i == 2) s = "" + s.charAt(0) + ".0";
                    }
                } else {
                    // The '.' is swapped for a backquote because split takes a regex, where '.'
                    // matches any character. For example "12.5000" gives e[1]="5000", which is
                    // trimmed to "5".
                    String[] e = s.replace('.', '`').split("`");
                    if (e.length != 1) {
                        for (int i = decimals - 1; i > 0; i--) {

                            if (e[1].charAt(i) != '0') {
                                e[1] = e[1].substring(0, i + 1);
                                break;
                            }
                            if (i == 1) e[1] = "" + e[1].charAt(0);
                        }
                        if (!e[1].equals("0")) s = e[0] + "." + e[1];
                        else {
                            // A whole number with 11 or more integer characters falls back to
                            // Java's E form of its magnitude, e.g. 123456789012.0 becomes
                            // "1.23456789012E11". The sign is added below.
                            if (e[0].length() < 11) s = e[0] ;
                            else s = "" + Math.abs(num);
                        }
                    }

                }
            }
            // Exponents of -1 and -2 are turned back into fixed notation, e.g. 0.1234 with
            // decimals=3 becomes "0.123".
            if (exp.equals("E-1")||exp.equals("E-2")){
                double d = Double.parseDouble(s+exp);
                s = String.format(Locale.US, "%." + decimals + "f", d);
                exp="";
            }
            else if(exp.equals("E0")) exp="";
            if (!s.contains(".")) s = s + ".0";
            // Zero reaches this point as "0.000" and is printed without a sign.
            if(s.equals("0.000")) s="0";
            else if(!isPos)s = "-"+s;else s="+"+s;

            return (s+exp).replaceAll("E","ô");
        } catch (Exception e) {
            return "" + num;
        }
    }

    /**
     * Walks the continued-fraction convergents of |numi| until the relative error is at most
     * 1e-12. For example 0.5 yields 0/1 and then 1/2. Zero returns "0" after one step.
     */
    String getFraction(double numi) {
        boolean neg = false;
        if (numi < 0) {
            neg = true;
            numi = -numi;
        }
        double tolerance = 1.0e-12;
        double f = numi;
        // continued fraction convergents
        double num, num1 = 1, num2 = 0;
        double den, den1 = 0, den2 = 1;

        while (true) {
            double a = Math.floor(f);
            num = a * num1 + num2;
            den = a * den1 + den2;
            f = 1 / (f - a);
            if (!(Math.abs(numi - num / den) > numi * tolerance)) break;
            den2 = den1;
            den1 = den;
            num2 = num1;
            num1 = num;
        }
        long n = (long) num;
        long d = (long) den;
        String ret;
        if (neg) n = -n;
        // A denominator of 1 prints as a bare integer.
        if (d == 1) ret = n + "";
        else ret = n + "/" + d;
        return ret;
    }

}
