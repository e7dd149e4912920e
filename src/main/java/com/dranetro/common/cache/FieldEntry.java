/*
 * Holds one keyed string field with flags saying whether a registration form requires and displays
 * it. Every public constructor funnels into one varargs constructor that reads the flags by
 * position, and afterward only the value and the displayed flag can change.
 */
package com.dranetro.common.cache;

public class FieldEntry {
	private int key;
	private String value;
	private Object obj;
	
	 private  boolean bIsRegFieldRequired = false;
	 private  boolean bIsRegFieldDisplayed = false;
	 
	 private  boolean bIsExtra = false;
	 	 
	/**
	 * The argument lands in the displayed slot of the four-argument constructor, so required ends
	 * up false, displayed equals the argument, and the value is "".
	 */
	public FieldEntry(int key, boolean bIsRegFieldRequired) {
		this(key, "", false, bIsRegFieldRequired);
	}
	
	
	
	/**
	 * Chains with required false; the private four-argument step then adds displayed true.
	 */
	public FieldEntry(int key, String strVal) {
		this(key, strVal, false);
	}
	
	public FieldEntry(int key, String strVal, boolean bIsRegFieldRequired) {
		this(key, null, strVal, bIsRegFieldRequired);
	}
	
	
	public FieldEntry(int key, String strVal, boolean bIsRegFieldRequired, boolean isDisplayed) {
		this(key, null, strVal, bIsRegFieldRequired, isDisplayed);
	}
	
	
	/**
	 * Supplies displayed as true for the shorter constructors.
	 */
	private FieldEntry(int key, Object obj, String strVal, boolean bIsRegFieldRequired) {
		 this(key, obj, strVal, bIsRegFieldRequired, true);
	}
	
	
	/**
	 * Flags are read by position: index 0 is required, 1 is displayed, 2 is extra; a null or short
	 * array leaves the missing flags false, so (true) gives required true and displayed false.
	 */
	private FieldEntry(int key, Object obj, String strVal, boolean ...arrBooleans) {
		this.key = key;
		this.obj = obj;
		this.value = strVal;
		
		this.bIsRegFieldRequired = 
		( null != arrBooleans && arrBooleans.length > 0 && arrBooleans[0]);
		
		this.bIsRegFieldDisplayed =
		( null != arrBooleans && arrBooleans.length > 1 && arrBooleans[1]);
		
		// True only when a third flag exists and is true.
		this.bIsExtra =
		!( null == arrBooleans || arrBooleans.length <= 2 || !arrBooleans[2]);
	} //end FieldEntry

	
	
	public int getKey() {
		return key;
	}
	
	public String getValue() {
		return value;
	}
	
	/**
	 * @return the bIsRegFieldDisplayed
	 */
	public boolean isRegFieldDisplayed() {
		return bIsRegFieldDisplayed;
	}
	
	/**
	 * @return the bIsRegFieldRequired
	 */
	public boolean isRegFieldRequired() {
		return bIsRegFieldRequired;
	}
	
	/**
	 * @param bIsRegFieldDisplayed the bIsRegFieldDisplayed to set
	 */
	public void setRegFieldDisplayed(boolean bIsRegFieldDisplayed) {
		this.bIsRegFieldDisplayed = bIsRegFieldDisplayed;
	}
	
	public void setValue(String strVal) {
		this.value = strVal;
	}
	
	
	@Override
	public String toString() {
		return FieldEntry.class.getName()
		+ "[key=" + key
		+ ",bIsRegFieldRequired=" + bIsRegFieldRequired
		+ ",bIsRegFieldDisplayed=" + bIsRegFieldDisplayed
		+ ",strVal=" + value
		+ ",obj=" + obj
		+ "]";
	}
	
	
}
