/*
 * Holds one lazily created DatabaseHelper for the "dranetro_db" database, schema version 26,
 * behind a single manager instance. Each operation creates a fresh store or DAO object and passes
 * it that helper. openDatabase must run before the other calls, and the facade does this every
 * time. Some reads check for a missing helper and return empty defaults, while other methods pass
 * the helper through unchecked. close drops the helper, and only the creation of the helper is
 * done under the lock.
 */
package com.dranetro.common.database;

import android.content.Context;

import app.account.settings.RegistrationQuery;

import c.a.a.terminal.Terminal;

import com.dranetro.common.cache.ContactDetails;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.navigation.FlaggedNavigationItem;
import com.dranetro.common.scancard.model.ScanCardData;
import com.dranetro.common.scancard.model.VosScanRequest;
import com.dranetro.common.services.storage.model.SearchSummary;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseManager {

	/**
	 * Created by getInstance. openDatabase returns this field, so every facade call works on the
	 * same object.
	 */
	private static DatabaseManager instance;
	/**
	 * Null until openDatabase succeeds, and set back to null by a successful close.
	 */
	private DatabaseHelper dbHelper = null;
	
	// Lock needed for synchronously accessing the database.
	private static final Object lock = new Object();
	
	//Constructor.
    private DatabaseManager() { }
    
    /**
     * Logs all scan records as one string, or an empty string when there are none.
     */
    public void logScanRecords(){
    	AppLogger.getInstance().info("GSCDS", "getScanRecords --- START");
    	ScanRecordDao scanRecordDao = new ScanRecordDao();
    	ArrayList<VosScanRequest> scanRecords = scanRecordDao.getRecords(dbHelper);
    	AppLogger.getInstance().info("GSCDS", "getScanRecords --- records:" + ((scanRecords != null && scanRecords.size() > 0) ? Arrays.deepToString(scanRecords.toArray()): ""));
    }
    
    /**
     * With deleteOnly true, all terminals are deleted and the list is ignored. With false, a
     * non-null list is inserted. Of the two logged counts, x is the deleted count and y the
     * inserted count, and one of them is always 0.
     */
    public void saveTerminals(ArrayList<Terminal> terminals, boolean deleteOnly){
    	AppLogger.getInstance().info("GSCDS", "saveTerminals --- START");
    	TerminalDetailStore terminalDao = new TerminalDetailStore();
    	long x = 0; long y = 0;
    	if(deleteOnly)
    	    x = terminalDao.deleteAll(dbHelper);
    	else if(terminals != null)
    		y = terminalDao.insertTerminals(dbHelper, terminals);
    	
    	AppLogger.getInstance().info("GCDS", "saveTerminals --- deleted:" + x + ", added:" + y);
    }
    
    /**
     * Returns -1 without touching the database when there is no helper or no card data. Otherwise
     * the card data is converted with toCard before the insert.
     */
    public long addGreeting(ScanCardData cardData){
    	AppLogger.getInstance().info("GSCDS", "addGreeting --- START");
    	long insertId = -1;
    	if(dbHelper == null || cardData == null)
    	     return insertId;
    	
    	GreetingDao greetingDao = new GreetingDao();
    	insertId = greetingDao.insertGreeting(dbHelper, cardData.toCard());
    	
    	return insertId;
    }
    
    /**
     * The helper is built at most once, under the lock. If its constructor throws, dbHelper stays
     * null and the next call tries again. The method returns the shared instance, which is this
     * same object because the constructor is private.
     */
    public DatabaseManager openDatabase(Context context) { 	
		synchronized(lock){
			if(dbHelper == null){
			    try{
			    	dbHelper = new DatabaseHelper(context, "dranetro_db", null, 26);
			    }
	    	
				catch(Exception ex){
			       ex.printStackTrace();
				}
		    
			}
		}
		
		return instance;
	}

	//Deletes a single job from the user's favorites
	public void deleteFavoriteJob(VosJobSearchHeader search) {
		FavoriteJobStore store = new FavoriteJobStore();
		long n = store.deleteFavorite(dbHelper, search);	
		AppLogger.getInstance().info("GCDS", "deleteFavoriteJob --- result:" + n);
	}
	
	//Deletes a single job from the user's recently viewed jobs
	public void deleteRecentlyViewedJob(VosJobSearchHeader search) {
		ViewedJobDao dao = new ViewedJobDao();
		long n = dao.deleteViewed(dbHelper, search);	
		AppLogger.getInstance().info("GCDS", "deleteRecentlyViewedJob --- result:" + n);
	}

	//Deletes a single scan record
	public long deleteScanRecord(VosScanRequest scanRecord){
		AppLogger.getInstance().info("GSCDS", "deleteScanRecord --- START");
		ScanRecordDao scanRecordDao = new ScanRecordDao();
		return scanRecordDao.deleteRecord(dbHelper, scanRecord);
	}

	//Deletes a stored VosJobSearchRequest
	public void deleteSearchRequest(VosJobSearchRequest request) {
		JobSearchStore store = new JobSearchStore();
		long n = store.deleteMatching(dbHelper, request);
		AppLogger.getInstance().info("GCDS", "deleteSearchRequest --- result:" + n);
	}

	//Retrieves all stored favorite jobs
	public List<VosJobSearchHeader> getFavoriteJobs(){
		if(dbHelper != null){
			FavoriteJobStore store = new FavoriteJobStore();
		   return store.getAllFavorites(dbHelper);
		}
		
		return new ArrayList<VosJobSearchHeader>();
	}
	
	//Retrieves all greetings
	public ArrayList<FlaggedNavigationItem> getGreetings(){
		AppLogger.getInstance().info("GSCDS", "getGreetings --- START");
		if(dbHelper == null)
		   return new ArrayList<FlaggedNavigationItem>();
		
		GreetingDao greetingDao = new GreetingDao();
		
		return greetingDao.getGreetings(dbHelper);
	}
	
	//Retrieves all stored intake events
	public ArrayList<ContactDetails> getIntakeEvents(){
		// Loads all events, then for each event with a non-blank id reads its answers by that id.
		// Events with a null or blank id keep their answers unset.
		RecordStore recordDao = new RecordStore();
		EventStore eventDao = new EventStore();
		ArrayList<ContactDetails> events = eventDao.getAllEvents(dbHelper);
		//For each Event, retrieve Answers
		
		if((events != null) && (events.size()>0)){
			for(ContactDetails detail : events){
				if((detail != null) && (detail.getEventId() != null) && !("".equals(detail.getEventId().trim()))){
					AppLogger.getInstance().info("GSCDS", "getIntakeEvents --- has registrants, id:" + detail.getEventId());
					detail.setAnswers(recordDao.readRecords(dbHelper, detail.getEventId()));
				}//end discovery block
			}//end outer loop
		}//end discovery block
				
		return events;
	}
	
	//Retrieves a stored job count for a search key
	public SearchSummary getJobCount(String searchString){
		if(dbHelper != null){
			SearchCountStore store = new SearchCountStore();
		    return store.loadCount(dbHelper, searchString);
		}
		
		return new SearchSummary();
	}
	
	/**
	 * Returns "" when there is no helper. Otherwise it returns the viewed-job store's recent onet
	 * codes.
	 */
	public String getLastViewedKey(){
		ViewedJobDao dao = new ViewedJobDao();
		return (dbHelper != null) ? dao.getRecentOnetCodes(dbHelper) : "";
	}

	//Retrieves the stored Search Requests
	public List<VosJobSearchRequest> getSearchRequests(boolean filterExpired){
		if(dbHelper != null){
			JobSearchStore store = new JobSearchStore();
			return store.loadRequests(dbHelper, filterExpired);
		}
		
		return new ArrayList<VosJobSearchRequest>();
	}
	
	public boolean hasRecentlyViewedJob(String jobId){
		if(dbHelper == null)
			return false;
		
		ViewedJobDao dao = new ViewedJobDao();
		return dao.isViewed(dbHelper, jobId);
	}
	
	//Retrieves all recently viewed jobs
	public List<VosJobSearchHeader> getRecentlyViewedJobs(boolean filterExpired){
		if(dbHelper != null){
			ViewedJobDao dao = new ViewedJobDao();
			return dao.getViewedJobs(dbHelper, filterExpired);
		}
		
		return new ArrayList<VosJobSearchHeader>();
	}
	
	/**
	 * Never returns an empty list. When no records exist, one VosScanRequest(false, false) is
	 * added. When reading throws, a new list holding VosScanRequest(false, true) is returned
	 * instead.
	 */
	public ArrayList<VosScanRequest> loadScanRecords(){
		AppLogger.getInstance().info("GSCDS", "getScanRecords --- START");
		ScanRecordDao scanRecordDao = new ScanRecordDao();
		ArrayList<VosScanRequest> scanRecords;
		
		try{
			scanRecords = scanRecordDao.getRecords(dbHelper);
			if(scanRecords.size() == 0)
			   scanRecords.add(new VosScanRequest(false, false));
		}
		catch (Exception ex){
			ex.printStackTrace();
			scanRecords = new ArrayList<VosScanRequest>();
			scanRecords.add(new VosScanRequest(false, true));
			
		}
		
		return scanRecords;
	}
	
		/**
		 * Returns "" when there is no helper. Otherwise it returns the search store's
		 * comma-separated soc group list.
		 */
		public String getLastSearchKey(){
			JobSearchStore dao = new JobSearchStore();
			return (dbHelper != null) ? dao.getSocGroupListCsv(dbHelper) : "";
	}

	public long insertRegistrationRecord(RegistrationQuery query){
		AppLogger.getInstance().info("GSCDS", "insertRegistrationRecord --- START");

		RecordStore recordDao = new RecordStore();
		return recordDao.insertRecord(dbHelper, query);
	}

	public long logCardScan(VosScanRequest scanRecord){
		AppLogger.getInstance().info("GSCDS", "logCardScan --- START");
		ScanRecordDao scanRecordDao = new ScanRecordDao();
		return scanRecordDao.insertRecord(dbHelper, scanRecord);
	}

	/**
	 * dbHelper is reset only when close succeeds. If close throws, the old helper is kept.
	 */
	public void close() {
		if(dbHelper != null){
		   try{
			   dbHelper.close();
			   dbHelper = null;
		   }
		   catch(Exception ex){
		       ex.printStackTrace();
		   }
		}
	}
	
	/**
	 * Creates the manager on first call, outside the lock.
	 */
	public static DatabaseManager getInstance() {
		if(instance == null) { instance = new DatabaseManager(); }
		return instance;
	}

	/**
	 * The insert result is only logged, not returned.
	 */
	public void saveFavoriteJob(VosJobDetailHeader detail) {
  	     FavoriteJobStore favoriteDao = new FavoriteJobStore();
  	     long result = favoriteDao.insertDetailFavorite(dbHelper, detail);
  	     AppLogger.getInstance().info("GSCDS", "saveFavoriteJob - detail save result:" + result);
    }
    
	public void saveFavoriteSearchHeader(VosJobSearchHeader search) {
	     FavoriteJobStore favoriteDao = new FavoriteJobStore();
	     favoriteDao.insertSearchFavorite(dbHelper, search);
	}

	public long saveIntakeEvent(ContactDetails details){
	
		EventStore eventDao = new EventStore();
		return eventDao.insertEvent(dbHelper, details);
	}
	
	/**
	 * Returns the store's save result after logging it.
	 */
	public long saveJobCount(SearchSummary summary){
		SearchCountStore store = new SearchCountStore();
		long result = store.saveCount(dbHelper, summary);
		AppLogger.getInstance().info("GCDS", "saveJobCount -- RESULT:" + result);
		return result;
	}
	
	//Stores a recently viewed job.
	public void saveRecentlyViewedJob(VosJobSearchHeader header, boolean replaceExisting) {
		ViewedJobDao viewedDao = new ViewedJobDao();
		viewedDao.insertViewed(dbHelper, header, replaceExisting);
	}

	//Stores a VosJobSearchRequest for later retrieval
	public void saveSearchRequest(VosJobSearchRequest request){
		JobSearchStore store = new JobSearchStore();
		long n=store.saveRequest(dbHelper, request);
		AppLogger.getInstance().info("GCDS", "result:" + n);
	}
	
}//end class
