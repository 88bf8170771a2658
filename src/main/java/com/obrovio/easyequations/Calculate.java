package com.obrovio.easyequations;

import android.util.Log;

import java.util.Stack;

import static java.lang.Math.PI;
import static java.lang.Math.acos;
import static java.lang.Math.asin;
import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.log;
import static java.lang.Math.log10;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;

/**
 * Evaluates an infix expression in two passes. decode splits it into a number stack and an
 * operator stack. calc then folds them left to right, with * and / binding tighter than + and -.
 * Parenthesized groups and function arguments are evaluated recursively.
 */
public class Calculate {
    /**
     * When true, trig arguments are converted from degrees to radians, and inverse trig results
     * from radians to degrees.
     */
    boolean degree = false;

    /**
     * The flag is inverted: passing false selects degree mode and passing true selects radians.
     */
    public Calculate(boolean radians) {
        degree = !radians;//radian = false
    }

    //get cal answer, expression to cal. format  Ex: 256/8*(26-36)*(3-2+(2/4)^2)^((8-10)^2-8/5.56)
    double getAns(String expression) throws Exception {
        // Rewriting to 'E' lets the number reader accept this character as an exponent marker, so
        // 2ô3 is read as 2E3 = 2000.
        expression = expression.replaceAll("ô", "E");
        // The "0+" prefix guarantees a leading number, so a leading sign becomes part of the
        // second operand: "-5" is evaluated as 0 + (-5).
        return calc(decode("0+" + expression));
    }

    //cal the given expression
    private CalData decode(String expression) throws Exception {
        Stack<Double> numStack = new Stack<>();
        Stack<Character> charStack = new Stack<>();
        // exp is the read index and opCount counts operators written; operator[0] is never used.
        int tempIndex, exp = 0, opCount = 0, exponentStart;
        boolean neg;
        // Taken before "#" is appended, so the function bounds checks below do not count the
        // sentinel.
        int strLength = expression.length();
        // A single literal longer than 99 characters, or too many operators at one nesting level,
        // overflows these arrays and throws ArrayIndexOutOfBoundsException.
        char str[] = new char[100], operator[] = new char[60];
        // The "#" sentinel ends the main loop and stops the look-ahead scans, so reading a
        // well-formed expression never runs past the end.
        expression = expression.concat("#");
        System.out.println(expression);


        do {//doing cal until  it read the "#" (when no more characters left)
            // Because the operator is pushed at the start of the next pass, the final '#' is never
            // pushed. The stacks end with one fewer operator than numbers.
            if (opCount != 0)//do not add when it first loop run
                charStack.add(operator[opCount]);//write the operator to te stack

            // A + or - here is the sign of the next number, because the operator before it was
            // already consumed, so 3*-2 is read as 3 times -2.
            if (expression.charAt(exp) >= '0' && expression.charAt(exp) <= '9' || expression.charAt(exp) == '.'
                    || expression.charAt(exp) == '-' || expression.charAt(exp) == '+') {//if char is a number
                //neg marks a leading minus sign
                neg = false;
                if (expression.charAt(exp) == '-') {
                    neg = true;
                    exp++;
                }
                if (expression.charAt(exp) == '+') {
                    exp++;
                }
                tempIndex = 0;
                do {//read the number
                    if (expression.charAt(exp) >= '0' && expression.charAt(exp) <= '9' || expression.charAt(exp)
                            == 'E' || expression.charAt(exp) == '.' || expression.charAt(exp) == 'e') {//if the value is a dig
                        str[tempIndex++] = expression.charAt(exp++);
                    } else {
                        //sign of an exponent, e.g. 1e-5
                        if ((expression.charAt(exp - 1) == 'e' || expression.charAt(exp - 1) == 'E') && (expression.charAt(exp) == '+' || expression.charAt(exp) == '-')) {
                            str[tempIndex++] = expression.charAt(exp++);
                        } else
                            break;
                    }
                } while (true);

                // A sign with no digits, as in -(2+3), becomes -1 with an implicit '*', giving
                // -1*(2+3) = -5. The continue skips the postfix checks, and the loop condition
                // sees the '*' just written.
                if (tempIndex == 0) {//when there is a -ve or +ve near to a parenthesis
                    if (neg)
                        numStack.add((double) -1);
                    else
                        numStack.add((double) 1);
                    opCount++;
                    operator[opCount] = '*';
                    continue;
                }
                str[tempIndex] = ' ';//set a space at the end of the char arry

                // Only the first tempIndex characters are kept, which drops the padding space and
                // leftovers from longer earlier literals.
                String s = new String(str).substring(0, tempIndex);//set the readed number into the string
                if (neg)
                    numStack.add(Double.parseDouble("-" + s));//add the number to the stack
                else
                    numStack.add(Double.parseDouble(s));//add the number to the stack
            } else if (expression.charAt(exp) == '(') {//if char is a '('
                //find parentheses closing
                tempIndex = whereParClosing(expression, exp);
                exp++;
                // whereParClosing returns the index just past the matching ')'. Cutting at
                // tempIndex - 1 drops both parentheses, and the inner text is evaluated through
                // getAns, as the top level is.
                numStack.add(getAns(expression.substring(exp, tempIndex - 1)));
                exp = tempIndex;
            } else {
                // tempIndex points at the '(' that must follow a function code. The argument is the
                // text between it and its match, evaluated through getAns.
                tempIndex = exp + 1;
                //<editor-fold defaultstate="collapsed" desc=" functions ">
                if ((exp + 1) < strLength && expression.charAt(exp) == 14) {//if start of the characters is sin
                    //find parentheses closing
                    exp = whereParClosing(expression, tempIndex);

                    if (degree)//sin(degrees)
                    {
                        // In degree mode, 30 becomes 30*PI/180 ≈ 0.5236, and its sine is 0.5.
                        numStack.add(sin((getAns(expression.substring(tempIndex + 1, exp - 1))) * PI / 180));
                    } else {//sin(radians)
                        numStack.add(sin(getAns(expression.substring(tempIndex + 1, exp - 1))));
                    }
                } else if ((exp + 1) < strLength && expression.charAt(exp) == 15) {//if start of the characters is cos
                    //find parentheses closing
                    exp = whereParClosing(expression, tempIndex);

                    if (degree)//cos(degrees)
                    {
                        numStack.add(cos(getAns(expression.substring(tempIndex + 1, exp - 1)) * PI / 180));
                    } else {//cos(radians)
                        numStack.add(cos(getAns(expression.substring(tempIndex + 1, exp - 1))));
                    }
                } else if ((exp + 1) < strLength && expression.charAt(exp) == 16) {//if start of the characters is tan
                    //find parentheses closing
                    exp = whereParClosing(expression, tempIndex);

                    if (degree)//tan(degrees)
                    {
                        numStack.add(tan((getAns(expression.substring(tempIndex + 1, exp - 1))) * PI / 180));
                    } else {//tan(radians)
                        numStack.add(tan(getAns(expression.substring(tempIndex + 1, exp - 1))));
                    }
                } else if ((exp + 1) < strLength && expression.charAt(exp) == 17) {//if start of the characters is asin
                    //find parentheses closing
                    exp = whereParClosing(expression, tempIndex);
                    if (degree)//asin(degrees)
                    {
                        // Inverse functions convert their radian result back, e.g. asin(1) = PI/2
                        // gives 90.
                        numStack.add((asin(getAns(expression.substring(tempIndex + 1, exp - 1)))) * 180 / PI);
                    } else {//asin(radians)
                        numStack.add(asin(getAns(expression.substring(tempIndex + 1, exp - 1))));
                    }
                } else if ((exp + 1) < strLength && expression.charAt(exp) == 18) {//if start of the characters is acos
                    //find parentheses closing
                    exp = whereParClosing(expression, tempIndex);
                    if (degree)//acos(degrees)
                    {
                        numStack.add((acos(getAns(expression.substring(tempIndex + 1, exp - 1)))) * 180 / PI);
                    } else {//acos(radians)
                        numStack.add(acos(getAns(expression.substring(tempIndex + 1, exp - 1))));
                    }
                } else if ((exp + 1) < strLength && expression.charAt(exp) == 19) {//if start of the characters is atan
                    //find parentheses closing
                    exp = whereParClosing(expression, tempIndex);

                    if (degree)//atan(degrees)
                    {
                        numStack.add((atan(getAns(expression.substring(tempIndex + 1, exp - 1)))) * 180 / PI);
                    } else {//atan(radians)
                        numStack.add(atan(getAns(expression.substring(tempIndex + 1, exp - 1))));
                    }
                } else if ((exp + 1) < strLength && expression.charAt(exp) == 20) {//if start of the characters is ln
                    //find parentheses closing
                    exp = whereParClosing(expression, tempIndex);
                    numStack.add(log(getAns(expression.substring(tempIndex + 1, exp - 1))));
                } else if ((exp + 1) < strLength && expression.charAt(exp) == 22) {//if start of the characters is log
                    //find parentheses closing
                    exp = whereParClosing(expression, tempIndex);
                    numStack.add(log10(getAns(expression.substring(tempIndex + 1, exp - 1))));
                } else if ((exp + 1) < strLength && expression.charAt(exp) == 21) {//if start of the characters is e^
                    //find parentheses closing
                    exp = whereParClosing(expression, tempIndex);
                    numStack.add(pow(Math.E, getAns(expression.substring(tempIndex + 1, exp - 1))));
                } else if ((exp + 1) < strLength && expression.charAt(exp) == 23) {//if start of the characters is 10^
                    //find parentheses closing
                    exp = whereParClosing(expression, tempIndex);
                    numStack.add(pow(10, getAns(expression.substring(tempIndex + 1, exp - 1))));
                }
                //</editor-fold>
                //<editor-fold defaultstate="collapsed" desc=" sqrt and cube root ">
                else if ((exp + 1) < strLength && expression.charAt(exp) == 11) {//if start of the characters is sqrt
                    //find parentheses closing

                    exp = whereParClosing(expression, tempIndex);
                    numStack.add(sqrt(getAns(expression.substring(tempIndex + 1, exp - 1))));
                    Log.d("cal", "sqrt");
                } else if ((exp + 1) < strLength && expression.charAt(exp) == 12) {//if start of the characters is cube root
                    //find parentheses closing
                    exp = whereParClosing(expression, tempIndex);
                    Log.d("cal", "cube");

                    numStack.add(Math.cbrt(getAns(expression.substring(tempIndex + 1, exp - 1))));
                }
                //</editor-fold>
                //<editor-fold defaultstate="collapsed" desc=" constants">
                else if (exp < strLength && expression.charAt(exp) == 60)
                    //if start of the char is Euler's number
                {
                    numStack.add(Math.E);
                    Log.d("cal", "E");
                    exp = tempIndex;
                } else if (exp < strLength && expression.charAt(exp) == 62)
                    //if start of the char is pie
                {
                    numStack.add(PI);
                    Log.d("cal", "pi");
                    exp = tempIndex;
                } else if ((exp + 1) < strLength && expression.charAt(exp) == 24) {//if start of the characters is abs
                    //find parentheses closing
                    exp = whereParClosing(expression, tempIndex);
                    numStack.add(Math.abs(getAns(expression.substring(tempIndex + 1, exp - 1))));
                    Log.d("cal", "abs");
                }
                //</editor-fold>
                else {
                    // Any unrecognized character aborts the whole evaluation.
                    Log.d("cal", "none" + expression.charAt(exp));
                    throw new Exception("unknown error");
                }
            }
            // The next operator defaults to '*', which is overwritten below when an explicit
            // operator follows, so juxtaposed terms such as 2(3) multiply.
            if (expression.charAt(exp) != '(')
                operator[opCount + 1] = '*';
            else
                operator[opCount + 1] = '*';

            //<editor-fold defaultstate="collapsed" desc=" if ^(order of operations) ">

            //if next char is a ^(order of operations)
            if (expression.charAt(exp) == '^') {
                //if+ve one order operation  ^2
                //if-ve one order operation ^-2

                //skip the "^"
                ++exp;
                // Marks where the exponent text starts so it can be evaluated on its own.
                exponentStart = exp;
                if (expression.charAt(exp) == '-')
                    exp++;

                // The exponent runs over digits, dots, parentheses and further '^', so 2^3^2 is
                // 2^(3^2) = 512. It stops at + - * /, so 2^3+1 = 9.
                while (expression.charAt(exp) == '^' || expression.charAt(exp) == '('
                        || expression.charAt(exp) == ')'
                        || expression.charAt(exp) == '.'
                        || expression.charAt(exp) >= '0' && expression.charAt(exp) <= '9') {

                    // Skips a '-' right after a nested '^' so a negative inner exponent stays in
                    // the exponent text.
                    if (expression.charAt(exp) == '^' && expression.charAt(exp + 1) == '-')
                        ++exp;
                    if (expression.charAt(exp) == '(')
                        exp = whereParClosing(expression, exp);
                    else
                        exp++;
                }
                // The base is replaced by base^exponent before the next operator is read, so
                // powers bind tighter than * and /.
                numStack.add(orderOpp(numStack.pop(), expression.substring(exponentStart, exp)));

            }
            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc=" if ^2 ">
            else if (expression.charAt(exp) == 238)
            {
                ++exp;
                // Postfix square, cube and reciprocal apply to the number just pushed, e.g. 4 with
                // the reciprocal gives 0.25.
                numStack.push(pow(numStack.pop(), 2));
            }
            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc=" if ^3 ">
            else if (expression.charAt(exp) == 239)
            {
                ++exp;
                numStack.push(pow(numStack.pop(), 3));
            }
            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc=" if ^-1 ">
            else if (expression.charAt(exp) == 240)
            {
                ++exp;
                numStack.push(pow(numStack.pop(), -1));
            }
            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc=" if num! ">
            else if (expression.charAt(exp) == '!') {
                ++exp;
                double result = 1;
                // Adding 0.0001 keeps an integer that came out slightly low, like 4.99999, running
                // to its last factor (120). Non-integers truncate: 3.5! gives 6, and values below
                // 2 give 1.
                double n = numStack.pop() + 0.0001;
                // Any result past 170! overflows a double anyway, so large inputs skip the loop
                // and return infinity directly.
                if (n < 350)
                    for (int i = 2; i <= n; i++)
                        result *= i;
                else
                    result = Double.POSITIVE_INFINITY;
                numStack.push(result);
            }

            //</editor-fold>

            //if next char is +,-,*,/ or #
            if (expression.charAt(exp) == '/' || expression.charAt(exp) == '*' || expression.charAt(exp) == '+'
                    || expression.charAt(exp) == '-' || expression.charAt(exp) == '#') {
                // The explicit operator replaces the default '*'. Storing '#' here ends the loop.
                operator[opCount + 1] = expression.charAt(exp);
                exp++;

            }
            opCount++;
        } while (operator[opCount] != '#');
        return new CalData(numStack, charStack);
    }

    /**
     * Returns the signed additive terms after * and / are applied, e.g. 2*3-4 gives [6, -4]. A
     * single number comes back alone.
     */
    public Stack<Double> getNumStack(CalData CalculationData) throws Exception {
        Stack<Double> numStack = new Stack<>(), newNumStack, resultStack = new Stack<>();
        newNumStack = CalculationData.getDStack();
        Stack<Character> charStack = new Stack<>(), newCharStack;
        newCharStack = CalculationData.getCStack();
        char opr;
        double op1, op2;

        // Draining into a new stack reverses the order, so the first number read is on top. This
        // empties the CalData stacks.
        while (!newNumStack.isEmpty())
            numStack.push(newNumStack.pop());

        while (!newCharStack.isEmpty())
            charStack.push(newCharStack.pop());

        // An empty number stack is treated as 0.
        if (!numStack.isEmpty())

            op1 = numStack.pop();

        else
            op1 = 0;
        //if there is only one number in the stack
        if (numStack.isEmpty()) {
            resultStack.add(op1);
            return resultStack;
        } else
            do {
                if (!numStack.isEmpty()) {//if it not empty
                    do {
                        if (charStack.peek() == '-' || charStack.peek() == '+') {
                            opr = charStack.pop();
                            resultStack.add(op1);
                            if (opr == '+')
                                op1 = (numStack.pop());
                            else
                                op1 = -(numStack.pop());
                        } else
                            break;
                    } while (!numStack.isEmpty());
                    //the last term is added only when all numbers were read
                    if (numStack.isEmpty())
                        resultStack.add(op1);
                }
                if (!numStack.isEmpty()) {//if it not empty
                    do {
                        if (charStack.peek() == '/' || charStack.peek() == '*') {
                            opr = charStack.pop();
                            op2 = numStack.pop();
                            if (opr == '*')
                                op1 = op1 * op2;
                            else if (opr == '/')
                                op1 = op1 / op2;
                        } else
                            break;
                    } while (!numStack.isEmpty());
                    if (numStack.isEmpty())
                        resultStack.add(op1);
                }

                if (!numStack.isEmpty()) {
                    // Any operator other than the four arithmetic ones throws, with that character
                    // as the message.
                    if (charStack.peek() != '/' && charStack.peek() != '*' && charStack.peek() != '+' && charStack.peek() != '-')
                        throw new Exception("" + charStack.peek());
                }

            } while (!numStack.isEmpty());
        // Leftover operators mean the numbers ran out first.
        if (!charStack.isEmpty()) {
            throw new Exception("error");
        }
        return resultStack;

    }

    Stack<Double> getStack(String s) throws Exception {
        return getNumStack(decode(s));
    }

    //find next parenthesis's closing
    private int whereParClosing(String expression, int exp) {
        int parenthesesInsideParentheses = 0;
        int parenthesesInsideParenthesesReductions = 0;
        do {//find the next parentheses
            // Stops only after at least one '(' was seen and the depth is back to zero.
            if (parenthesesInsideParentheses > 0 && parenthesesInsideParenthesesReductions == 0)
                break;
            if (expression.charAt(exp) == '(') {
                parenthesesInsideParentheses++;
                parenthesesInsideParenthesesReductions++;
            }
            if (expression.charAt(exp) == ')') {
                parenthesesInsideParenthesesReductions--;
            }
            exp++;
        } while (true);
        return exp;
    }

    /**
     * The exponent is evaluated as a full expression, so base 2 with "-2" gives 0.25.
     */
    private double orderOpp(double base, String order) throws Exception {
        return pow(base, getAns(order));
    }

    /**
     * Each + or - operand first absorbs the * and / that follow it, so 2+3*4 = 14 and 8-6/2 = 5.
     */
    private double calc(CalData CalculationData) {
        Stack<Double> numStack = new Stack<>(), newNumStack;
        newNumStack = CalculationData.getDStack();
        Stack<Character> charStack = new Stack<>(), newCharStack;
        newCharStack = CalculationData.getCStack();
        char tempChar, mulDivChar;
        double buf, op1, op2;

        while (!newNumStack.isEmpty())
            numStack.push(newNumStack.pop());

        while (!newCharStack.isEmpty())
            charStack.push(newCharStack.pop());

        if (!numStack.isEmpty())

            op1 = numStack.pop();

        else
            op1 = 0;
        while (!numStack.isEmpty()) {
            tempChar = charStack.pop();
            op2 = numStack.pop();
            // A remaining number always has an operator before it, so peek is safe here.
            if (!numStack.isEmpty())//if it not empty
                do {
                    if (charStack.peek() == '/' || charStack.peek() == '*') {

                        mulDivChar = charStack.pop();
                        buf = numStack.pop();
                        if (mulDivChar == '*')
                            op2 = op2 * buf;
                        else if (mulDivChar == '/')
                            op2 = op2 / buf;
                    } else
                        break;
                } while (!numStack.isEmpty());
            if (tempChar == '*')
                op1 = op1 * op2;
            else if (tempChar == '/')
                op1 = op1 / op2;
            else if (tempChar == '+')
                op1 = op1 + op2;
            else
                op1 = op1 - op2;

        }
        return op1;
    }

    //<editor-fold desc="CalData">
    class CalData {
        Stack<Double> dStack;
        Stack<Character> cStack;

        public CalData(Stack<Double> dStack, Stack<Character> cStack) {
            this.dStack = dStack;
            this.cStack = cStack;
        }

        Stack<Double> getDStack() {
            return dStack;
        }

        Stack<Character> getCStack() {
            return cStack;
        }
    }

//</editor-fold>
}
