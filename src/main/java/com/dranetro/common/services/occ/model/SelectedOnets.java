/*
 * Holds a list of OnetData selections supplied by the caller and derives views of it: the valid
 * entries, their count, the first valid one, and a comma-joined string of data values. A null or
 * empty list yields an empty list, zero, null or an empty string rather than an exception.
 */
package com.dranetro.common.services.occ.model;

import com.dranetro.common.services.core.detail.SelectedDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * selected O*NET entries
 *
 */
public class SelectedOnets extends SelectedDetails {

	/**
	 * selected entries
	 */
	private ArrayList<OnetData> selectedOnets;

	/**
	 * @param selectedOnets
	 */
	public SelectedOnets(ArrayList<OnetData> selectedOnets) {
		super();
		// Keeps the given list reference itself, so later changes to the caller's list are seen
		// here; null is allowed and counts as no selection.
		this.selectedOnets = selectedOnets;
	}

	/**
	 * @return the selectedOnets
	 */
	public ArrayList<OnetData> getSelectedOnets() {
		return selectedOnets;
	}


	/**
	 * @return ArrayList
	 */
	public ArrayList<OnetData> getValidOnets() {
		// A new list in original order is returned even when nothing qualifies, so callers never
		// get null.
		ArrayList<OnetData> validOnets = new ArrayList<OnetData>();
		if (hasSelectedOnets()) {
			for (OnetData onetDataEntry : selectedOnets) {
				// add entry only if valid
				if (onetDataEntry != null && onetDataEntry.isValid()) {
					validOnets.add(onetDataEntry);
				}
			}
		}
		return validOnets;
	}

	/**
	 * @return count
	 */
	public int countValidOnets() {
		int intCount = 0;
		if (!hasSelectedOnets()) {
			return intCount;
		}

		for (OnetData onetDataEntry : selectedOnets) {
			if (onetDataEntry != null && onetDataEntry.isValid()) {
				intCount += 1;
			}
		}
		return intCount;
	}

	/**
	 * @return String
	 */
	public String getSelectedDataString() {
		String strOnetCode = null;
		StringBuilder sb = new StringBuilder();
		if (selectedOnets != null && selectedOnets.size() > 0) {
			for (Iterator<OnetData> iter = selectedOnets.iterator(); iter.hasNext();) {
				OnetData element = iter.next();
				// Entries are filtered only on their trimmed data value and the inherited
				// isValidCode; isValid is not consulted here.
				if (element == null || element.getData() == null
						|| "".equals(element.getData().trim())
						|| !isValidCode(element.getData().trim())) {
					continue;
				}
				sb.append(element.getData().trim());
				sb.append(",");
			}
		}
		// Example: if isValidCode accepts data values " A " and "B", the builder holds "A,B," and
		// the trailing comma is cut to give "A,B"; with no accepted entry the result is "".
		strOnetCode = sb.toString().trim();
		// remove last comma
		if (strOnetCode.contains(",")
				&& strOnetCode.lastIndexOf(",") == strOnetCode.length() - 1) {
			strOnetCode = strOnetCode
					.substring(0, strOnetCode.length() - 1);
		}
		return strOnetCode;
	}

	/**
	 * @return OnetData
	 */
	public OnetData getFirstValidOnet() {
		if (!hasSelectedOnets()) {
			return null;
		}

		// Returns the earliest entry in list order that is non-null and valid.
		for (OnetData onetDataEntry : selectedOnets) {
			if (onetDataEntry != null && onetDataEntry.isValid()) {
				return onetDataEntry;
			}
		}
		return null;
	}

	/**
	 * @return boolean
	 */
	public boolean hasSelectedOnets(){
		return selectedOnets != null && selectedOnets.size() > 0;
	}

	/**
	 * @param selectedOnets
	 *            the selectedOnets to set
	 */
	public void setSelectedOnets(ArrayList<OnetData> selectedOnets) {
		this.selectedOnets = selectedOnets;
	}

	@Override
	public String toString() {
		return "[" + "selectedOnets="
				+ (selectedOnets != null ? Arrays.toString(selectedOnets.toArray()) : "") + "]";
	}

}
