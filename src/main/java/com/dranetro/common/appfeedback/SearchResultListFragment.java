package com.dranetro.common.appfeedback;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import app.response2.HttpResponse;
import com.dranetro.common.input.SwipeListener;
import com.dranetro.common.search.adapter.JobSearchAdapter;
import app.html.DigitUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view2.ListItemInfo;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import app.search.response.JobSearchResponse;
import app.jobs.tasks.SearchResultSortTask;

import java.util.ArrayList;

/**
 * Fragment that hosts a listview for Search Job results.
 */
public class SearchResultListFragment extends JobCollectionFragment implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener
{
	// instance ===================================================================================
	/*
	 * Set when the scroll state changes, cleared once the idle state has been handled.
	 */
	private boolean isScrolling;
	/*
	 * Keeps track of whether the list is currently flinging.
	 */
	private boolean isFlinging;
	/*
	 * Keeps track of whether placeholders have been added to the list.
	 */
	private boolean pendingFill;


	// constructors ================================================================================
	/**
	 * Default Constructor.
	 */
	public SearchResultListFragment()
	{
		this.pendingFill = false;
		this.isScrolling = false;
		this.isFlinging = false;
	} // SearchResultListFragment


	// private methods =============================================================================
	/**
	 * Adds placeholder JobHeaders to the list.
	 * This method will add placeholders (empty headers of type 0) to the existing list of
	 * headers, until there are as many as placeCount.
	 * @param placeCount int
	 * @param addExtra boolean
	 */
	private void fillPlaceholders(int placeCount, boolean addExtra)
	{
		if (getView() != null
				&& getView().findViewById(ViewIds.searchResultList) != null)
		{
			// Placeholders are only considered once at least two rows' worth are requested;
			// onScroll passes twice the visible count, so a list showing one row or none never
			// gets filler.
			if (placeCount >= 2)
			{
				ListView backListView =
						(ListView) getView().findViewById(ViewIds.searchResultList);
				if (backListView.getAdapter() != null
						&& backListView.getAdapter().getCount() != 0)
				{
					if (backListView.getAdapter()
							instanceof JobSearchAdapter)
					{
						int fillerTotal = 0;
						int validHeaderTotal = 0;
						// inefficient, but placeHolders may have an unpredictable size and
						//  position. Compares each item for class type to find the placeholders
						//  with header type values of 0 (valid headers have type 2):
						for (int aRow = 0; aRow < backListView.getAdapter().getCount(); aRow++)
						{
							if (backListView.getAdapter().getItem(aRow) != null
									&& backListView.getAdapter()
									.getItem(aRow) instanceof VosJobSearchHeader)
							{
								VosJobSearchHeader job =
										(VosJobSearchHeader) backListView.getAdapter()
										.getItem(aRow);
								if (job.getHeaderType() == 0)
								{
									fillerTotal++;
								} else if (job.getHeaderType() == 2)
								{
									validHeaderTotal++;
								}
							} else
							{
								// Any row that is null or not a VosJobSearchHeader aborts the
								// whole fill, including the log line below, so a mixed adapter
								// never receives placeholders.
								return;
							}
						}
						// The first fill only happens when real results exist and no filler is
						// present yet; an adapter holding only marker rows (types 1 or 4) or
						// nothing but filler never gets this branch.
						if (fillerTotal == 0 && validHeaderTotal > 0)
						{
							/*
							 * No placeholders, but headers are loaded. Add placeholders
							 * to the adapter collection. Make the count _at least_ 15,
							 * even if placeCount is less.
							 */
							ArrayList<VosJobSearchHeader> placeHolders =
									new ArrayList<>();
							int fillCount = placeCount;
							if (fillCount < 15)
							{
								// Worked example: three visible rows give placeCount 6, which is
								// raised to 15 here; ten visible rows give 20, which is kept.
								fillCount = 15;
							}
							while (fillCount > 0)
							{
								placeHolders.add(new VosJobSearchHeader(0));
								fillCount--;
							}
							// add to the adapter:
							((JobSearchAdapter) backListView.getAdapter())
									.setResults(false, true, placeHolders);
							// Setting pendingFill switches onScroll into its near-the-end mode, so
							// later fills only top up filler when the user reaches the bottom.
							// setListResults clears it again whenever a new result set arrives.
							this.pendingFill = true;
						} else if (addExtra)
						{
							/*
							 * Add placeHolders to the listview. Make the total number of
							 * placeholders that of at least the placeCount.
							 */
							if (fillerTotal < placeCount)
							{
								ArrayList<VosJobSearchHeader> placeHolders =
										new ArrayList<>();
								// fillerTotal counts every type 0 row in the adapter, not just the
								// trailing ones, so placeholders anywhere in the list reduce how
								// many are added.
								int fillCount = placeCount - fillerTotal;
								while (fillCount > 0)
								{
									placeHolders.add(new VosJobSearchHeader(0));
									fillCount--;
								}
								// add to the adapter:
								((JobSearchAdapter) backListView.getAdapter())
										.setResults(false, true, placeHolders);
							}
						}
						AppLogger.getInstance().i("SRLFG", "addFill --- " + "fillerTotal:" +
								String.valueOf(fillerTotal) + ", validHeaderTotal:" +
								String.valueOf(validHeaderTotal) + ", visibleItemCount:" +
								String.valueOf(placeCount));
					} else
					{
						return;
					}
				}
			}
		}
	} // fillPlaceholders


	/**
	 * Method returns a SwipeListener for this list.
	 * @return SwipeListener, the SwipeListener. Cannot be null.
	 */
	private SwipeListener createSwipeListener()
	{
		return new SwipeListener()
		{
			@Override
			public void onSwipe(ListItemInfo swipeInfo)
			{
				AppLogger.getInstance().i("SRLFG","onSwipeGestureDetected --- START");
				// The swipe setting is read on every gesture rather than once when the listener is
				// built, so changing it takes effect without rebuilding the adapter.
				if (!AppSettings.getInstance().isSwipeEnabled())
				{
					return;
				}
				handleSwipe(ViewIds.searchResultList, swipeInfo);
			}
		};
	}


	/**
	 * Deals with a click event on a JobHeader item.
	 * All other items are collapsed. A valid header (type 2) that is expanded gets collapsed;
	 * otherwise its details are requested from the host if it has no RTF text, else the host
	 * is told to show its current view. Afterwards the adapter is refreshed and the clicked
	 * item is selected.
	 * @param itemPosition int, the position of the clicked item.
	 */
	private void onItemSelected(int itemPosition)
	{
		if (itemPosition < 0)
		{
			return;
		}
		if (getView() != null
				&& getView().findViewById(ViewIds.searchResultList) != null)
		{
			ListView jobList =
					(ListView) getView().findViewById(ViewIds.searchResultList);
			if (jobList.getAdapter() != null
					&& (jobList.getAdapter() instanceof JobSearchAdapter))
			{
				JobSearchAdapter jobAdapter =
						(JobSearchAdapter) jobList.getAdapter();
				// Every other row is collapsed first, so at most the clicked row can stay
				// expanded. A null item at the clicked position skips this loop entirely and
				// leaves the other rows as they were.
				for (int aRow = 0; aRow < jobAdapter.getCount(); aRow++)
				{
					if (jobAdapter.getItem(itemPosition) != null
							&& aRow != itemPosition)
					{
						VosJobSearchHeader theJob;
						// VosJobDetailHeader is checked before VosJobSearchHeader. Both branches
						// do the same thing here, but in the branches below the order decides
						// which path a detail header takes.
						if (jobAdapter.getItem(aRow) instanceof VosJobDetailHeader)
						{
							theJob =
									(VosJobDetailHeader) jobAdapter.getItem(aRow);
							theJob.setShowDetails(false);
						} else if (jobAdapter.getItem(aRow)instanceof VosJobSearchHeader)
						{
							theJob =
									(VosJobSearchHeader) jobAdapter.getItem(aRow);
							theJob.setShowDetails(false);
						}
					}
				}
				if (jobAdapter.getItem(itemPosition) instanceof VosJobDetailHeader)
				{
					AppLogger.getInstance().i("SRLFG","processItemClick --- adapter.getItem(" +
							"position)" + "instanceof VosJobDetailHeader");
					VosJobSearchHeader theJob =
							(VosJobDetailHeader) jobAdapter.getItem(itemPosition);
					// Only type 2 rows react to a click; placeholders (0) and the end markers (1,
					// 4) fall through to the refresh and selection below unchanged.
					if (theJob.getHeaderType() == 2)
					{
						if (theJob.getShowDetails())
						{
							// was expanded, now collapse:
							theJob.setShowDetails(false);
							addTrace("|hideSearchResultsDetail");
							if (this.host != null)
							{
								this.host.onProgress(SearchState.getInstance().getViewState());
							}
						} else
						{
							// As in the VosJobSearchHeader branch below, details are marked as
							// shown before the host is asked for any missing RTF text.
							theJob.setShowDetails(true);
							if (theJob.getRTF() == null ||
										"".equals(theJob.getRTF().trim()))
							{
								addTrace("|getSearchResultJobDetails");
								// request the job details (event 39) from the host:
								AppLogger.getInstance().i("SRLFG","processItemClick --- " +
										"requestJobHeaderData(" + "SessionEvents.IEventFilters" +
										".JOB_HEADER_GET_DETAILS" + ",detail");
								if (host != null)
								{
									host.onJobSaved(39, theJob);
								}
							} else
							{
								if (this.host != null)
								{
									// A view mode of 3 is sent to the host as 0; every other mode
									// is passed through unchanged.
									if (SearchState.getInstance().getViewState() != 3)
									{
										this.host.onProgress(SearchState.getInstance().getViewState());
									} else
									{
										this.host.onProgress(0);
									}
								}
							}
						}
					}
				} else if (jobAdapter.getItem(itemPosition) instanceof VosJobSearchHeader)
				{
					AppLogger.getInstance().i("SRLFG",
							"processItemClick --- adapter.getItem(position)" +
									"instanceof VosJobSearchHeader");
					VosJobSearchHeader theJob =
							(VosJobSearchHeader) jobAdapter.getItem(itemPosition);
					if (theJob.getHeaderType() == 2)
					{
						if (theJob.getShowDetails())
						{
							// was expanded, now collapse:
							theJob.setShowDetails(false);
							addTrace("|hideSearchResultsDetail");
							if (this.host != null)
							{
								this.host.onProgress(SearchState.getInstance().getViewState());
							}
						} else
						{
							// Details are marked as shown before they are fetched, so the row is
							// already expanded when the host is asked for the missing RTF text.
							theJob.setShowDetails(true);
							if (theJob.getRTF() == null ||
									"".equals(theJob.getRTF().trim()))
							{
								addTrace("|getSearchResultJobDetails");
								// request the job details (event 39) from the host:
								AppLogger.getInstance().i("SRLFG","processItemClick --- " +
										"requestJobHeaderData(" + "SessionEvents.IEventFilters" +
										".JOB_HEADER_GET_DETAILS" + ",header");
								if (host != null)
								{
									host.onJobSaved(39, theJob);
								}
							} else
							{
								if (this.host != null)
								{
									if (SearchState.getInstance().getViewState() != 3)
									{
										this.host.onProgress(SearchState.getInstance().getViewState());
									} else
									{
										this.host.onProgress(0);
									}
								}
							}
						}
					}
				}
				// The refresh and selection run for every click that reaches this point, even when
				// the clicked row was ignored, so the list always jumps to the clicked position.
				jobAdapter.notifyDataSetChanged();
				jobList.setSelection(itemPosition);
			}
		}
	} // onItemSelected


	/**
	 * Used to sort the objects in the JSRL and apply them to the adapter.
	 * For the distance sort (2), the headers are collected and sent to processDistanceSort()
	 * for async processing. In all other cases sortList is used synchronously.
	 * @param sortID int, a value denoting the type of sort to apply.
	 */
	private void applyListSort(int sortID)
	{
		AppLogger.getInstance().i("SRLFG", "soCOLLEC --- LIST_SORT --- sortID:"+String.valueOf(sortID));
		if (getView() != null
				&& getView().findViewById(ViewIds.searchResultList) != null)
		{
			ListView backListView =
					(ListView) getView().findViewById(ViewIds.searchResultList);
			// With no JobSearchAdapter yet, a new one is built from the sorted session results, or
			// from an empty list if there are none. This path never goes through the asynchronous
			// distance sort, even when sortID is 2, and it never calls setSortMode.
			if (backListView.getAdapter() == null
					|| !(backListView.getAdapter()
					instanceof JobSearchAdapter))
			{
				ArrayList<VosJobSearchHeader> tmpHeaders = null;
				if (SearchState.getInstance().hasSearchResults())
				{
					tmpHeaders =
							SearchState.getInstance().getJobSearchResponse().getResults();
					// The session's result list is sorted in place and then handed to the adapter,
					// so the sort order also applies to the list kept in SearchState.
					sortList(sortID, tmpHeaders);
				}
				if (getActivity()!= null)
				{
					JobSearchAdapter adapter = new JobSearchAdapter(getActivity(),
							((tmpHeaders!= null?tmpHeaders:new ArrayList<VosJobSearchHeader>())),
							AppUtils.SessionPrefs.getUserInfo(getActivity()),
							false, AppSettings.getInstance().getListSettings(), createSwipeListener());
					backListView.setAdapter(adapter);
				}
			} else
			{
				AppLogger.getInstance().i("SRLFG","soCOLLEC --- LIST_SORT --- " + "adapter is not null and is the correct instance, sortID:"+String.valueOf(sortID));
				JobSearchAdapter adapter =
						(JobSearchAdapter) backListView.getAdapter();
				// Sort 2 is the distance sort. It prefers the session results over the adapter's
				// rows, while the other sorts prefer the adapter's rows. This means a distance
				// sort can drop rows the adapter added on its own, such as placeholders and end
				// markers.
				if (sortID == 2)
				{
					AppLogger.getInstance().i("SRLFG","soCOLLEC --- VosJobSearchHeader, LIST_SORT --- DISTANCE");
					ArrayList<VosJobSearchHeader> headers =
							new ArrayList<>();
					ArrayList<VosJobSearchHeader> tmpHeaders;
					if (SearchState.getInstance().hasSearchResults())
					{
						tmpHeaders = SearchState.getInstance().getJobSearchResponse().getResults();
						// The headers are copied into a new list so that the background sort does
						// not reorder the session's list while it is still shown.
						headers.addAll(tmpHeaders);
					} else if(adapter != null && adapter.getResults() != null)
					{
						tmpHeaders = adapter.getResults();
						headers.addAll(tmpHeaders);
					}
					// If there are no headers to sort, processDistanceSort returns without doing
					// anything and the adapter keeps its current order.
					processDistanceSort(headers);
				} else
				{
					ArrayList<VosJobSearchHeader> headers =
							new ArrayList<>();
					ArrayList<VosJobSearchHeader> tmpHeaders;
					if (backListView.getAdapter().getCount() > 0)
					{
						tmpHeaders = adapter.getResults();
						headers.addAll(tmpHeaders);
					} else if (SearchState.getInstance().hasSearchResults())
					{
						tmpHeaders = SearchState.getInstance().getJobSearchResponse().getResults();
						headers.addAll(tmpHeaders);
					}
					sortList(sortID, headers);
					// The headers are copied into a new list first, so sortList reorders the copy
					// and the adapter's own list is only replaced through setResults.
					adapter.setResults(true, false, headers);
					adapter.setSortMode(false, sortID);
					adapter.notifyDataSetChanged();
				}
			}
		}
	} // applyListSort


	/**
	 * Main method to sort the list by the callers location. The sort runs asynchronously and
	 * its results replace the adapter contents.
	 * @param headers ArrayList of VosJobSearchHeader, the input.
	 */
	@Override
	protected void processDistanceSort(ArrayList<VosJobSearchHeader> headers)
	{
		AppLogger.getInstance().i("SRLFG","processDistanceSort --- START");
		// An empty list, or a user location that is not known, leaves the list unchanged and
		// reports no error.
		if (headers != null && headers.size() != 0)
		{
			// not null and not empty:
			if (SearchState.getInstance().getUserCoordinates() == null)
			{
				return;
			}
			addTrace("|sortDistance");
			JobSearchResponse searchResponse =
					new JobSearchResponse();
			// The headers are wrapped in a response together with a request that carries only the
			// user's location, because that is the form SearchResultSortTask accepts.
			searchResponse.setResults(headers);
			VosJobSearchRequest theRequest =
					new VosJobSearchRequest();
			theRequest.setUserLatLng(SearchState.getInstance().getUserCoordinates());
			searchResponse.setRequest(theRequest);
			searchResponse.setHttpResponse(new HttpResponse());
			new SearchResultSortTask(
					new app.download.ResultCallback<JobSearchResponse>()
			{
				@Override
				public void  onSuccess(JobSearchResponse jobSearchResponse)
				{
					// The result is delivered after the sort has finished, by which time the
					// fragment's view may already be gone, so the view and the adapter are looked
					// up again here. An empty result leaves the list as it was.
					if (jobSearchResponse != null
							&& jobSearchResponse.getResults() != null
							&& jobSearchResponse.getResults().size() != 0
							&& getView() != null
							&& getView().findViewById(ViewIds.searchResultList) != null)
					{
						ListView backListView =
								(ListView) getView().findViewById(ViewIds.searchResultList);
						if (backListView.getAdapter() != null
								&& backListView.getAdapter() instanceof JobSearchAdapter)
						{
							JobSearchAdapter adapter =
									(JobSearchAdapter) backListView.getAdapter();
							adapter.setResults(true, false,
									jobSearchResponse.getResults());
							adapter.setSortMode(false, 2);
							adapter.notifyDataSetChanged();
						}
					}
				} // onSuccess
				@Override
				public void onError(String message)
				{

				} // onError
			}).execute(searchResponse);
		}
	} // processDistanceSort


	// public methods ==============================================================================
	/**
	 * The JSRL is filled with the collection of JobHeaders that reflect the search results.
	 * This method updates the listview with these headers.
	 * If the jobHeaders ArrayList is null or empty then the listview is reset with a single
	 * extra row of type 1; if jobHeaders have been returned then one extra row of type 4 is
	 * added at the end of the collection.
	 * @param jobHeaders ArrayList of VosJobSearchHeader, the results.
	 */
	public void setListResults(ArrayList<VosJobSearchHeader> jobHeaders)
	{
		AppLogger.getInstance().i("SRLFG", "setListResults --- start, headers:" + (jobHeaders != null?jobHeaders.toString():""));
		if (getActivity() == null)
		{
			return;
		}
		ListView backListView = null;
		// The list is looked up in the fragment's own view first and then in the whole activity,
		// so results can still be shown before onCreateView has attached the list to this
		// fragment.
		if (getView() != null
				&& getView().findViewById(ViewIds.searchResultList)
										!= null)
		{
			backListView =
					(ListView) getView().findViewById(ViewIds.searchResultList);
		} else if (getActivity() != null
				&& getActivity().findViewById(ViewIds.searchResultList) != null)
		{
			backListView =
					(ListView) getActivity().findViewById(ViewIds.searchResultList);
		}
		if (backListView == null)
		{
			return;
		}
		ArrayList<VosJobSearchHeader> jobHeadList;
		// Clearing pendingFill sends onScroll back to its first-fill mode for the new results.
		this.pendingFill = false;
		VosJobSearchHeader lastRecord;
		if (jobHeaders == null)
		{
			jobHeadList = new ArrayList<>();
			lastRecord = new VosJobSearchHeader(1);
		} else
		{
			// The caller's list is used directly, so the end-marker row added below also ends up
			// in the caller's collection.
			jobHeadList = jobHeaders;
			if (jobHeaders.size() == 0)
			{
				lastRecord = new VosJobSearchHeader(1);
			} else
			{
				lastRecord = new VosJobSearchHeader(4);
			}
		}
		// The marker row is appended before sorting, so a sort can move it away from the end.
		// Worked example: 10 results give 11 rows with type 4 last; an empty or null input gives a
		// single type 1 row.
		jobHeadList.add(lastRecord);
		// Only sort types 1 through 5 are applied here. A single row, which can only be the
		// marker, is never sorted.
		if (jobHeadList.size() > 1 && SearchState.getInstance().getSortOrder() > 0 &&
				SearchState.getInstance().getSortOrder() < 6)
		{
			sortList(SearchState.getInstance().getSortOrder(), jobHeadList);
		}
		AppLogger.getInstance().i("SRLFG", "setListResults --- set adapter");
		JobSearchAdapter adapter = new JobSearchAdapter(getActivity(),
				jobHeadList, AppUtils.SessionPrefs.getUserInfo(getActivity()),
				false, AppSettings.getInstance().getListSettings(), createSwipeListener());
		adapter.setSortMode(false,
				SearchState.getInstance().getSortOrder());
		backListView.setAdapter(adapter);
		((JobSearchAdapter) backListView.getAdapter()).notifyDataSetChanged();
		AppLogger.getInstance().i("SRLFG", "setListResults --- end");
	} // setListResults


	/**
	 * Updates the List fragment UI based on the input code.
	 * @param ACTION_ID int, the action code.
	 * @param strID String, a secondary ID for optional additional processing. May be null.
	 */
	public void updateListFragmentUI(int ACTION_ID, String strID)
	{
		AppLogger.getInstance().i("SRLFG", "updateListFragmentUI --- START --- which:" + String.valueOf
				(ACTION_ID) + ", strID:" + (strID!=null?strID:""));
		switch (ACTION_ID)
		{
			case 1001:
				focusCollectionItem(ViewIds.searchResultList, 0);
				break;
			case 7:
				amendCollection(ViewIds.searchResultList, strID);
				break;
			case 8:
				AppLogger.getInstance().i("SRLFG", "refreshSessionState --- START");
				// reset the session info:
				if (getView() != null
						&& getView().findViewById(ViewIds.searchResultList) != null)
				{
					ListView backListView =
							(ListView) getView().findViewById(ViewIds.searchResultList);
					if (getActivity() != null
							&& backListView.getAdapter() != null
							&& backListView.getAdapter() instanceof JobSearchAdapter)
					{
						((JobSearchAdapter) backListView.getAdapter()).setSessionState(
							AppUtils.SessionPrefs.getUserInfo(getActivity()));
					} else
					{
						backListView.setAdapter(
								new JobSearchAdapter(getActivity(),
											new ArrayList<VosJobSearchHeader>(),
										AppUtils.SessionPrefs.getUserInfo(getActivity()), false,
										AppSettings.getInstance().getListSettings(), createSwipeListener()));
					}
				}
				break;
			case 9:
				annotateCollection(ViewIds.searchResultList, strID);
				// Sort type 5 is run again after the change, so the modified list stays in that
				// order; other sort types are not reapplied.
				if (SearchState.getInstance().getSortOrder() == 5)
				{
					applyListSort(5);
				}
				break;
			case 10:
				popListCollection(ViewIds.searchResultList, strID);
				if (SearchState.getInstance().getSortOrder() == 5)
				{
					applyListSort(5);
				}
				break;
			case 11:
				// The ID must be numeric for a sort to be requested. Non-numeric or missing text
				// is ignored rather than causing a parse error.
				if (DigitUtils.isNumeric(strID))
				{
					applyListSort(Integer.parseInt(strID.trim()));
				}
				break;
			case 12:
				noteCollectionFavorite(ViewIds.searchResultList, strID, true);
				break;
			case 13:
				noteCollectionFavorite(ViewIds.searchResultList, strID, false);
				break;
			case 14:
				scrollToCollectionItem(ViewIds.searchResultList, strID);
				break;
			case 15:
				collapseCollectionDetails(ViewIds.searchResultList);
				break;
		}
	} // updateListFragmentUI


	// interface OnItemClickListener methods:
	/**
	 * onItemClick triggered by the listview.
	 *
	 * @param parent AdapterView<?>, the calling component.
	 * @param view View, the current view.
	 * @param position int, the position of the item in the list (beginning at 0).
	 * @param id long, the ID of the item that was clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id)
	{
		AppLogger.getInstance().i("SRLFG", "onItemClick --- START -- view:" + (view != null?view.toString():"no") + ", id:" + String.valueOf(id));
		onItemSelected(position);
	} // onItemClick


	// interface OnScrollListener methods:
	/**
	 * onScroll triggered by the listview, does nothing while a scroll-state change is being
	 * handled.
	 * @param view AbsListView, the calling component.
	 * @param firstVisibleItem int, the index of the first visible item.
	 * @param visibleItemCount int, the number of visible items in view, including any partials.
	 * @param totalItemCount int, the total count of items.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount)
	{
		AppLogger.getInstance().i("SRLFG", "onScroll ---- START");
		// isScrolling is set as soon as any scroll state change arrives and is only cleared by the
		// idle handling, so filler is never added during an active gesture.
		if (this.isScrolling)
		{
			return;
		}
		int placeCount;
		boolean addExtra;
		if (!this.pendingFill)
		{
			placeCount = visibleItemCount * 2;
			addExtra = false;
		} else
		{
			// While a fill is pending, more placeholders are only added once the last visible row
			// reaches the end of the list. For example, with 40 rows and 8 visible, a first
			// visible index below 32 returns early.
			if (firstVisibleItem < totalItemCount - visibleItemCount)
			{
				return;
			}
			addExtra = true;
			placeCount = visibleItemCount * 2;
		}
		fillPlaceholders(placeCount, addExtra);
	} // onScroll


	/**
	 * onScrollStateChanged triggered by the listview. Method is called any time there is a change
	 * in the scroll-state of the listview.
	 *
	 * @param absListView AbsListView, the listview to be check for its scroll state.
	 * @param scrollState int, the scroll state
	 */
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState)
	{
		AppLogger.getInstance().i("SRLFG", "onScrollStateChanged --- START");
		/*
		 * From javadoc:
		 * TOUCH_SCROLL 1: The user is scrolling using touch, and their finger is still on the screen.
		 * FLING 2: The user had previously been scrolling using touch and had performed a fling.
		 */
		this.isScrolling = true;
		// The fling flag is reset on every state change, so it only reflects the state most
		// recently reported.
		this.isFlinging = false;
		switch (scrollState)
		{
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				AppLogger.getInstance().i("SRLFG", "onScrollStateChanged --- SCROLL_STATE_FLING");
				this.isFlinging = true;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				AppLogger.getInstance().i("SRLFG",
						"onScrollStateChanged --- SCROLL_STATE_TOUCH_SCROLL");
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				AppLogger.getInstance().i("SRLFG", "onScrollStateChanged --- SCROLL_STATE_IDLE");
				if (absListView.getAdapter() != null
						&& absListView.getAdapter()
						.getItem(absListView.getFirstVisiblePosition()) != null
						&& absListView.getAdapter()
						.getItem(absListView.getFirstVisiblePosition()) instanceof VosJobSearchHeader)
				{
					VosJobSearchHeader firstJobHead = (VosJobSearchHeader)
							absListView.getAdapter().getItem(absListView.getFirstVisiblePosition());
					if (firstJobHead.isSuppressed())
					{
						// A suppressed first row ends the handling right here, which leaves
						// isScrolling set and keeps onScroll blocked until a later idle state with
						// an unsuppressed first row.
						return;
					}
					if (this.host != null)
					{
						// The position of the first visible row is sent to the host as event 5, so
						// the location shown elsewhere follows the scroll position.
						this.host.onCoordinatesChanged(5,
								new GeoCoordinates(firstJobHead.getLatitude(),
										firstJobHead.getLongitude()));
					}
				}
				// isScrolling was set just above, so this block always runs when the idle state is
				// reached.
				if (this.isScrolling || this.isFlinging)
				{
					// Only view modes 0 and 1 are reported back to the host; other modes just
					// clear the flags.
					if (SearchState.getInstance().getViewState() == 0)
					{
						AppLogger.getInstance().i("SRLFG","onScrollStateChanged --- VA AUTO FLING");
						if (this.host != null)
						{
							this.host.onProgress(0);
						}
					} else if (SearchState.getInstance().getViewState() == 1)
					{
						AppLogger.getInstance().i("SRLFG","onScrollStateChanged --- VML AUTO FLING");
						if (this.host != null)
						{
							this.host.onProgress(1);
						}
					}
					this.isScrolling = false;
					this.isFlinging = false;
				}
				break;
		}

	}


	/**
	 * OnCreateView triggered by the super class OnCreateView.
	 * @param inflater LayoutInflater, for inflating the view.
	 * @param container ViewGroup, The container for the view.
	 * @param savedInstanceState Bundle, the saved instance state(null if new).
	 * @return View, the view with the list.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		if (getActivity() == null)
		{
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		ListView jobList = new ListView(getActivity());
		jobList.setContentDescription(AppUtils.
				getString2(getActivity(), StringIds.listDescription));
		jobList.setBackgroundColor(com.dranetro.common.ui.graphics.ViewUtils.
				getColorSafe(getActivity(), ColorRes.listBackground));
		jobList.setId(ViewIds.searchResultList);
		// Fast scrolling is turned off here. This fits with the placeholder rows appended at the
		// end, which onScroll relies on.
		jobList.setFastScrollEnabled(false);
		jobList.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.
																MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		jobList.setLayoutTransition(new LayoutTransition());
		// This is the only adapter built with true as its fourth argument; every later rebuild
		// passes false.
		JobSearchAdapter headerArrayAdapter = new JobSearchAdapter(getActivity(),
				new ArrayList<VosJobSearchHeader>(), AppUtils.SessionPrefs.getUserInfo(getActivity()),
																		   true,
						 AppSettings.getInstance().getListSettings(), createSwipeListener());
		jobList.setAdapter(headerArrayAdapter);
		// The fragment listens for its own scroll and click events, and both callbacks find the
		// list again through ViewIds.searchResultList, so the ID set above must stay.
		jobList.setOnScrollListener(this);
		jobList.setOnItemClickListener(this);
		RelativeLayout relativeLayout =
				com.dranetro.common.ui.views.ViewFactory2.createClickableLayoutWithTag
						(getActivity(), com.dranetro.common.ui.graphics.ViewUtils.getColorSafe(getActivity(),
																  ColorRes.listBackground),
						 new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppLogger.getInstance().i("SRLFG", "onClick --- relMain");
				} // onClick
			}, "SearchResultListFG");
		// The horizontal padding is scaled from 2 and 5 by the screen density. For example, at a
		// density of 2 it comes to 4 on the left and 10 on the right.
		relativeLayout.setPadding(ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity()), 0,
								   ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0);
		relativeLayout.addView(jobList);
		return relativeLayout;
	} // onCreateView


} // SearchResultListFragment
