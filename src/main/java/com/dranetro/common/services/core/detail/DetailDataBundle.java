/*
 * Wraps a list of DetailData entries with a type, a view id, a refresh flag and a filter string.
 * getSelectionState reads the list to decide a selection flag, and the other members just store
 * values the caller sets. The list is kept by reference, so changes made through getKeyValueData
 * or to a list passed in are seen by later calls.
 */
package com.dranetro.common.services.core.detail;

import app.html.DigitUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailDataBundle implements Serializable {
	
	private static final long serialVersionUID = -1262404314014149294L;
	
	protected int type;
	protected ArrayList<DetailData> keyValueData;
	private int viewId;
	private boolean refresh;
	private String filter;

	/**
	 * Defaults to type 0 and a null list, which getSelectionState treats as true.
	 */
	public DetailDataBundle() {
		this(0);
	}

	public DetailDataBundle(int type) {
		this(type, null);
	}
	
	/**
	 * Stores the given list as is, without copying it; view id starts at -1, refresh at false and
	 * filter at an empty string.
	 */
	public DetailDataBundle(int type, ArrayList<DetailData> keyValueData){
		super();
		this.type = type;
		this.keyValueData = keyValueData;
		viewId = -1;
		refresh = false;
		filter = ""; 
	}
	
	public String getFilter() {
		return filter;
	}

	public ArrayList<DetailData> getKeyValueData() {
		return keyValueData;
	}

	/**
	 * @return the selectionState -- true for ten or fewer entries; otherwise true only
	 * if some entry has a non-empty key that passes the digit check
	 */
	public boolean getSelectionState() {
		// A null list or one of size 10 or less skips the scan and keeps true. At 11 entries the
		// result starts false and flips only if a key passes.
		boolean selectionState = true;
		if (getKeyValueData() != null && getKeyValueData().size() > 10) {
			selectionState = false;
			for (DetailData detailData : getKeyValueData()) {
				// Null entries and null or blank keys are ruled out before the digit check, so
				// DigitUtils.isNumeric only ever receives a trimmed, non-empty key.
				if (detailData != null && detailData.getKey() != null && !"".equals(detailData.getKey().trim())
						&& DigitUtils.isNumeric(detailData.getKey().trim())) {
					selectionState = true;
					// The first passing key is enough, so the rest of the list is not scanned.
					break;
				}
			}
		}
		
		return selectionState;
	}

	public int getType() {
		return type;
	}
	
	public int getViewId() {
		return viewId;
	}
	
	public boolean isInNeedOfRefreshing() {
		return refresh;
	}
	
	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setKeyValueData(ArrayList<DetailData> keyValueData) {
		this.keyValueData = keyValueData;
	}
	
	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public String toString() {
		return getClass().getName() + "[type=" + type + "data=" + keyValueData + "]";
	}

}
