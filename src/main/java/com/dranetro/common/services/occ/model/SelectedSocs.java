/*
 * Holds a list of SocData selections supplied by the caller and answers queries over it: the valid
 * entries, their count, the first valid one, the first entry flagged as a filter resource, and a
 * comma-joined string of data values. The queries guarded by hasSelectedSocs return an empty list,
 * zero or null when the list is null or empty.
 */
package com.dranetro.common.services.occ.model;

import com.dranetro.common.services.core.detail.SelectedDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * selected SOC entries
 */
public class SelectedSocs extends SelectedDetails {

	/**
	 * selected entries
	 */
	private ArrayList<SocData> selectedSocs;


	/**
	 * @param selectedSocs
	 */
	public SelectedSocs(ArrayList<SocData> selectedSocs) {
		super();
		// Stores the list reference as given; null is allowed and hasSelectedSocs treats it as no
		// selection.
		this.selectedSocs = selectedSocs;
	}

	/**
	 * @return SocData
	 */
	public SocData getFilterSoc(){
		if (!hasSelectedSocs()) {
			return null;
		}

		for (SocData d : selectedSocs) {
			// Uses the negated isNotValid test rather than isValid, and returns the first
			// qualifying entry in list order.
			if (d != null && !d.isNotValid() && d.isFilterResource()) {
				return d;
			}
		}
		return null;
	}

	/**
	 * @return the selectedSocs
	 */
	public ArrayList<SocData> getSelectedSocs() {
		return selectedSocs;
	}


	/**
	 * @return the valid entries
	 */
	public ArrayList<SocData> getValidSocs() {
		ArrayList<SocData> validSocs = new ArrayList<SocData>();
		if (hasSelectedSocs()) {
			for (Iterator<SocData> iter = selectedSocs.iterator(); iter.hasNext();) {
				SocData element = iter.next();
				// add SocData only if valid
				if (element != null && element.isValid()) {
					validSocs.add(element);
				}
			}
		}
		return validSocs;
	}

	/**
	 * @return count
	 */
	public int countValidSocs() {
		int intCount = 0;
		if (!hasSelectedSocs()) {
			return intCount;
		}

		for (Iterator<SocData> iter = selectedSocs.iterator(); iter.hasNext();) {
			SocData element = iter.next();
			if (element != null && element.isValid()) {
				intCount += 1;
			}
		}
		return intCount;
	}

	/**
	 * @return String
	 */
	public String getSocDataString() {
		String strSocCode = null;
		StringBuilder sb = new StringBuilder();
		// No hasSelectedSocs check precedes this loop, so the list must be non-null when this is
		// called.
		for (Iterator<SocData> iter = selectedSocs.iterator(); iter.hasNext();) {
			SocData element = iter.next();
			// Skips null entries, entries for which isNotValid is true, and entries whose trimmed
			// data the inherited isValidCode rejects.
			if (element == null || element.isNotValid()
					|| !isValidCode(element.getData().trim())) {
				continue;
			}
			sb.append(element.getData().trim());
			sb.append(",");
		}
		strSocCode = sb.toString();
		// remove last comma
		if (strSocCode.length() > 2 && strSocCode.contains(",")
				&& strSocCode.lastIndexOf(",") == strSocCode.length() - 1) {
			strSocCode = strSocCode.substring(0, strSocCode.length() - 1).trim();
		} else {
			strSocCode = strSocCode.trim();
		}
		return strSocCode;
	}

	/**
	 * @return SocData
	 */
	public SocData getFirstValidSoc() {
		if (!hasSelectedSocs()) {
			return null;
		}

		for (SocData sd : selectedSocs) {
			if (sd != null && sd.isValid()) {
				return sd;
			}
		}
		return null;
	}

	/**
	 * @return boolean
	 */
	public boolean hasSelectedSocs(){
		return selectedSocs != null && selectedSocs.size() > 0;
	}

	/**
	 * @param selectedSocs
	 *            the selectedSocs to set
	 */
	public void setSelectedSocs(ArrayList<SocData> selectedSocs) {
		this.selectedSocs = selectedSocs;
	}

	@Override
	public String toString() {
		return "[" + "selectedSocs="
				+ (selectedSocs != null ? Arrays.toString(selectedSocs.toArray()) : "")
				+ "]";
	}

}
