/*
 * Stores greeting title and description pairs in the tbl_greetings SQLite table and reads them
 * back as FlaggedNavigationItem objects. insertGreeting writes one item. getGreetings hands off to
 * queryGreetings, which runs a title-ordered query and turns each cursor row into an item through
 * readGreeting. Errors are printed; the insert then returns -1 and the queries return an empty
 * list, so the list methods never return null.
 */
package com.dranetro.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranetro.common.navigation.FlaggedNavigationItem;
import com.dranetro.common.navigation.NavigationItem;

import java.util.ArrayList;

public class GreetingDao {

	/**
	 * Returns the new row ID from SQLiteDatabase.insert, or -1 when either argument is null, when
	 * insert reports failure or when an exception is thrown. A null title or description is
	 * written as "" rather than NULL.
	 */
	public long insertGreeting(DatabaseHelper dbHelper, FlaggedNavigationItem insertMe) {
		if (dbHelper == null || insertMe == null) {
			return -1;
		}
		long iRet = -1;
		try {
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
			final ContentValues values = new ContentValues(2);
			values.put("col_GreetingTitle", insertMe.getTitle() != null ? insertMe.getTitle() : "");
			values.put("col_GreetingDesc", insertMe.getDescription() != null ? insertMe.getDescription() : "");
			iRet = db.insert("tbl_greetings", null, values);
			return iRet;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iRet;
	}

	public FlaggedNavigationItem readGreeting(Cursor c) {
		FlaggedNavigationItem rtn = new FlaggedNavigationItem();
		// The cursor must already be on a row. A column missing from the projection gives "".
		rtn.setTitle(c.getColumnIndex("col_GreetingTitle") != -1 ? c.getString(c.getColumnIndex("col_GreetingTitle")) : "");
		rtn.setDescription(c.getColumnIndex("col_GreetingDesc") != -1 ? c.getString(c.getColumnIndex("col_GreetingDesc")) : "");
		return rtn;
	}

	public ArrayList<FlaggedNavigationItem> getGreetings(DatabaseHelper dbHelper) {
		return queryGreetings(dbHelper, "");
	}

	public ArrayList<FlaggedNavigationItem> queryGreetings(DatabaseHelper dbHelper, String sQueryFilterMe) {
		if (dbHelper == null) {
			return new ArrayList<>();
		}
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Only the two greeting columns are selected, sorted by title. Try-with-resources closes
		// the cursor on every return path and on exceptions.
		try (final Cursor c = db.query("tbl_greetings", new String[] { "col_GreetingTitle", "col_GreetingDesc" }, null, null, null, null, "col_GreetingTitle", null)) {
			final ArrayList<FlaggedNavigationItem> alNav = new ArrayList<>();
			if (c != null && c.getCount() > 0 && c.moveToFirst()) {
				do {
					NavigationItem navItem = readGreeting(c);
					// readGreeting always builds an item, but getString can return null for a NULL
					// column value. Rows with a NULL title or description are therefore dropped.
					if (navItem != null && navItem.getTitle() != null && navItem.getDescription() != null) {
						// The cast holds because readGreeting always constructs a
						// FlaggedNavigationItem.
						alNav.add((FlaggedNavigationItem) navItem);
					}
				} while (c.moveToNext());
			}
			return alNav;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}
}
