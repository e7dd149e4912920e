/*
 * Builds and versions the app's local SQLite schema, with onCreate and onUpgrade both routing
 * through createTables so every table here is created in one pass. SQLiteOpenHelper picks the
 * callback: onCreate runs when the database file is first made, and onUpgrade runs when the
 * constructor's version is higher than the stored one. An upgrade drops each table by name and
 * then rebuilds the full schema empty, so no stored rows survive a version change.
 */
package com.dranetro.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising the version argument makes the next getWritableDatabase or getReadableDatabase call
     * run onUpgrade, which empties every table listed there.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }


    /**
     * Runs the CREATE statements in sequence on the given handle, holding no state of its own;
     * plain CREATE TABLE fails when a table already exists, which is why onUpgrade drops
     * everything before calling this.
     */
    private void createTables(SQLiteDatabase db) {

        // UNIQUE(job_ID) ON CONFLICT REPLACE makes an insert with an existing job_ID delete the
        // old row and add the new one under a fresh _id, so saving the same job again replaces it
        // instead of failing.
        db.execSQL("CREATE TABLE favDataTbl(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, lat TEXT, lng TEXT, "
                + "state TEXT, city TEXT, zip TEXT, min_salary TEXT, max_salary TEXT, sal_desc TEXT, job_title TEXT, job_empl TEXT, postDate TEXT, "
                + "onetCodeList TEXT, hours TEXT, positions INTEGER, jobScore TEXT, status TEXT, _kwr INTEGER, "
                + "keywords TEXT, andorexact TEXT, isFavorite INTEGER, job_source TEXT, display_ID TEXT, job_ID TEXT, "
                + " UNIQUE (job_ID) ON CONFLICT REPLACE);");

        // gen_key is the replace key here, so a search written with a key already present
        // overwrites the earlier row.
        db.execSQL("CREATE TABLE jobSearchTbl(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "state TEXT, city TEXT, zip TEXT, search_area INTEGER, keywords TEXT, "
                + "searchFields TEXT, socGroupList TEXT, onetCodeList TEXT, sinceDate TEXT, lat TEXT, lng TEXT, "
                + "searchperiod TEXT, date TEXT, gen_key TEXT, "
                + " UNIQUE (gen_key) ON CONFLICT REPLACE);");

        db.execSQL("CREATE TABLE viewedDataTbl(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, lat TEXT, lng TEXT, "
                + "state TEXT, city TEXT, zip TEXT, min_salary TEXT, max_salary TEXT, sal_desc TEXT, job_title TEXT, job_empl TEXT, postDate TEXT, "
                + "onetCodeList TEXT, hours TEXT, positions INTEGER, jobScore TEXT, status TEXT, _kwr INTEGER, "
                + "keywords TEXT, andorexact TEXT, isFavorite INTEGER, job_source TEXT, display_ID TEXT, job_ID TEXT, _loggedIn INTEGER, "
                + " UNIQUE (job_ID) ON CONFLICT REPLACE);");

        // One row per search_key: writing the same key again replaces its count row instead of
        // adding a second one.
        db.execSQL("CREATE TABLE jobSearchCountTbl(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, _count INTEGER, "
                + "search_date TEXT, search_key TEXT, "
                + " UNIQUE (search_key) ON CONFLICT REPLACE);");
       db.execSQL("CREATE TABLE tbl_greetings(ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,col_GreetingTitle TEXT,col_GreetingDesc TEXT);");

//       Scan Card
        db.execSQL("CREATE TABLE tblScanRecords (_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "co1_terminal_name TEXT," +
                "co1_terminal_id TEXT," +
                "co1_scancard_id TEXT," +
                "co1_terminal_date TEXT," +
                "co1_processed INTEGER);");

        db.execSQL("CREATE TABLE tblTerminalDetail(" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "COL_TERMINAL_ID TEXT," +
                "COL_TERMINAL_NAME TEXT);");


//        Compact

        db.execSQL("CREATE TABLE _events (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "_title TEXT, " +
                "_date TEXT, " +
                "_notes TEXT, " +
                "_address TEXT, " +
                "_address2 TEXT, " +
                "_city TEXT, " +
                "_county TEXT, "+
                "_state TEXT,"+
                "_REG_ID TEXT," +
                "_blob TEXT" +
                ");");

        db.execSQL("CREATE TABLE _REG_COMPACT_RAW_REG (" +
                "_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "_REG_ID TEXT," +
                "_name TEXT," +
                "_event_id TEXT,"+
                "_data TEXT " +
                ");");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // IF EXISTS lets each drop succeed whichever tables the old database held; oldVersion and
        // newVersion are not consulted, so data is discarded on any upgrade.
        db.execSQL("DROP TABLE IF EXISTS favDataTbl");
        db.execSQL("DROP TABLE IF EXISTS jobSearchTbl");
        db.execSQL("DROP TABLE IF EXISTS viewedDataTbl");
        db.execSQL("DROP TABLE IF EXISTS jobSearchCountTbl");

        // These four names are not created by createTables; dropping them clears them from
        // databases that still contain them.
        db.execSQL("DROP TABLE IF EXISTS favorite_job");
        db.execSQL("DROP TABLE IF EXISTS search_criteria");
        db.execSQL("DROP TABLE IF EXISTS recently_viwed");
        db.execSQL("DROP TABLE IF EXISTS job_count");
        db.execSQL("DROP TABLE IF EXISTS tbl_greetings");
//        Scan TABLES
        db.execSQL("DROP TABLE IF EXISTS tblScanRecords");
        db.execSQL("DROP TABLE IF EXISTS tblTerminalDetail");



//        Compact

        db.execSQL("DROP TABLE IF EXISTS _events");
        db.execSQL("DROP TABLE IF EXISTS _REG_COMPACT_RAW_REG");

        // Rebuilding after the drops leaves the same empty schema that onCreate produces.
        createTables(db);
    }


}
