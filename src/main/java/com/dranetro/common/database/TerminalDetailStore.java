/*
 * Maintains tblTerminalDetail as a list of terminal id and name pairs. deleteAll removes every
 * row, and insertTerminals adds one row per Terminal with null fields stored as "".
 */
package com.dranetro.common.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import c.a.a.terminal.Terminal;

import java.util.ArrayList;
import java.util.Iterator;

public class TerminalDetailStore {
    /**
     * Passing "1" as the where clause makes SQLite delete all rows and return their count; -1
     * means no helper or an exception.
     */
    public long deleteAll(DatabaseHelper dbHelper) {
        if (dbHelper == null) {
            return -1;
        }
        try {
            SQLiteDatabase db_Read = dbHelper.getWritableDatabase();
            return db_Read.delete("tblTerminalDetail", "1",
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }
    public int insertTerminals(DatabaseHelper dbHelper,
                                                ArrayList<Terminal> terminals) {
        // Adds up the value each insert returns (a row id, or -1 for a failed row), so it is 0 for
        // a null or empty list. Any exception, such as a null element, returns -1, and rows
        // already inserted stay.
        int result = 0;
        if (dbHelper == null) {
            return -1;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            if (terminals != null && terminals.size() > 0) {
                for (Iterator<Terminal> iterator = terminals
                        .iterator(); iterator.hasNext(); ) {
                    Terminal terminal = iterator.next();
                    ContentValues c = new ContentValues(2);

                    c.put("COL_TERMINAL_ID",
                            terminal.getPhysicalId() != null ? terminal.getPhysicalId() : "");
                    c.put("COL_TERMINAL_NAME",
                            terminal.getTerminalName() != null ? terminal.getTerminalName() : "");

                    result += db.insert("tblTerminalDetail", null, c);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return result;
    }
}
