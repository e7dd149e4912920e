/*
 * Orders DetailData items either by key or by data text, chosen once in the constructor. Both
 * orderings put null items and null text last, then blank text after non-blank, then reset-enabled
 * headers ahead of other items, and finally compare the text ignoring case.
 */
package com.dranetro.common.services.storage.model;

import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataHeader;

import java.io.Serializable;
import java.util.Comparator;

public class KeyValueSort implements Comparator<DetailData>, Serializable
{
	private static final long serialVersionUID = -1243620457604479474L;
	/**
	 * True sorts on getKey, false on getData; it is fixed for the comparator's life.
	 */
	private boolean byKey;

	public KeyValueSort(boolean byKey)
	{
		this.byKey = byKey;
	}

	/**
	 * Returns negative when one should come first. Example: data "b" and "A", neither a reset
	 * header, gives a positive result, so "A" sorts first.
	 */
	private int compareByData(DetailData one, DetailData two)
	{
		if(one == null && two == null)
		{
			return 0;
		}
		else if(one != null && two == null)
		{
			return -1;
		}
		else if(one == null)
		{
			return 1;
		}

		// Both items are non-null here. Null text sorts last, then trim() makes whitespace-only
		// text count as blank so it sorts after any non-blank text, e.g. "  " after "z".
		if(one.getData() == null && two.getData() == null)
		{
			return 0;
		}
		else if(one.getData() != null && two.getData() == null)
		{
			return -1;
		}
		else if(one.getData() == null && two.getData() != null)
		{
			return 1;
		}
		else if("".equals(one.getData().trim()) && "".equals(two.getData().trim()))
		{
			return 0;
		}
		else if(!"".equals(one.getData().trim()) && "".equals(two.getData().trim()))
		{
			return -1;
		}
		else if("".equals(one.getData().trim()) && !"".equals(two.getData().trim()))
		{
			return 1;
		}

		// A header with reset enabled goes ahead of any item without it, whatever its text.
		boolean oneReset = one instanceof DetailDataHeader && ((DetailDataHeader)one).isResetEnabled();
		boolean twoReset = two instanceof DetailDataHeader && ((DetailDataHeader)two).isResetEnabled();
		if(oneReset != twoReset)
		{
			return oneReset ? -1 : 1;
		}

		return one.getData().compareToIgnoreCase(two.getData());
	}

	private int compareByKey(DetailData one, DetailData two)
	{
		if(one == null && two == null)
		{
			return 0;
		}
		else if(one != null && two == null)
		{
			return -1;
		}
		else if(one == null)
		{
			return 1;
		}

		if(one.getKey() == null && two.getKey() == null)
		{
			return 0;
		}
		else if(one.getKey() != null && two.getKey() == null)
		{
			return -1;
		}
		else if(one.getKey() == null && two.getKey() != null)
		{
			return 1;
		}
		else if("".equals(one.getKey().trim()) && "".equals(two.getKey().trim()))
		{
			return 0;
		}
		else if(!"".equals(one.getKey().trim()) && "".equals(two.getKey().trim()))
		{
			return -1;
		}
		else if("".equals(one.getKey().trim()) && !"".equals(two.getKey().trim()))
		{
			return 1;
		}

		// Same reset-header rule as compareByData, applied before the key text is compared.
		boolean oneReset = one instanceof DetailDataHeader && ((DetailDataHeader)one).isResetEnabled();
		boolean twoReset = two instanceof DetailDataHeader && ((DetailDataHeader)two).isResetEnabled();
		if(oneReset != twoReset)
		{
			return oneReset ? -1 : 1;
		}

		return one.getKey().compareToIgnoreCase(two.getKey());
	}

	@Override
	public int compare(DetailData one, DetailData two)
	{
		if(byKey)
		{
			return compareByKey(one, two);
		}

		return compareByData(one, two);
	}
}
