/*
 * Routes each storage request from the app to the single DatabaseManager. Every call first runs
 * openDatabase(context), which creates the database helper if it is missing and returns the shared
 * manager. Most methods catch and print any exception and then return a fallback value, such as
 * null, an empty list, -1, 0 or false. A few methods let exceptions reach the caller, for example
 * saveJobCount, saveIntakeEvent, getIntakeEvents and loadScanRecords. loadPreviousSearches pairs
 * each stored search with its stored job count. saveRecentUserAction checks for an existing viewed
 * record before inserting one.
 */
package com.dranetro.common.database;

import android.content.Context;

import app.account.settings.RegistrationQuery;

import c.a.a.terminal.TerminalListResponse;

import com.dranetro.common.cache.ContactDetails;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.navigation.FlaggedNavigationItem;
import com.dranetro.common.scancard.model.ScanCardData;
import com.dranetro.common.scancard.model.VosScanRequest;
import com.dranetro.common.services.core.menu.SlideMenuItem;
import com.dranetro.common.services.core.menu.SlideMenuSearchItem;
import com.dranetro.common.services.storage.model.SearchSummary;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import java.util.ArrayList;
import java.util.List;

public class DatabaseFacade {
	
	//Stores a VosJobSearchRequest for later retrieval
	public static void saveSearchRequest(Context context, VosJobSearchRequest request){
		try{
			DatabaseManager manager = DatabaseManager.getInstance();
			manager.openDatabase(context).saveSearchRequest(request);
		}
		
		catch(Exception ex){ex.printStackTrace();}
	}//end method
	
	/**
	 * Writes the stored scan records to the app log only and returns nothing.
	 */
	public static void logScanRecords(Context context){
		try{
			DatabaseManager manager = DatabaseManager.getInstance();
			manager.openDatabase(context).logScanRecords();
		}
		
		catch(Exception ex){ex.printStackTrace();}
	}//end method
	
	//Stores a recently viewed job.
	private static void saveRecentlyViewedJob(Context context, VosJobSearchHeader header, boolean replaceExisting) {
		try{
			DatabaseManager manager = DatabaseManager.getInstance();
			manager.openDatabase(context).saveRecentlyViewedJob(header, replaceExisting);
		}
		
		catch(Exception ex){ex.printStackTrace();}
	}//end method
	
	//Stores a JobCount for later retrieval
	public static void saveJobCount(Context context, SearchSummary summary){
	     DatabaseManager manager = DatabaseManager.getInstance();
	     manager.openDatabase(context).saveJobCount(summary);
    }
	
	/**
	 * Returns the event store's insert result unchanged. Exceptions are not caught here.
	 */
	public static long saveIntakeEvent(Context context, ContactDetails details){
	     DatabaseManager manager = DatabaseManager.getInstance();
	     return manager.openDatabase(context).saveIntakeEvent(details);
    }
	
	/**
	 * The manager returns -1 when there is no helper or the card data is null, but that result is
	 * discarded here.
	 */
	public static void addGreeting(Context context, ScanCardData cardData) {
		try{
			DatabaseManager manager = DatabaseManager.getInstance();
			manager.openDatabase(context).addGreeting(cardData);
		}
		
		catch(Exception ex){ex.printStackTrace();}
	}//end method
	
	/**
	 * Appends to the caller's list and never clears it. Each non-null stored request becomes one
	 * search item that carries its job count. A null or empty request list leaves searchItems
	 * unchanged.
	 */
	public static void loadPreviousSearches(Context context, List<SlideMenuItem> searchItems) {
		//Retrieve all stored VosJobSearchRequests
		List<VosJobSearchRequest> requests = getSearchRequests(context);
		//Add a new item to this menu for each available search
		if ((requests != null) && (requests.size() > 0)) {
			for (VosJobSearchRequest request : requests) {
				if (request == null)
					continue;
				else {
					SearchSummary summary = getJobCountForRequest(context, request);
					// The count falls back to 0 when no summary is found, for example when the
					// store's loadCount gives null.
					searchItems.add(new SlideMenuSearchItem(request, Integer.valueOf((summary != null) ? summary.getCount() : 0)));
				}
			}//end loop
		}
	}//end method
	
	public static long addRegistrationRecord(Context context, RegistrationQuery query){
		// Stays -1 when the insert throws, so callers can tell a failure apart from a real row id.
		long result = -1;
		AppLogger.getInstance().info("GSDAM", "addRegistrationRecord --- START");

		try{
			DatabaseManager manager = DatabaseManager.getInstance();
			result = manager.openDatabase(context).insertRegistrationRecord(query);
		}//end try block

		catch (Exception ex){
			ex.printStackTrace();
		}//end catch block

		return result;
	}//end method
	
	//Deletes a single job from the user's favorites or recently viewed jobs
	public static void deleteJob(Context context, int descriptor, VosJobSearchHeader search) {
		if (search != null) {
			switch (descriptor) {
			//Favorite jobs
			case 41:
			case 43:
				try{
					DatabaseManager manager = DatabaseManager.getInstance();
					manager.openDatabase(context).deleteFavoriteJob(search);
				}
				catch(Exception ex){ex.printStackTrace();}
				break;
			
			//Recently viewed jobs
			case 42:
			case 44:
				try{
					DatabaseManager manager = DatabaseManager.getInstance();
					manager.openDatabase(context).deleteRecentlyViewedJob(search);
				}
				catch(Exception ex){ex.printStackTrace();}
				break;
			}//end switch
		}
		
	}//end method
	
/**
 * Drops the helper. The next openDatabase call on any path builds a new one, so closing does not
 * break later facade calls.
 */
public static void close(){
	DatabaseManager manager = DatabaseManager.getInstance();
    manager.close();
}

public static void deleteSearch(Context context, VosJobSearchRequest request){
		try{
			DatabaseManager manager = DatabaseManager.getInstance();
			manager.openDatabase(context).deleteSearchRequest(request);
		}
		
		catch(Exception ex){ex.printStackTrace();}
	}//end method

    public static void deleteScanRecord(Context context, VosScanRequest scanRecord){
		try{
			DatabaseManager manager = DatabaseManager.getInstance();
			manager.openDatabase(context).deleteScanRecord(scanRecord);
		}

		catch(Exception ex){ex.printStackTrace();}
	}
	
	/**
	 * Each event comes back with its answers already attached by the manager.
	 */
	public static ArrayList<ContactDetails> getIntakeEvents(Context context){
		DatabaseManager manager = DatabaseManager.getInstance();
		return manager.openDatabase(context).getIntakeEvents();
	}
	
	//Retrieves all stored favorite jobs
	public static List<VosJobSearchHeader> getFavorites(Context context){
		try{
			DatabaseManager manager = DatabaseManager.getInstance();
			return manager.openDatabase(context).getFavoriteJobs();
		}
		
		catch(Exception ex){ex.printStackTrace();}
		return null;
	}//end method
	
	//Retrieves all greetings
	public static ArrayList<FlaggedNavigationItem> getGreetings(Context context){
		try{
			DatabaseManager manager = DatabaseManager.getInstance();
			return manager.openDatabase(context).getGreetings();
		}
		
		catch(Exception ex){ex.printStackTrace();}
		return new ArrayList<FlaggedNavigationItem>();
	}//end method
	
	//Retrieves the stored job count for a search request
	private static SearchSummary getJobCountForRequest(Context context, VosJobSearchRequest request){
		if (request == null)
			return new SearchSummary();
		
		//Retrieve the count of jobs for this search
		String searchString = (request.getSearchKey() != null && !(("".equals(request.getSearchKey().trim())))) ? 
			request.getSearchKey() : request.generateSearchKey(false);

		if ((searchString == null) || ("".equals(searchString.trim())))
			return new SearchSummary();
		
		SearchSummary summary = null;
		try{
			DatabaseManager manager = DatabaseManager.getInstance();
			summary = manager.openDatabase(context).getJobCount(searchString);
		}
		
		catch(Exception ex){ex.printStackTrace(); summary = new SearchSummary();};
		
		return summary;
	}//end method
	
	/**
	 * No catch here. The manager returns "" when no helper exists.
	 */
	public static String getLastViewedKey(Context context){
			DatabaseManager manager = DatabaseManager.getInstance();
			return manager.openDatabase(context).getLastViewedKey();
	}
	
	//Retrieves the stored Search Requests
	private static List<VosJobSearchRequest> getSearchRequests(Context context){
		try{
			DatabaseManager manager = DatabaseManager.getInstance();
			return manager.openDatabase(context).getSearchRequests(true);
		}
		
		catch(Exception ex){ex.printStackTrace();}
		
		return null;
	}//end method
	
	/**
	 * Never returns null: both a null result and an exception become an empty list.
	 */
	public static List<VosJobSearchRequest> getSearchRequestsSafe(Context context){
		try{
			List<VosJobSearchRequest> requests = getSearchRequests(context);
			return ((requests != null) ? requests : new ArrayList<VosJobSearchRequest>());
		}
		
		catch(Exception ex){ex.printStackTrace();}
		
		return new ArrayList<VosJobSearchRequest>();
	}//end method
	
	//Retrieves all recently viewed jobs
	public static List<VosJobSearchHeader> getRecentlyViewed(Context context, boolean filterExpired){
		try{
			DatabaseManager manager = DatabaseManager.getInstance();
			return manager.openDatabase(context).getRecentlyViewedJobs(filterExpired);
		}
		
		catch(Exception ex){ex.printStackTrace();}
		return null;
	}//end method
	
	/**
	 * The manager guarantees a non-empty list by adding a placeholder entry. Exceptions are not
	 * caught here.
	 */
	public static ArrayList<VosScanRequest> loadScanRecords(Context context){
		DatabaseManager manager = DatabaseManager.getInstance();
		return manager.openDatabase(context).loadScanRecords();
	}
	
	public static String getLastSearchKey(Context context){
		DatabaseManager manager = DatabaseManager.getInstance();
		return manager.openDatabase(context).getLastSearchKey();
    }
	
	/**
	 * Returns 0L on failure, unlike addRegistrationRecord, which uses -1.
	 */
	public static long logCardScan(Context context, VosScanRequest scanRecord){

		try{
			DatabaseManager manager = DatabaseManager.getInstance();
			return manager.openDatabase(context).logCardScan(scanRecord);
		}

		catch(Exception ex){ex.printStackTrace();}

		return 0L;
	}
	
	/**
	 * Only makes sure the helper exists. The returned manager is discarded.
	 */
	public static void openDatabase(Context context){
		DatabaseManager manager = DatabaseManager.getInstance();
		manager.openDatabase(context);
	}
	
	/**
	 * Nothing happens when the response is null or has no terminals, so the stored terminals are
	 * kept.
	 */
	public static void saveTerminals(Context context, TerminalListResponse response){
		
		if((response != null) && (response.getTerminals() != null) && (response.getTerminals().size()>0)) {
		   // With true, the manager deletes every stored terminal and ignores the list. The insert
		   // below therefore replaces the whole table, and this order must stay as it is.
		   DatabaseManager.getInstance().openDatabase(context).saveTerminals(response.getTerminals(), true);
		   DatabaseManager.getInstance().openDatabase(context).saveTerminals(response.getTerminals(), false);
		}
	}
	
	/**
	 * Returns false both on an exception and when no helper exists, so in either case
	 * saveRecentUserAction goes ahead and saves.
	 */
	private static boolean hasRecentlyViewedJob(Context context, String jobId){
		try{
			DatabaseManager manager = DatabaseManager.getInstance();
			return manager.openDatabase(context).hasRecentlyViewedJob(jobId);
		}
		
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		return false;
	}//end method
	
	//Stores a VosJobDetailHeader as a favorite
	public static void saveFavoriteJob(Context context, VosJobDetailHeader jobDetailHeader) {
		if (jobDetailHeader != null)
			jobDetailHeader.setAsFavorite(true);
		
		try {
			saveFavoriteHeader(context, jobDetailHeader);
		}
		
		catch(Exception ex){ex.printStackTrace();}
	}//end method
	
	/**
	 * Picks the store call by runtime type. Objects of any other type are silently ignored.
	 */
	private static void saveFavoriteHeader(Context context, Object header) {
		if (header == null)
			return;

		try{
		if (header instanceof VosJobDetailHeader) {
			DatabaseManager manager = DatabaseManager.getInstance();
			manager.openDatabase(context).saveFavoriteJob((VosJobDetailHeader) header);
		} else if (header instanceof VosJobSearchHeader) {
			DatabaseManager manager = DatabaseManager.getInstance();
			manager.openDatabase(context).saveFavoriteSearchHeader((VosJobSearchHeader) header);
		}
		}
		
		catch (Exception ex){
			ex.printStackTrace();
		}
	}//end method

	//Stores a JobCount for later retrieval
	public static void pushCount(Context context, SearchSummary summary){
		
		try{
		   saveJobCount(context, summary);
		}
		
		catch(Exception ex){ex.printStackTrace();}
    }
	
	//Stores a recently viewed job if a record with matching data is not already stored
	public static void saveRecentUserAction(Context context, VosJobSearchHeader header, boolean replaceExisting) {
		try{
			if(header == null)
			   return;

			if(!hasRecentlyViewedJob(context, header.getId())){
			   //add job to recently viewed
			   saveRecentlyViewedJob(context, header, replaceExisting);
			}//end inner if block
		}
		
		catch(Exception ex){ex.printStackTrace();}
	}//end method

}//end class
