/*
 * Text holder describing one way to apply: a flag, a title, a note, a maximum length and a text of
 * its own. A static helper turns a numeric apply type into a constant name.
 */
package com.dranetro.common.apply.state;

public class ApplyMethodItem extends TextHolder {
	
	private boolean flagged;
	private String title;
	private String note;
	private int maxLength;
	private String text;
	
	/**
	 * The maximum length defaults to 5 and the text to an empty string rather than null. The
	 * inherited value stays "" from the TextHolder no-arg constructor.
	 */
	public ApplyMethodItem() {
		this.flagged=false;
		this.title=null;
		this.note=null;		
		this.maxLength=5;
		this.text="";
	}
	
	/**
	 * Maps the codes 0 to 9, 13 and 14 to constant names; any other code, such as 10, falls
	 * through the switch and yields "".
	 */
	public static String describeType(int what) {
		
		switch (what) {
			case 0 : return "STAFF_REVIEWED";				
			case 1 : return "IN_PERSON_TYPE";				
			case 2 : return "EMAIL_TYPE";				
			case 3 : return "TELEPHONE_EMPLOYER_TYPE";				
			case 4 : return "FAX_INFORMATION_TO_EMPLOYER_TYPE";				
			case 5 : return "MAIL_INFORMATION_TO_EMPLOYER_TYPE";				
			case 6 : return "ONE_STOP_TYPE";				
			case 7 : return "ONLINE_APPLICATION_FORM_TYPE";				
			case 8 : return "DROPOFF_TYPE";				
			case 9 : return "COMPANY_WEBSITE_TYPE";			
			case 14 : return "SOSA";
			case 13 : return "JOB_FAIR_TYPE";
		}
		return "";
		
	}
	
	public String getTitle() {
		return this.title;
	}
	/**
	 * Returns this class's own text field, which is separate from the inherited getValue();
	 * setting one leaves the other unchanged.
	 */
	public String getText() {
		return this.text;
	}
	public int getMaxLength() {
		return this.maxLength;
	}
	
	public boolean isFlagged() {
		return flagged;
	}
	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	
	public void setTitle(String title) {
		this.title=title;
	}
	public void setText(String text) {
		this.text=text;
	}
	public void setNote(String note) {
		this.note=note;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength=maxLength;
	}
	
}
