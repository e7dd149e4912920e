/*
 * Creates a Terminal whose terminal name is the given title, set after the no-argument super
 * constructor runs.
 */
package com.dranetro.common.navigation;

import c.a.a.terminal.Terminal;

public class TitleOnlyNavigationItem extends Terminal
{
	public TitleOnlyNavigationItem(final String pStrTitle)
	{
		super();
		setTerminalName(pStrTitle);
	}
}
