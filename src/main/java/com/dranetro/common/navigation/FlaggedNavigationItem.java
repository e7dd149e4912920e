/*
 * Holds a title, a description and a boolean flag kept apart from the inherited navigation flag,
 * which both constructors leave false.
 */
package com.dranetro.common.navigation;

public class FlaggedNavigationItem extends NavigationItem
{
	private boolean flagged;
	
	public FlaggedNavigationItem()
	{
		super();
		setTitle("");
		setDescription("");
		this.flagged = false;
	}
	
	public FlaggedNavigationItem(final String pStrTitle, final String pStrDescription, final boolean pFlagged)
	{
		setTitle(pStrTitle);
		setDescription(pStrDescription);
		this.flagged = pFlagged;
	}
	
	public boolean isFlagged()
	{
		return this.flagged;
	}
	
	public void setFlagged(final boolean pFlagged)
	{
		this.flagged = pFlagged;
	}
}
