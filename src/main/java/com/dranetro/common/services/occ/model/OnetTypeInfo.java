/*
 * An immutable holder of a group code, a label and four icon resource ids, kept in one array whose
 * position encodes the selected and preferred state.
 */
package com.dranetro.common.services.occ.model;

/**
 * Marker info of one O*NET major group: its code, its label and its four icons (plain, selected,
 * preferred, selected and preferred).
 */
public class OnetTypeInfo {

	private final Integer code;
	private final String label;
	private final int[] icons;

	public OnetTypeInfo(Integer code, String label, int icon, int selectedIcon, int preferredIcon,
			int selectedPreferredIcon) {
		this.code = code;
		this.label = label;
		// The array order fixes the index used by getIcon: 1 is added for selected and 2 for
		// preferred, so selected and preferred is 1 + 2 = 3.
		this.icons = new int[]{icon, selectedIcon, preferredIcon, selectedPreferredIcon};
	}

	public Integer getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * @param index 0 plain, 1 selected, 2 preferred, 3 selected and preferred
	 */
	public int getIcon(int index) {
		// An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return icons[index];
	}
}
