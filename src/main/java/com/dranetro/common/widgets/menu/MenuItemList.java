/*
 * Holds a serializable list of SlideMenuItem entries. prepare rebuilds that list without its null
 * entries, so after prepare getItems never returns null.
 */
package com.dranetro.common.widgets.menu;

import android.content.Context;

import com.dranetro.common.services.core.menu.SlideMenuItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The items of a side-menu list (previous searches). prepare drops the empty entries before the
 * list is shown.
 */
public class MenuItemList implements Serializable {

	private ArrayList<SlideMenuItem> items;

	public MenuItemList() {
		this(null);
	}

	public MenuItemList(ArrayList<SlideMenuItem> items) {
		this.items = items;
	}

	public ArrayList<SlideMenuItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<SlideMenuItem> items) {
		this.items = items;
	}

	/**
	 * Builds a fresh list instead of removing in place, so a null items field becomes an empty
	 * list and the list passed to the constructor or setItems is left as it was. The context
	 * argument is not read.
	 */
	public void prepare(Context context) {
		ArrayList<SlideMenuItem> prepared = new ArrayList<>();
		if (items != null) {
			for (SlideMenuItem item : items) {
				if (item != null) {
					prepared.add(item);
				}
			}
		}
		items = prepared;
	}

	@Override
	public String toString() {
		// A null list prints with nothing between the brackets, as MenuItemList[items=].
		return MenuItemList.class.getName() + "[items=" + (items != null ? items.toString() : "") + "]";
	}
}
