/*
 * Text holder for a labelled range with a code and integer bounds. The constructor routes the text
 * through setValue and stores both bounds exactly as given, without comparing them.
 */
package com.dranetro.common.apply.state;

public class RangeItem extends TextHolder {
	
	private String code;
	private int minValue;
	private int maxValue;
	
	public RangeItem(String text,String code,int minValue,int maxValue) {
		this.setValue(text);
		this.code=code;
		this.minValue=minValue;
		this.maxValue=maxValue;		
	}
	
	public int getMaxValue() {
		return maxValue;
	}
	
	public int getMinValue() {
		return minValue;
	}
}
