package com.dranetro.common.marker;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.services.occ.model.OnetData;

import java.util.Iterator;
import java.util.Locale;

/**
 * Checks a value against the O*NET entries of the current search page.
 */
public class OnetMatcher {
	
	/**
	 * True when some valid entry's data equals daT after trimming and lower-casing both with
	 * Locale.US, so "Nurse " matches "nurse". A null, blank or unmatched value gives false.
	 * Assumes the occupation selection and its O*NET list are not null.
	 */
	public static boolean matchesOnetData(String daT) {
		
	
		AppLogger.getInstance().info("SACT","chOS --- daT:" + (daT != null ? daT : ""));
		
		if ( daT != null && !"".equals(daT.trim())) {
			
			if ( SearchState.getInstance().getSearchData().getOccSelection().getSelectedOnets().size() != 0) {
				
				Iterator<OnetData> iter = SearchState.getInstance().getSearchData().getOccSelection().getSelectedOnets().iterator();
				while(iter.hasNext()) {
					OnetData curData = iter.next();
					
					if (curData != null && curData.isValid()) {
						
						if ( curData.getData().toLowerCase(Locale.US).trim().equals(daT.toLowerCase(Locale.US).trim())) {						
							return true;						
						}
					}
				}
			}			
		}	
		return false;
	}
	
	
}
