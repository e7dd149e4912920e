package com.dranetro.common.services.core.search;

/**
 * Holds one search term value with an optional label, a weight, an index and an exact-match flag.
 * The value, label and flag can change after construction.
 */
public class SearchTerm {

	private  int index;
	private  String value;
	private  String label = null;
	private int weight = 0;
	private boolean exact = false;

	/**
	 * Defaults are index 0, empty value and weight 0.
	 */
	public SearchTerm() {
		this(0, "", 0);
	}

	public SearchTerm(int index, String value, int weight) {
		this.index = index;
		this.value = value;
		this.weight = weight;
	}

	public int getWeight() {
		return this.weight;
	}

	public String getLabel() {
		return this.label;
	}

	public String getValue() {
		return this.value;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setExact(boolean bool) {
		this.exact = bool;
	}

	public void setValue(String s) {
		this.value = s;
	}
}
