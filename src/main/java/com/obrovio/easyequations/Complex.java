package com.obrovio.easyequations;

import static java.lang.Math.sqrt;

public class Complex {
    private double real;
    private double imaginary;

    //constructor
    public Complex(double real, double imaginary) {
        this.real = real;
        this.imaginary = imaginary;
    }

    /**
     * Builds a new two-element array each call, with index 0 real and index 1 imaginary, so
     * writing to the array does not change this object.
     */
    double[] getComplex() {
        double[] value = new double[2];
        value[0] = real;
        value[1] = imaginary;
        return value;
    }

    double getReal() {
        return real;
    }

    double getImaginary() {
        return imaginary;
    }

    /**
     * Modulus of the number; for 3+4i it gives sqrt(16+9) = 5.
     */
    double getABS() {
        return sqrt(imaginary * imaginary + real * real);
    }

    //<editor-fold desc="method">
    //subtract 2 complex number
    Complex subscract(Complex value) {
        return new Complex((real - value.getReal()), (imaginary - value.getImaginary()));
    }

    //add 2 complex number
    Complex add(Complex value) {
        return new Complex((real + value.getReal()), (imaginary + value.getImaginary()));
    }


    //multiply with a number
    //a+bi   c+di
    // (ac-bd)  +  (ad+bc)i
    Complex multiply(Complex value) {
        return new Complex((real * value.getReal()) - (imaginary * value.getImaginary()),
                (imaginary * value.getReal()) + (real * value.getImaginary()));
    }

    //multiply with a number
    //a+bi   c+di
    // (ac-bd)  +  (ad+bc)i
    Complex multiply(Complex value1, Complex value2) {
        // Uses only its two arguments and ignores this; divideBy uses it to form the divisor times
        // its conjugate.
        return new Complex((value1.getReal() * value2.getReal()) - (value1.getImaginary() * value2.getImaginary()),
                (value1.getReal() * value2.getImaginary()) + (value1.getImaginary() * value2.getReal()));
    }

    //the conjugate of complex number
    //write the conjugate of x + !y is x - !y
    Complex conjugate(Complex value) {
        // Reads only the argument, so x.conjugate(v) is the conjugate of v, not of x.
        return new Complex(value.getReal(), value.getImaginary() * -1);
    }

    //divide two complex numbers
    Complex divideBy(Complex value) {
        // Multiplies this by the divisor's conjugate and divides both parts by the real part of
        // divisor times conjugate, which is |divisor|². For (1+2i)/(3+4i) the product is 11+2i and
        // the divisor part is 25, giving 0.44+0.08i. A zero divisor gives NaN or infinite parts
        // instead of an exception.
        return new Complex(multiply(conjugate(value)).getReal() / multiply(value, conjugate(value)).getReal(),
                multiply(conjugate(value)).getImaginary() / multiply(value, conjugate(value)).getReal());
    }

    //get the string of the complex number
    String getString() {
        // A negative imaginary part prints its own minus sign through %g, so the " + " is left out
        // in that case.
        if (this.imaginary < 0)
            return String.format("%6g  %6gi", real, imaginary);
        return String.format("%6g + %6gi", real, imaginary);
    }

    //get the string of the complex number
    String getString(NumberOutput nOutput, int mode) {
        String imaginaryString = nOutput.getString(imaginary, mode);
        String realString = nOutput.getString(real, mode);
        if (imaginaryString.equals("0"))
            imaginaryString = "";
        else
            imaginaryString = "" + imaginaryString + "\u001f";

        if (realString.equals("0"))
            realString = "";
        else {
            // The real text may start with a '+', which is stripped so the sign is added back only
            // where needed below.
            if (realString.charAt(0) == '+')
                realString = realString.substring(1);
        }

        if (realString.equals("") && imaginaryString.equals(""))
            return "0";

        // Real-only result: the text always starts with a sign, and '+' is added when it is not
        // already '-'.
        if (imaginaryString == "")
            if (realString.charAt(0) == '-')
                return realString;
            else
                return ('+' + realString);

        // Imaginary-only result: a leading '+' is removed and the text is wrapped in "+(" and ")".
        if (realString == "")
            if (imaginaryString.charAt(0) == '+')
                return ("+(" + imaginaryString.substring(1) + ")");
            else
                return ("+(" + imaginaryString + ")");


        if (imaginaryString.charAt(0) == '-')
            return "+(" + realString + " " + imaginaryString + ")";
        else
            return "+(" + realString + " " + imaginaryString + ")";
    }

    //get the string of the complex number
    String getStringFractions(NumberOutput nOutput, int mode) {

        String imaginaryString = nOutput.getFraction(imaginary);
        String realString = nOutput.getFraction(real);


        // getFraction output has no '+', so one is added unless the text has a '-'. That is why
        // the zero test below compares against "+0".
        if (!imaginaryString.contains("-"))
            imaginaryString = '+' + imaginaryString;

        if (imaginaryString.equals("+0"))
            imaginaryString = "";
        else
            imaginaryString = "" + imaginaryString + "\u001f";

        if (realString.equals("0"))
            realString = "";
        else {
            if (realString.charAt(0) == '+')
                realString = realString.substring(1);
        }

        if (realString.equals("") && imaginaryString.equals(""))
            return "0";

        if (imaginaryString == "")
            if (realString.charAt(0) == '-')
                return realString;
            else
                return ('+' + realString);

        if (realString == "")
            if (imaginaryString.charAt(0) == '+')
                return ("+(" + imaginaryString.substring(1) + ")");
            else
                return ("+(" + imaginaryString + ")");


        if (imaginaryString.charAt(0) == '-')
            return "+(" + realString + " " + imaginaryString + ")";
        else
            return "+(" + realString + " " + imaginaryString + ")";
    }

    //get the string of the given complex number
    String getString(Complex value) {
        if (value.getImaginary() < 0)
            return String.format("%g %gi", value.getReal(), value.getImaginary());
        return String.format("%g + %gi", value.getReal(), value.getImaginary());
    }

    /**
     * True only when both parts equal zero; -0.0 also counts as zero, while a NaN part gives
     * false.
     */
    boolean isNull() {
        if (imaginary == 0 && real == 0)
            return true;
        return false;
    }

    //</editor-fold>
}
