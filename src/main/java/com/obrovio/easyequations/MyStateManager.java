/*
 * Holds mutable shared state: a complex-mode flag, and variable names and Variable objects with
 * plain getters and setters, plus ad timing fields seeded in the constructor.
 */
package com.obrovio.easyequations;

public class MyStateManager {

    private boolean ComplexMode = false;
    private String[] VariableString = null;
    private Variable[] Variables = null;
    private boolean adShowed     = false;
    private long adShowedTime    = 0;

    MyStateManager() {
        this.adShowedTime = System.currentTimeMillis();
    }

    public boolean isComplexMode() {
        return ComplexMode;
    }

    public void setComplexMode(boolean complexMode) {
        ComplexMode = complexMode;
    }

    public String[] getVariableString() {
        return VariableString;
    }

    public void setVariableString(String[] variableString) {
        VariableString = variableString;
    }

    public Variable[] getVariables() {
        return Variables;
    }

    public void setVariables(Variable[] variables) {
        Variables = variables;
    }

    /**
     * Counts VariableString, not Variables; null gives 0, and the byte cast wraps lengths above
     * 127.
     */
    public byte getVariablesLength(){
        return (byte)((VariableString == null) ? 0 : VariableString.length);
    }

}
