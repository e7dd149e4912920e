/*
 * Persists RegistrationQuery objects in the SQLite table _REG_COMPACT_RAW_REG. Each row holds the
 * whole object as JSON in _data, plus _REG_ID, _name and _event_id columns. readRecords selects
 * rows, filtered by registration id when a numeric reference is given, and rebuilds each one
 * through readRecord. The _REG_ID and _event_id column values replace whatever the JSON held.
 * Progress is logged under the tag "RC".
 */
package com.dranetro.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.account.settings.RegistrationQuery;
import app.html.DigitUtils;
import com.dranetro.common.debug.AppLogger;

import java.util.ArrayList;

import org.json.JSONObject;

public class RecordStore {
    /**
     * A missing registration id becomes the current time in milliseconds as text, a missing event
     * id becomes "EVENT_ID_NATIVE_REG", and a missing name becomes "". Returns the new row id, or
     * -1 on null input, a null database or an exception.
     */
    public long insertRecord(DatabaseHelper dbHelper,
                             RegistrationQuery application) {
        AppLogger.getInstance().i("RC", "insertRecord --- START");
        if (dbHelper == null || application == null) {
            return -1;
        }
        SQLiteDatabase db_Write = dbHelper.getWritableDatabase();
        if (db_Write == null) {
            return -1;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("_REG_ID", application.getRegId() != null ? application.getRegId() : String.valueOf(System.currentTimeMillis()));
            values.put("_name", application.getNameInfo() != null && application.getNameInfo().getFullName() != null ? application.getNameInfo().getFullName() : "");
            values.put("_event_id", application.getEventId() != null ? application.getEventId() : "EVENT_ID_NATIVE_REG");
            // The full object is serialized here, and readRecord rebuilds records from this column
            // alone apart from the two ids.
            values.put("_data", application.toJsonString());
            return db_Write.insert("_REG_COMPACT_RAW_REG", null, values);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return -1;
    }


    /**
     * Returns null when _data is absent, blank or not valid JSON. The exception from a bad parse
     * is caught, so a single bad row does not stop the caller's loop.
     */
    public RegistrationQuery readRecord(Cursor cursor) {
        AppLogger.getInstance().i("RC", "readCursor --- START");
        try {
            String strRegId = "";

            int index = 0;
            index = cursor.getColumnIndex("_REG_ID");
            if (index != -1) {
                strRegId = cursor.getString(cursor.getColumnIndex("_REG_ID"));
            }

            index = cursor.getColumnIndex("_data");
            String data = "";
            if (index != -1) {
                data = cursor.getString(cursor.getColumnIndex("_data"));
            }
            String eventId = "";
            index = cursor.getColumnIndex("_event_id");
            if (index != -1) {
                eventId = cursor.getString(cursor.getColumnIndex("_event_id"));
            }

            if (data != null && !"".equals(data.trim())) {
                AppLogger.getInstance().i("RC", "readCursor --- has data");

                JSONObject jsonRecord = new JSONObject(data);
                RegistrationQuery record = RegistrationQuery.fromJsonObject(jsonRecord);
                if (record != null) {
                    AppLogger.getInstance().i("RC", "readCursor --- has record");
                    // When the cursor has no _REG_ID or _event_id column, these overwrite the JSON
                    // values with "".
                    record.setRegId(strRegId);
                    record.setEventId(eventId);
                }
                return record;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }



    /**
     * A numeric strRef filters on _REG_ID, so "42" queries _REG_ID=? with argument "42", while
     * null, blank or "abc" returns every row. Records that readRecord rejects are dropped. Every
     * path returns a list, empty on failure.
     */
    public ArrayList<RegistrationQuery> readRecords(DatabaseHelper dbHelper,
                                                    String strRef) {
        AppLogger.getInstance().i("RC", "readRecords --- strRef:" + (strRef != null ? strRef : ""));
        if (dbHelper == null) {
            return new ArrayList<RegistrationQuery>();
        }
        SQLiteDatabase db_Read = dbHelper.getWritableDatabase();
        if (db_Read == null) {
            return new ArrayList<RegistrationQuery>();
        }
        String selection = null;
        String[] selectionArgs = null;

        if (strRef != null && !"".equals(strRef.trim())
                && DigitUtils.isNumeric(strRef.trim())) {
            AppLogger.getInstance().i("RC", "readRecords --- has ref, selection, selectionArgs");
            selection = "_REG_ID=?";
            selectionArgs = new String[] { strRef };
        }
        // The try-with-resources statement closes the cursor on every path out of the block.
        try (Cursor cursor = db_Read.query("_REG_COMPACT_RAW_REG", new String[] { "_ID",
                "_REG_ID", "_name", "_data", "_event_id" }, selection,
                selectionArgs, null, null, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                AppLogger.getInstance().i("RC", "readRecords --- count > 0");

                ArrayList<RegistrationQuery> data = new ArrayList<RegistrationQuery>();
                if (cursor.moveToFirst()) {
                    AppLogger.getInstance().i("RC", "readRecords --- moveToFirst");
                    do {
                        RegistrationQuery record = readRecord(cursor);
                        if (record != null) {
                            data.add(record);
                        }
                    } while (cursor.moveToNext());
                }
                return data;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return new ArrayList<RegistrationQuery>();
    }

}
