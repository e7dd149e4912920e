/*
 * Compares SurveyOption items by description or, when the constructor flag is set, by id. Either
 * way null items and null values sort last, blank values after non-blank ones, and the rest by
 * case-insensitive string order.
 */
package com.dranetro.common.services.storage.model;

import app.application.api.SurveyOption;

import java.util.Comparator;

public class SelectableFileSort implements Comparator<SurveyOption>
{
	/**
	 * Fixed at construction; false means description, true means id.
	 */
	private boolean bUseSecondKey = false;

	public SelectableFileSort(boolean bUseSecondKey)
	{
		this.bUseSecondKey = bUseSecondKey;
	}

	private int compareByFirstKey(SurveyOption one, SurveyOption two)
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

		// Both options are non-null here; trim() treats whitespace-only descriptions as blank.
		if(one.getDescription() == null && two.getDescription() == null)
		{
			return 0;
		}
		else if(one.getDescription() != null && two.getDescription() == null)
		{
			return -1;
		}
		else if(one.getDescription() == null && two.getDescription() != null)
		{
			return 1;
		}
		else if("".equals(one.getDescription().trim()) && "".equals(two.getDescription().trim()))
		{
			return 0;
		}
		else if(!"".equals(one.getDescription().trim()) && "".equals(two.getDescription().trim()))
		{
			return -1;
		}
		else if("".equals(one.getDescription().trim()) && !"".equals(two.getDescription().trim()))
		{
			return 1;
		}
		else
		{
			// Example: descriptions "apple" and "Banana" give a negative result, so "apple" comes
			// first, where case-sensitive order would put "Banana" first.
			return one.getDescription().compareToIgnoreCase(two.getDescription());
		}
	}

	private int compareBySecondKey(SurveyOption one, SurveyOption two)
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

		// Unlike KeyValueSort there is no reset-header step; ids go straight from the blank checks
		// to text order.
		if(one.getId() == null && two.getId() == null)
		{
			return 0;
		}
		else if(one.getId() != null && two.getId() == null)
		{
			return -1;
		}
		else if(one.getId() == null && two.getId() != null)
		{
			return 1;
		}
		else if("".equals(one.getId().trim()) && "".equals(two.getId().trim()))
		{
			return 0;
		}
		else if(!"".equals(one.getId().trim()) && "".equals(two.getId().trim()))
		{
			return -1;
		}
		else if("".equals(one.getId().trim()) && !"".equals(two.getId().trim()))
		{
			return 1;
		}
		else
		{
			return one.getId().compareToIgnoreCase(two.getId());
		}
	}

	@Override
	public int compare(SurveyOption one, SurveyOption two)
	{
		if(bUseSecondKey) { return compareBySecondKey(one, two); }

		return compareByFirstKey(one, two);
	}
}
