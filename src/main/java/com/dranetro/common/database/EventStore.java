/*
 * Keeps event records in the SQLite table _events, mapping ContactDetails fields one-to-one onto
 * columns. insertEvent writes one row and replaces null fields with "". readEvent rebuilds a
 * ContactDetails from the cursor's current row, and queryEvents walks a cursor over the table
 * calling readEvent for each row. getAllEvents delegates to queryEvents. The database itself comes
 * from the caller's DatabaseHelper.
 */
package com.dranetro.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranetro.common.cache.ContactDetails;

import app.html.DigitUtils;

import java.util.ArrayList;

public class EventStore {

    /**
     * <p><b>METHOD</b> - insertEvent</p>
     * <p><b>Description: </b> Given a data access helper object, insert one
     * event record.</p>
     *
     * @param dbHelper   - database access helper object
     * @param contactDetails - event details to insert
     * @return long - row ID of the inserted event, or -1 on error
     */
    public long insertEvent(DatabaseHelper dbHelper,
                            ContactDetails contactDetails) {
        // A null helper, a null database and any exception all return -1, the same value
        // SQLiteDatabase.insert returns on failure, so callers test one failure code.
        if (dbHelper == null || contactDetails == null) {
            return -1;
        }
        try {
            SQLiteDatabase db_Write = dbHelper.getWritableDatabase();
            if (db_Write == null) {
                return -1;
            }

            // Every column gets a non-null value, so later reads of these fields see "" rather
            // than SQL NULL for anything that was null at insert time.
            ContentValues values = new ContentValues();
            values.put("_title", contactDetails.getTitle() != null ? contactDetails.getTitle() : "");
            values.put("_date", contactDetails.getDate() != null ? contactDetails.getDate() : "");
            values.put("_notes", contactDetails.getNotes() != null ? contactDetails.getNotes() : "");
            values.put("_address", contactDetails.getAddress1() != null ? contactDetails.getAddress1() : "");
            values.put("_address2", contactDetails.getAddress2() != null ? contactDetails.getAddress2() : "");
            values.put("_city", contactDetails.getCity() != null ? contactDetails.getCity() : "");
            values.put("_county", contactDetails.getCounty() != null ? contactDetails.getCounty() : "");
            values.put("_state", contactDetails.getState() != null ? contactDetails.getState() : "");
            // The event id is stored in the _REG_ID column, which readEvent reads back as both the
            // event id and the numeric date id.
            values.put("_REG_ID", contactDetails.getEventId() != null ? contactDetails.getEventId() : "");
            values.put("_blob", contactDetails.getData() != null ? contactDetails.getData() : "");


            return db_Write.insert("_events", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Reads only the row the cursor is on, so the caller must position it first. A column missing
     * from the cursor leaves its field as "", while a SQL NULL value comes back from getString as
     * null.
     */
    public ContactDetails readEvent(Cursor cursor) {
        ContactDetails contactDetails = new ContactDetails();

        String strRegId = "";
        int index = 0;

        index = cursor.getColumnIndex("_REG_ID");

        if (index != -1) {
            strRegId = cursor.getString(cursor.getColumnIndex("_REG_ID"));
        }
        contactDetails.setEventId(strRegId);

        // The date id is the numeric value of _REG_ID, otherwise -1; "12345" gives 12345 while ""
        // or "abc" gives -1. Any parse failure is caught and also leaves -1.
        long iRegId = -1;
        if (strRegId != null) {
            try {
                if (DigitUtils.isNumeric(strRegId.trim())) {
                    iRegId = Long.parseLong(strRegId.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        contactDetails.setDateId(iRegId);

        index = cursor.getColumnIndex("_title");
        String title = "";
        if (index != -1) {
            title = cursor.getString(cursor.getColumnIndex("_title"));
        }
        contactDetails.setTitle(title);

        index = cursor.getColumnIndex("_notes");
        String notes = "";
        if (index != -1) {
            notes = cursor.getString(cursor.getColumnIndex("_notes"));
        }
        contactDetails.setNotes(notes);


        index = cursor.getColumnIndex("_date");
        String eventDate = "";
        if (index != -1) {
            eventDate = cursor.getString(cursor.getColumnIndex("_date"));
        }
        contactDetails.setDate(eventDate);

        index = cursor.getColumnIndex("_address");
        String address = "";
        if (index != -1) {
            address = cursor.getString(cursor.getColumnIndex("_address"));
        }
        contactDetails.setAddress1(address);

        index = cursor.getColumnIndex("_address2");
        String address2 = "";
        if (index != -1) {
            address2 = cursor.getString(cursor.getColumnIndex("_address2"));
        }
        contactDetails.setAddress2(address2);

        index = cursor.getColumnIndex("_city");
        String city = "";
        if (index != -1) {
            city = cursor.getString(cursor.getColumnIndex("_city"));
        }
        contactDetails.setCity(city);

        index = cursor.getColumnIndex("_county");
        String county = "";
        if (index != -1) {
            county = cursor.getString(cursor.getColumnIndex("_county"));
        }
        contactDetails.setCounty(county);

        index = cursor.getColumnIndex("_state");
        String state = "";
        if (index != -1) {
            state = cursor.getString(cursor.getColumnIndex("_state"));
        }
        contactDetails.setState(state);

        index = cursor.getColumnIndex("_blob");
        String blob = "";
        if (index != -1) {
            blob = cursor.getString(cursor.getColumnIndex("_blob"));
        }
        contactDetails.setData(blob);

        return contactDetails;
    }

    /**
     * Returns a list on every path, never null: a new empty list on a null helper, a null
     * database, no rows or an exception.
     */
    public ArrayList<ContactDetails> queryEvents(DatabaseHelper dbHelper,
                                                 String whereClause) {
        if (dbHelper == null) {
            return new ArrayList<ContactDetails>();
        }
        SQLiteDatabase db_Read = dbHelper.getReadableDatabase();
        if (db_Read == null) {
            return new ArrayList<ContactDetails>();
        }
        // The try-with-resources statement closes the cursor whether the loop finishes or throws.
        try (Cursor cursor = db_Read.query("_events", new String[] {}, null, null,
                null, null, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                ArrayList<ContactDetails> data = new ArrayList<ContactDetails>();
                if (cursor.moveToFirst()) {
                    do {
                        ContactDetails contactDetails = readEvent(cursor);
                        // Only rows whose title is exactly "" are dropped; a null title from a SQL
                        // NULL is not equal to "" and is kept.
                        if (!"".equals(contactDetails.getTitle())) {
                            data.add(contactDetails);
                        }
                    } while (cursor.moveToNext());
                }
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<ContactDetails>();
    }


    /**
     * Passes "" as the where clause and returns the same list queryEvents builds.
     */
    public ArrayList<ContactDetails> getAllEvents(
            DatabaseHelper dbHelper) {
        return queryEvents(dbHelper, "");
    }
}
