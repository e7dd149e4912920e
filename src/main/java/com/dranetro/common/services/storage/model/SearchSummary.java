/*
 * Holds a snapshot of one job search: its search key, the formatted time it was taken and the
 * number of results. fromResults fills it from a response, taking the key from the request or
 * generating one when the request has none. Equality and hashing use the date, key and has-count
 * flag, not the count.
 */
package com.dranetro.common.services.storage.model;

import app.search.response.JobSearchResponse;
import app.util.dates.DateUtils;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

public class SearchSummary
{
	private int count = 0;
	private String searchKey = null;
	private String date = "no date";
	/**
	 * When false on either side, equals reports the two summaries as unequal unless they are the
	 * same instance.
	 */
	private boolean bHasCount = true;

	public SearchSummary()
	{
	}

	public static SearchSummary fromResults(JobSearchResponse results)
	{
		SearchSummary summary = new SearchSummary();			// instantiate

		// date
		DateUtils us = new DateUtils();				// datetime stuff
		summary.setDate(us.formatCurrent(2));

		// search key & count
		summary.applyRequest(results.getRequest());
		summary.setCount(results.getResults().size());

		return summary;
	}

	public void applyRequest(VosJobSearchRequest req)
	{
		if(req == null) { return; }

		String key = null;

		// A null or blank stored key falls back to generateSearchKey(true); if that is also null
		// or blank, the summary keeps its current key unchanged.
		if(req.getSearchKey() == null 
		|| "".equals(req.getSearchKey().trim()))
		{
			key =  req.generateSearchKey(true);			// generate
			if(key == null)      { return; }
			if("".equals(key.trim())) { return; }
		}
		else
		{
			key = req.getSearchKey();
		}

		setSearchKey(key);				// there is search key
	}

	public int getCount()
	{
		return count;
	}

	public String getDate()
	{
		return date;
	}

	public String getSearchKey()
	{
		return searchKey;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(obj == null) { return false; }
		if(this == obj) { return true; }
		Class<?> clz1 = obj.getClass();
		if(!SearchSummary.class.equals(clz1)) { return false; }
		SearchSummary that = (SearchSummary)obj;

		if(this.date == null)
		{
			if(that.date != null)
			{
				return false;
			}
		}
		else if(!this.date.equals(that.date))
		{
			return false;
		}

		if(this.searchKey == null)
		{
			if(that.searchKey != null)
			{
				return false;
			}
		}
		else if(!this.searchKey.equals(that.searchKey))
		{
			return false;
		}

		// Checked after date and key, so two summaries with matching date and key still differ if
		// either has no count.
		if(!this.bHasCount || !that.bHasCount) { return false; }

		return true;						 // equal
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public void setHasCount(boolean bHasCount)
	{
		this.bHasCount = bHasCount;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result;		// count is not compared by equals()
		// bHasCount is hashed even though equals only uses it to reject; equal objects both have
		// it true, so their hashes still agree.
		result = prime * result + (bHasCount ? 1 : 0);
		result = prime * result + ((date == null) ? 0 : date.hashCode());
		result = prime * result + ((searchKey == null) ? 0 : searchKey.hashCode());

		return result;
	}

	public void setSearchKey(String key)
	{
		searchKey = key;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(SearchSummary.class.getName());
		sb.append("[");
		sb.append("count="); sb.append(count);
		sb.append("date="); sb.append(date); sb.append(",");
		sb.append("bHasCount="); sb.append(bHasCount); sb.append(",");
		sb.append("key"); sb.append(searchKey);
		sb.append("]");

		return sb.toString();
	}
}
