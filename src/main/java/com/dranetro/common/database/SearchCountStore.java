/*
 * Keeps one result count per search key in jobSearchCountTbl. saveCount writes the key, a date and
 * the count, replacing on conflict. loadCount reads them back into a SearchSummary and records
 * whether a row was found.
 */
package com.dranetro.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranetro.common.services.storage.model.SearchSummary;

/**
 * Stores and retrieves saved search counts.
 */
public class SearchCountStore {

    /**
     * Loads the saved search count for a known search key.
     */
    public SearchSummary loadCount(DatabaseHelper varDbHelper, String varSearchKey) {
        // A null or empty key returns a new, unfilled SearchSummary without touching the database.
        if (varSearchKey == null || varSearchKey.equalsIgnoreCase("")) {
            return new SearchSummary();
        }

        SQLiteDatabase varDb = varDbHelper.getReadableDatabase();
        SearchSummary varSummary = new SearchSummary();

        // If several rows share the key, sorting by _count descending means only the highest count
        // and its date are used.
        try (Cursor varCursor = varDb.query(
                "jobSearchCountTbl",
                new String[]{"_count", "search_date"},
                "search_key=?",
                new String[]{varSearchKey},
                null,
                null,
                "_count DESC"
        )) {
            if (varCursor != null && varCursor.moveToFirst()) {
                varSummary.setCount(varCursor.getInt(varCursor.getColumnIndex("_count")));
                varSummary.setDate(varCursor.getString(varCursor.getColumnIndex("search_date")));
                varSummary.setSearchKey(varSearchKey);
                varSummary.setHasCount(true);
            } else {
                // No row sets hasCount to false. An exception is only logged, and the summary is
                // returned with whatever was set before it.
                varSummary.setHasCount(false);
            }
        } catch (Exception varErr) {
            varErr.printStackTrace();
        }

        return varSummary;
    }

    /**
     * Saves the count for a search key and date.
     */
    public long saveCount(DatabaseHelper varDbHelper, SearchSummary varSearchSummary) {
        if (varDbHelper == null || varSearchSummary == null) {
            return -1;
        }

        SQLiteDatabase varDb = varDbHelper.getWritableDatabase();
        if (varDb == null) {
            return -1;
        }

        ContentValues varRow = new ContentValues();
        varRow.put("search_key", varSearchSummary.getSearchKey());
        // A null date is stored as the placeholder "No date". The key and count are stored as
        // given.
        varRow.put("search_date", varSearchSummary.getDate() == null ? "No date" : varSearchSummary.getDate());
        varRow.put("_count", varSearchSummary.getCount());

        // Returns the new row id, or -1 if the insert fails.
        return varDb.insertWithOnConflict("jobSearchCountTbl", null, varRow, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
