/*
 * Carries a menu item's label, description and int type, and maps a type to a pair of drawable ids
 * through the static getResourceIds. Subclasses set the protected type field directly, and callers
 * pass an item's getType() to getResourceIds to fetch its icons.
 */
package com.dranetro.common.services.core.menu;

import com.dranetro.common.DrawableIds;

public class SlideMenuBaseItem {
	
	private String label;
	private String description;
	/**
	 * Protected so that subclasses such as SlideMenuHeaderItem can assign it after the no-argument
	 * constructor has run.
	 */
	protected int type;

	/**
	 * Gives empty label and description and type 0, which getResourceIds maps to the menuType0
	 * pair.
	 */
	public SlideMenuBaseItem() {
		this("", "", 0);
	}
	
	public SlideMenuBaseItem(String label, String description, int type) {
		this.label = label;
		this.description = description;
		this.type = type;
	}
	

	// pair of drawable ids for the given menu type, {-1, -1} if the type has none
	public static int[] getResourceIds(int type) {
		
		// Each case returns immediately, so their order has no effect. Any type not listed, such
		// as 3, 14 or a negative value, falls to default.
		switch (type) {
		case 8:
			return new int[] { DrawableIds.menuType8Primary, DrawableIds.menuType8Secondary };
		case 9:
			return new int[] { DrawableIds.menuType9Primary, DrawableIds.menuType9Secondary };
		case 10:
			return new int[] { DrawableIds.menuType10Primary, DrawableIds.menuType10Secondary };
		case 11:
			return new int[] { DrawableIds.menuType11Primary, DrawableIds.menuType11Secondary };
		case 13:
			return new int[] { DrawableIds.menuType13Primary, DrawableIds.menuType13Secondary };

		case 12:
			return new int[] { DrawableIds.menuType12Primary, DrawableIds.menuType12Secondary };

		case 5:
			return new int[] { DrawableIds.menuType5Primary, DrawableIds.menuType5Secondary };
		case 7:
			return new int[] { DrawableIds.menuType7Primary, DrawableIds.menuType7Secondary };
		case 6:
			return new int[] { DrawableIds.menuType6Primary, DrawableIds.menuType6Secondary };

		case 4:
			return new int[] { DrawableIds.menuType4Primary, DrawableIds.menuType4Secondary };
		case 2:
			return new int[] { DrawableIds.menuType2Primary, DrawableIds.menuType2Secondary };
		case 16:
			return new int[] { DrawableIds.menuType16Primary, DrawableIds.menuType16Secondary };
		case 15:
			return new int[] { DrawableIds.menuType15Primary, DrawableIds.menuType15Secondary };
		case 0:
			return new int[] { DrawableIds.menuType0Primary, DrawableIds.menuType0Secondary };
		case 1:
			return new int[] { DrawableIds.menuType1Primary, DrawableIds.menuType1Secondary };

		case 22:
			return new int[] { DrawableIds.menuType22Primary, DrawableIds.menuType22Secondary };
		case 26:
			return new int[] { DrawableIds.menuType26Primary, DrawableIds.menuType26Secondary };

		default:
			// A new array is built on every call, so a caller can change the returned array
			// without affecting other callers.
			return new int[] { -1, -1 };
		}
	}


	public String getDescription() {
		return description;
	}

	public String getLabel() {
		return label;
	}

	public int getType() {
		return type;
	}

	public void setLabel(String label) {
		this.label = label;
	}


}
