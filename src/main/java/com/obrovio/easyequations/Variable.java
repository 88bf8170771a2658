/*
 * Holds a named, described double value that starts at 0. updateValue returns this so calls can
 * chain, and getValueString wraps the value in parentheses with the E exponent marker swapped for
 * another character. isEqual compares name and description only, ignoring the value.
 */
package com.obrovio.easyequations;

public class Variable {
        String name,desc;
        double value;
    public Variable(String name,String desc){
        this.name = name;
        this.desc = desc;
        this.value = 0;
    }
    public String getDesc(){
        return desc;
    }
    public String getName(){
        return name;
    }
    public String getValueString(){
        String exp = ("("+value+")");

        return exp.replaceAll("E","ô");
    }
    public String getValue(){
        return "" + value;
    }
    public Variable updateValue(double newVal){
        this.value=newVal;
        return this;
    }
    public double getNumericValue(){
        return value;
    }
    public boolean isEqual(Variable x){

        return x.getName().equals(""+this.name) && x.getDesc().equals(""+this.desc);
    }

}
