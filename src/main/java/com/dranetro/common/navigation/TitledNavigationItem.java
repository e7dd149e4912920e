/*
 * Sets the title and description over the base-class defaults and leaves the navigation flag
 * false.
 */
package com.dranetro.common.navigation;

public class TitledNavigationItem extends NavigationItem
{
	public TitledNavigationItem(final String pStrTitle, final String pStrDescription)
	{
		setTitle(pStrTitle);
		setDescription(pStrDescription);
	}
}
