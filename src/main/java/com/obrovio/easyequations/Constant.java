/*
 * Holds one constant's symbol, description and value; it can be built from separate strings or
 * parsed from a backtick- or "#"-separated entry, and it prints in the "#" form.
 */
package com.obrovio.easyequations;

public class Constant {
	
	String symbol,value,desc;

	public Constant(String s,String dec,String val){
		symbol=s;
		value=val;
		desc=dec;
	}
	/**
	 * The backtick form is checked first. With neither separator, all fields stay null, and fewer
	 * than three parts throws.
	 */
	public Constant(String value){
		if(value.contains("`")){
			String[]fields=value.split("`");
			symbol=fields[0];
			this.value=fields[2];
			desc=fields[1];
		}
		else if(value.contains("#")){
			String[]fields=value.split("#");
			symbol=fields[0];
			this.value=fields[2];
			desc=fields[1];
		}
		
	}
	
	
	public String getValue() {
		return value;
	}
	
	public String getValueString(){
		return "(" +value+ ")";
		}

	public String getdesc() {
		return desc;
	}

	public String getsymbol() {
		return symbol;
	}

	@Override
	public String toString() {
		return symbol + "#" + desc + "#" + value;
	}

}
