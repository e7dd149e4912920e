/*
 * Stores a job search response in the shared SearchState singleton after logging its result count.
 * Only one search is kept, since each call replaces the previous one.
 */
package com.dranetro.common.services.core.search;

import android.content.Context;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.SearchState;

import app.search.response.JobSearchResponse;

/**
 * Records the latest job search response as the session's current search, where the result
 * list, the map and the job detail screens read it back.
 */
public class SearchHistory {

	/**
	 * A null response leaves the recorded search unchanged.
	 */
	public static void record(Context context, JobSearchResponse response) {
		if (response == null) {
			return;
		}
		// A null result list is logged as 0 instead of failing.
		AppLogger.getInstance().log("SH", "record --- results:" + (response.getResults() != null ? response.getResults().size() : 0));
		SearchState.getInstance().setJobSearchResponse(response);
	}
}
