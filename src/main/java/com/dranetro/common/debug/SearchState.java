/*
 * Keeps one shared, lazily created SearchState holding the search screen's state: start flags,
 * view state, paging and sort values, coordinates, location, search criteria, the latest job
 * search and one-stop-center responses, job detail headers, apply model, last apply URL and a
 * session id. Callers reach it through getInstance and then use plain setters or the with...
 * methods, which return the same instance so calls can be chained. Most setters and
 * applySearchRequest write while holding the private lock, while the getters return fields
 * directly. applySearchRequest folds a request into the stored SearchCriteria, creating it on
 * first use, and describeState renders chosen groups of fields into a debug string.
 */
package com.dranetro.common.debug;

import android.net.Uri;

import app.search.response.JobSearchResponse;
import app.search.response.OneStopCentersResponse;
import app.search.response.SearchFilters;

import com.dranetro.common.services.core.search.SearchCriteria;
import com.dranetro.common.services.geography.model.PostalAddress;
import com.dranetro.gsimobilewslib.communications.model.MonitorPosts;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.mobile_apply.model.DocumentInfo;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import java.util.ArrayList;

/**
 * <H1>SearchState</H1>
 */

public class SearchState
{
	private boolean startSearch = false;
	private boolean startSearchUpdates = false;
	/**
	 * Kept at zero or above when written through withViewState, which stores non-positive input as
	 * 0.
	 */
	private int viewState = 0;
	/**
	 * Separate from pageIndex; setPage and setPageIndex each write only their own field.
	 */
	private int page = 0;
	/**
	 * Monitor that the synchronized setters and applySearchRequest hold while writing; reads
	 * through the getters do not take it.
	 */
	private final Object lock = new Object();
	/**
	 * Created on the first getInstance call; the with... methods return it for chaining.
	 */
	private static SearchState instance = null;
	private GeoCoordinates deviceCoordinates = null;
	private GeoCoordinates searchCoordinates = null;
	private GeoCoordinates userCoordinates = null;
	private PostalAddress searchLocation = null;
    private PostalAddress searchLocationDetails = null;
    /**
     * Created on demand by applySearchRequest when still null, or replaced whole by setSearchData.
     */
    private SearchCriteria searchData = null;
    private String sessionId = null;
    private String lastApplyUrl = null;
    private Uri uri = null;

	/**
	 * Read by hasSearchResults and printed by describeState in case 5 and the default case.
	 */
	private JobSearchResponse jobSearchResponse = null;
	private VosJobDetailHeader lastJobDetail = null;
	private VosJobDetailHeader jobDetailHeader = null;
    private OneStopCentersResponse oneStopCenterResponse = null;
	private ArrayList<MonitorPosts> monitorPosts = null;
	private ArrayList<String> savedIds = null;
	private SearchFilters pendingAction = null;
	private VosJobApplicationDetailResponse applicationDetail = null;
	private int pageIndex = 0;
	private boolean jobSearchFlag = false;
	private VosJobSearchRequest searchRequest = null;
    private DocumentInfo applyModel = null;
    private int sortOrder = 0;
    private int messageCount = 0;

    /**
	 * Constructor
	 */
	private SearchState()
	{
	}

	// GETTERS

	/**
	 * Singleton accessor.
	 */
	public static SearchState getInstance()
	{
		// Creates the instance only when none exists yet, so every later call returns the same
		// object and all fields persist across callers.
		if (instance == null) {instance = new SearchState();}
        return instance;
	}
	

	/**
	 * Accessor.
	 */
	public boolean isStartSearch()
	{
		return startSearch;
	}

    /**
     * Accessor.
     */
    public boolean isStartSearchUpdates()
    {
        return startSearchUpdates;
    }

	/**
	 * Accessor.
	 */
	public int getViewState()
	{
		return viewState;
	}

	/**
     * Accessor.
	 * Returns status about the search results
     * list being empty (false) or not empty (true).
	 */
	public boolean hasSearchResults()
	{
		// True only when a response is stored, its result list is non-null and holds at least one
		// entry; a null response, a null list or an empty list each yield false. Each check
		// re-reads the field through getJobSearchResponse.
		return ((getJobSearchResponse() != null) && (getJobSearchResponse().getResults() !=null)
				&& (getJobSearchResponse().getResults().size() > 0));
	}

	/**
	 * Accessor.
	 */
	public VosJobApplicationDetailResponse getApplicationDetail()
	{
		return applicationDetail;
	}

	// SETTERS
	
	/**
	 * Sets the device coordinates member
	 * variable. 
	 * @param deviceCoordinates
	 */
	public void setDeviceCoordinates(GeoCoordinates deviceCoordinates) 
	{
		synchronized(lock)
		{
			this.deviceCoordinates = deviceCoordinates;
		}
	}
	
	/**
	 * Sets the search coordinates member
	 * variable. 
	 * @param coordinates
	 */
	public void setSearchCoordinates(GeoCoordinates coordinates) 
	{
		synchronized(lock)
		{
			this.searchCoordinates = coordinates;
		}
	}


	/**
	 * Sets start search flags
	 * @param startSearch
	 * @param startSearchUpdates
	 */
	public void setSearchFlags(boolean startSearch, boolean startSearchUpdates)
	{
		// Both flags are written within one hold of the lock, so another synchronized writer
		// cannot interleave between the two assignments.
		synchronized(lock)
		{
			this.startSearch = startSearch;
			this.startSearchUpdates = startSearchUpdates;
		}
	}

	/**
	 * Sets the start search updates flag.
	 * @param startSearchUpdates
	 */
	public void setStartSearchUpdates(boolean startSearchUpdates)
	{
		synchronized(lock)
		{
			this.startSearchUpdates = startSearchUpdates;
		}
	}

	/**
	 * Sets the user coordinates member variable.
	 * @param userCoordinates
	 */
	public void setUserCoordinates(GeoCoordinates userCoordinates)
	{
		synchronized(lock)
		{
			this.userCoordinates = userCoordinates;
		}
	}
	
	/**
	 * Sets the search location member variable.
	 * @param searchLocation
	 */
	public void setSearchLocation(PostalAddress searchLocation) 
	{
		synchronized(lock)
		{
			this.searchLocation = searchLocation;
		}
	}

	/**
	 * Sets the search data member variable.
	 * @param searchData
	 */
	public void setSearchData(SearchCriteria searchData)
	{
		synchronized(lock)
		{
			this.searchData = searchData;
		}
	}


	/**
	 * Sets the start search flag.
	 * @param startSearch
	 */
	public SearchState withStartSearch(boolean startSearch)
	{
		synchronized(lock)
		{
			this.startSearch = startSearch;
		}
		// The private constructor is called only from getInstance, so instance is this object and
		// returning it lets calls chain, e.g.
		// getInstance().withStartSearch(true).withJobSearchFlag(false).
		return instance;
	}

    public void setOneStopCenterResponse(OneStopCentersResponse oneStopCenterResponse)
    {
        synchronized(lock)
        {
            this.oneStopCenterResponse = oneStopCenterResponse;
        }
    }

    public SearchState withJobSearchFlag(boolean jobSearchFlag)
	{
		synchronized(lock)
		{
			this.jobSearchFlag = jobSearchFlag;
		}
		return instance;
	}

	/**
	 * Sets the SID.
	 * @param sessionId
	 */
	public SearchState withSessionId(String sessionId)
	{
		synchronized(lock)
		{
			this.sessionId = sessionId;
		}
		return instance;
		
	}

	/**
	 * Stores a search view pending action.
	 * @param action
	 */
	public void setPendingAction(SearchFilters action)
	{
		this.pendingAction = action;
	}

    public void setSearchRequest(VosJobSearchRequest searchRequest)
    {
        synchronized(lock)
        {
            this.searchRequest = searchRequest;
        }
    }

    public void setApplicationDetail(VosJobApplicationDetailResponse detail)
    {
        synchronized(lock)
        {
            this.applicationDetail = detail;
        }
    }

    public void setJobSearchResponse(JobSearchResponse jobSearchResponse)
    {
        synchronized(lock)
        {
            this.jobSearchResponse = jobSearchResponse;
        }
    }

    public void setLastApplyUrl(String lastApplyUrl)
    {
        synchronized(lock)
        {
            this.lastApplyUrl = lastApplyUrl;
        }
    }

    public void setLastJobDetail(VosJobDetailHeader lastJobDetail)
    {
        synchronized(lock)
        {
            this.lastJobDetail = lastJobDetail;
        }
    }

    public void setJobDetailHeader(VosJobDetailHeader jobDetailHeader)
    {
        synchronized(lock)
        {
            this.jobDetailHeader = jobDetailHeader;
        }
    }

    public void setApplyModel(DocumentInfo applyModel)
    {
        synchronized(lock)
        {
            this.applyModel = applyModel;
        }
    }

    public void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}

    public void setMonitorPosts(ArrayList<MonitorPosts> monitorPosts)
    {
        synchronized(lock)
        {
            this.monitorPosts = monitorPosts;
        }
    }

    public void setSavedIds(ArrayList<String> savedIds)
    {
        synchronized(lock)
        {
            this.savedIds = savedIds;
        }
    }

    /**
     * Sets a page value
     * @param page
     */
    public void setPage(int page)
    {
        synchronized(lock)
        {
            this.page = page;
        }
    }

    /**
     * Sets the UI view state for the search UI.
     * Negative values are stored as zero.
     * @param viewState
     */
    public SearchState withViewState(int viewState)
    {
        synchronized(lock)
        {
            this.viewState = viewState;

            // Clamps the stored value: withViewState(-3) stores 0, withViewState(0) stores 0,
            // withViewState(2) stores 2.
            if(this.viewState <= 0)
            {
                this.viewState = 0;
            }
        }
        return instance;
    }

    /**
     * Applies the given request to the search data,
     * creating the search data if there is none yet.
     * A null request is ignored.
     * @param request
     */
    public void applySearchRequest(VosJobSearchRequest request)
    {
		// A null request returns before the lock is taken and leaves the stored criteria
		// unchanged.
		if(request == null)
		{
			return;
		}
		else
		{
			synchronized(lock)
			{
				// Reading and replacing the criteria inside one lock hold keeps two concurrent
				// callers from each creating a new SearchCriteria; setSearchData locks the same
				// monitor again, which Java permits because intrinsic locks are reentrant.
				SearchCriteria data = getSearchData();
				if(data == null)
				{
					// The new criteria is filled from the request before setSearchData stores it,
					// so the stored object is never seen unfilled by another locked writer.
					data = new SearchCriteria("");
					data.applySearchRequest(request);
					setSearchData(data);
				}
				else
				{
                    // Existing criteria are updated in place, so no new object is stored and
                    // holders of the old reference see the change.
                    data.applySearchRequest(request);
				}
			}
		}
    }

	/**
     * Describes the part of the state
     * selected by the given value.
	 * @param viewState
	 */
	public String describeState(int viewState)
	{
		// The parameter shadows the viewState field and only selects which fields are listed; it
		// does not change stored state.
		StringBuilder builder = null;
		switch(viewState)
		{
			// Cases 0 to 5 each list one group of fields; any other value falls to default, which
			// lists all of them. For example describeState(1) returns the class name, then
			// [searchCoordinates=..., userCoordinates=...] using each coordinates object's
			// toString, or null if unset.
			case 0:
				builder = new StringBuilder();
				builder.append(SearchState.class.getName()).append("[");
				builder.append("bStartSearch=").append(startSearch).append(", ");
				builder.append("bStartSearchUpdates").append(startSearchUpdates).append(", ");
				// this.viewState prints the stored field, not the selector argument passed in.
				builder.append("viewState=").append(this.viewState).append(", ");
				builder.append("strSID=").append(sessionId).append(", ");
				builder.append("strLastApplyUrl=").append(lastApplyUrl);
				break;
			case 1:
				builder = new StringBuilder();
				builder.append(SearchState.class.getName()).append("[");
				builder.append("searchCoordinates=").append(searchCoordinates).append(", ");
				builder.append("userCoordinates=").append(userCoordinates);
				break;
			case 2:
				builder = new StringBuilder();
				builder.append(SearchState.class.getName()).append("[");
				builder.append("searchLocationDetails=").append(searchLocationDetails).append(", ");
				builder.append("searchData=").append(searchData);
				break;
			case 3:
				builder = new StringBuilder();
				builder.append(SearchState.class.getName()).append("[");
				builder.append("mOneStopCenterResponse=").append(oneStopCenterResponse);
				break;
			case 4:
				builder = new StringBuilder();
				builder.append(SearchState.class.getName()).append("[");
				builder.append("lastJobDetail=").append(lastJobDetail);
				break;
            case 5:
                builder = new StringBuilder();
                builder.append(SearchState.class.getName()).append("[");
                builder.append("vosJobSearchResponse=").append(jobSearchResponse);
                break;
			default:
				builder = new StringBuilder();
				builder.append(SearchState.class.getName()).append("[");
				builder.append("bStartSearch=").append(startSearch).append(", ");
				builder.append("bStartSearchUpdates").append(startSearchUpdates).append(", ");
				builder.append("viewState=").append(this.viewState).append(", ");
				builder.append("strSID=").append(sessionId).append(", ");
				builder.append("strLastApplyUrl=").append(lastApplyUrl).append(", ");
				builder.append("searchCoordinates=").append(searchCoordinates).append(", ");
				builder.append("userCoordinates=").append(userCoordinates).append(", ");
				builder.append("searchLocationDetails=").append(searchLocationDetails).append(", ");
				builder.append("searchData=").append(searchData).append(", ");
				builder.append("mOneStopCenterResponse=").append(oneStopCenterResponse).append(", ");
				builder.append("lastJobDetail=").append(lastJobDetail).append(", ");
				builder.append("vosJobSearchResponse=").append(jobSearchResponse);
				break;
		}
		// Every branch, default included, creates the builder, so it is never null here and the
		// closing bracket is added exactly once per call.
		builder.append("]");
		
		return builder.toString();

	}

    public VosJobSearchRequest getSearchRequest()
    {
        return this.searchRequest;
    }

    /**
	 * Accessor.
	 */
	public Uri getUri()
	{
		return uri;
	}

    public JobSearchResponse getJobSearchResponse()
    {
        return this.jobSearchResponse;
    }

    public VosJobDetailHeader getLastJobDetail()
    {
        return this.lastJobDetail;
    }

    public VosJobDetailHeader getJobDetailHeader()
    {
        return this.jobDetailHeader;
    }

    public DocumentInfo getApplyModel()
    {
        return this.applyModel;
    }

    /**
	 * Accessor.
	 */
	public PostalAddress getSearchLocationDetails()
	{
		return searchLocationDetails;
	}

	/**
	 * Accessor.
	 */
	public int getPageIndex()
	{
		return pageIndex;
	}

	/**
	 * Accessor.
	 */
	public ArrayList<MonitorPosts> getMonitorPosts()
	{
		return monitorPosts;
	}

    public ArrayList<String> getSavedIds()
    {
        return this.savedIds;
    }

    /**
     * Accessor.
     */
    public GeoCoordinates getSearchCoordinates()
    {
        return searchCoordinates;
    }

    /**
	 * Accessor.
	 */
	public SearchCriteria getSearchData() {
		return searchData;
	}

	/**
	 * Accessor
	 */
	public OneStopCentersResponse getOneStopCenterResponse() {
		return oneStopCenterResponse;
	}

	/**
	 * Accessor.
	 */
	public boolean isJobSearchFlag()
	{
		return jobSearchFlag;
	}

	/**
     * Accessor.
	 * Returns current SID.
	 */
	public String getSessionId()
	{
		return sessionId;
	}

	/**
	 * Accessor. 
	 */
	public SearchFilters getPendingAction()
	{
		return pendingAction;
	}

    /**
     * Accessor.
     */
    public int getPage()
    {
        return page;
    }

    /**
     * Accessor.
     */
    public GeoCoordinates getUserCoordinates()
    {
        return userCoordinates;
    }

    /**
     * Sort order of the result list, as the position of the sort option.
     */
    public void setSortOrder(int sortOrder)
    {
        synchronized(lock)
        {
            this.sortOrder = sortOrder;
        }
    }

    public int getSortOrder()
    {
        return sortOrder;
    }

    /**
     * Number of unread messages from the last message count.
     */
    public void setMessageCount(int messageCount)
    {
        synchronized(lock)
        {
            this.messageCount = messageCount;
        }
    }
}
