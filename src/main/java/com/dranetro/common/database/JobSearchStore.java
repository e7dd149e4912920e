/*
 * Persists job search requests in the SQLite table jobSearchTbl through a DatabaseHelper and
 * rebuilds them as VosJobSearchRequest objects. saveRequest first prunes old rows with
 * findCutoffId and then inserts a row built by toContentValues, replacing on conflict.
 * loadRequests turns each row back into a request through readRequest. deleteMatching removes one
 * row by id, or else the rows that match the keywords and two location terms. Blank keywords are
 * written as the placeholder "No_keywords", and deleteMatching matches that same placeholder.
 * getSocGroupListCsv joins the socGroupList column across all rows.
 */
package com.dranetro.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.html.DigitUtils;
import app.html.HtmlText;

import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import java.util.ArrayList;

/**
 * Stores and retrieves VOS job search requests.
 */
public class JobSearchStore {

    /**
     * Deletes the saved request by row id, or else the rows that match its keywords and location terms.
     */
    public int deleteMatching(DatabaseHelper varDbHelper, VosJobSearchRequest varSearchRequest) {

        // A null helper or request returns -1, a value no real delete count can take.
        if (varDbHelper == null || varSearchRequest == null) {
            return -1;
        }

        // readRequest sets the row id to -1 when _id is absent, so any other non-null id points at
        // a stored row. Only that row is deleted, and the term matching below is skipped.
        if (varSearchRequest.getRowId() != null && varSearchRequest.getRowId() != -1) {
            return deleteById(varDbHelper, varSearchRequest.getRowId());
        }

        // City, state and keywords go through sanitizeSearchTerm, which maps null or blank to "".
        // Zip is kept only when DigitUtils.isNumeric accepts its trimmed form, and it is then
        // matched untrimmed.
        String varCity = sanitizeSearchTerm(varSearchRequest.getCity());
        String varZip = (varSearchRequest.getZip() != null && DigitUtils.isNumeric(varSearchRequest.getZip().trim()))
                ? varSearchRequest.getZip()
                : "";
        String varState = sanitizeSearchTerm(varSearchRequest.getState());
        String varKeywords = sanitizeSearchTerm(varSearchRequest.getKeywords());
        SQLiteDatabase varDb = varDbHelper.getWritableDatabase();

        if (varDb == null) {
            return -1;
        }

        // Location pairs are tried in a fixed order: city+state, then zip+city, then zip+state.
        // The first pair with both parts non-empty picks the WHERE clause, so a request with all
        // three terms never matches on zip. For example, city "Austin", state "TX" and blank
        // keywords delete the rows with keywords "No_keywords", state "TX" and city "Austin".
        if (varCity != null && !varCity.equalsIgnoreCase("") && varState != null && !varState.equalsIgnoreCase("")) {
            if (varKeywords != null && !varKeywords.equalsIgnoreCase("")) {
                return varDb.delete("jobSearchTbl", "keywords=? AND state=? AND city=?", new String[]{varKeywords, varState, varCity});
            }
            return varDb.delete("jobSearchTbl", "keywords=? AND state=? AND city=?", new String[]{"No_keywords", varState, varCity});
        }

        if (varZip != null && !varZip.equalsIgnoreCase("") && varCity != null && !varCity.equalsIgnoreCase("")) {
            if (varKeywords != null && !varKeywords.equalsIgnoreCase("")) {
                return varDb.delete("jobSearchTbl", "keywords=? AND zip=? AND city=?", new String[]{varKeywords, varZip, varCity});
            }
            return varDb.delete("jobSearchTbl", "keywords=? AND zip=? AND city=?", new String[]{"No_keywords", varZip, varCity});
        }

        if (varZip != null && !varZip.equalsIgnoreCase("") && varState != null && !varState.equalsIgnoreCase("")) {
            if (varKeywords != null && !varKeywords.equalsIgnoreCase("")) {
                return varDb.delete("jobSearchTbl", "keywords=? AND zip=? AND state=?", new String[]{varKeywords, varZip, varState});
            }
            return varDb.delete("jobSearchTbl", "keywords=? AND zip=? AND state=?", new String[]{"No_keywords", varZip, varState});
        }

        // With fewer than two non-empty location terms, nothing is deleted.
        return -1;
    }

    /**
     * Loads saved requests; with latestOnly set, only the five newest rows.
     */
    public ArrayList<VosJobSearchRequest> loadRequests(DatabaseHelper varDbHelper, boolean varLatestOnly) {
        SQLiteDatabase varDb = varDbHelper.getReadableDatabase();
        ArrayList<VosJobSearchRequest> varRequests = new ArrayList<>();
        // The latest-only query selects every column, including gen_key, sorts newest _id first
        // and keeps five rows. The full query names its columns, leaves out gen_key and has no
        // ORDER BY, so requests it loads carry no stored search key.
        String varSql = varLatestOnly
                ? "SELECT DISTINCT * FROM jobSearchTbl ORDER BY _id DESC LIMIT 5"
                : "SELECT DISTINCT _id, state, city, zip, search_area, keywords, searchFields, socGroupList, onetCodeList, sinceDate, lat, lng, searchperiod, date FROM jobSearchTbl";

        // A null database yields an empty list, although the query string has already been chosen.
        if (varDb == null) {
            return new ArrayList<>();
        }

        // The try-with-resources block closes the cursor. If any row throws, for example a
        // non-numeric lat in readRequest's Double.valueOf, the error is logged and the rows read
        // so far are returned.
        try (Cursor varCursor = varDb.rawQuery(varSql, null)) {
            if (varCursor != null && varCursor.moveToFirst()) {
                VosJobSearchRequest varRequest = readRequest(varCursor);
                if (varRequest != null) {
                    varRequests.add(varRequest);
                }

                while (varCursor.moveToNext()) {
                    varRequest = readRequest(varCursor);
                    if (varRequest != null) {
                        varRequests.add(varRequest);
                    }
                }
            }
        } catch (Exception varErr) {
            varErr.printStackTrace();
        }

        return varRequests;
    }

    /**
     * Saves a request after trimming older rows.
     */
    public long saveRequest(DatabaseHelper varDbHelper, VosJobSearchRequest varSearchRequest) {
        if (varDbHelper == null || varSearchRequest == null) {
            return -1;
        }

        SQLiteDatabase varDb = varDbHelper.getWritableDatabase();
        if (varDb == null) {
            return -1;
        }

        // Pruning runs before the insert. With five or more rows, every row older than the
        // second-newest is deleted. For example, ids 1–5 become ids 4 and 5, and the new row then
        // makes three. With four or fewer rows nothing is deleted, so the table grows to five
        // before it is cut back.
        int varRowId = findCutoffId(varDb);
        if (varRowId > 0) {
            varDb.delete("jobSearchTbl", "_id<?", new String[]{String.valueOf(varRowId)});
        }

        return insertRequest(varDb, varSearchRequest);
    }

    /**
     * Builds a comma-separated list of the saved socGroupList values.
     */
    public String getSocGroupListCsv(DatabaseHelper varDbHelper) {
        StringBuilder varBuilder = new StringBuilder();
        SQLiteDatabase varDb = varDbHelper.getReadableDatabase();

        // In SQLite, descending order puts NULL and empty values last. So whenever any non-blank
        // value exists, the first row holds one, and the comma written before each later value
        // never starts the string. Duplicates are kept: two rows with "15" give "15,15".
        try (Cursor varCursor = varDb.rawQuery("SELECT socGroupList FROM jobSearchTbl ORDER BY socGroupList DESC", null)) {
            if (varCursor != null && varCursor.moveToFirst()) {
                if (varCursor.getColumnIndex("socGroupList") != -1) {
                    String varCode = varCursor.getString(varCursor.getColumnIndex("socGroupList"));
                    if (varCode != null && !"".equals(varCode.trim())) {
                        varBuilder.append(varCode);
                    }
                }

                while (varCursor.moveToNext()) {
                    String varCode = varCursor.getString(varCursor.getColumnIndex("socGroupList"));
                    if (varCode != null && !"".equals(varCode.trim())) {
                        varBuilder.append(",");
                        varBuilder.append(varCode);
                    }
                }
            }
        } catch (Exception varErr) {
            // An exception discards any partial list and returns "".
            varErr.printStackTrace();
            return "";
        }

        return varBuilder.toString();
    }

    /**
     * Returns the number of rows deleted, which is 0 when no row has that id.
     */
    private int deleteById(DatabaseHelper varDbHelper, int varRowId) {
        SQLiteDatabase varDb = varDbHelper.getWritableDatabase();
        return varDb.delete("jobSearchTbl", "_id=?", new String[]{String.valueOf(varRowId)});
    }

    /**
     * Each text column that is missing from the cursor or NULL becomes "", and a missing _id
     * becomes -1, which deleteMatching treats as having no stored row.
     */
    private VosJobSearchRequest readRequest(Cursor varCursor) {
        VosJobSearchRequest varRequest = new VosJobSearchRequest();

        varRequest.setRowId((varCursor.getColumnIndex("_id") != -1 && varCursor.getString(varCursor.getColumnIndex("_id")) != null)
                ? varCursor.getInt(varCursor.getColumnIndex("_id"))
                : -1);
        varRequest.setState((varCursor.getColumnIndex("state") != -1 && varCursor.getString(varCursor.getColumnIndex("state")) != null)
                ? varCursor.getString(varCursor.getColumnIndex("state"))
                : "");
        varRequest.setCity((varCursor.getColumnIndex("city") != -1 && varCursor.getString(varCursor.getColumnIndex("city")) != null)
                ? varCursor.getString(varCursor.getColumnIndex("city"))
                : "");
        varRequest.setZip((varCursor.getColumnIndex("zip") != -1 && varCursor.getString(varCursor.getColumnIndex("zip")) != null)
                ? varCursor.getString(varCursor.getColumnIndex("zip"))
                : "");
        varRequest.setSearchArea(varCursor.getInt(varCursor.getColumnIndex("search_area")));
        varRequest.setKeywords((varCursor.getColumnIndex("keywords") != -1 && varCursor.getString(varCursor.getColumnIndex("keywords")) != null)
                ? varCursor.getString(varCursor.getColumnIndex("keywords"))
                : "");
        varRequest.setSearchFields((varCursor.getColumnIndex("searchFields") != -1 && varCursor.getString(varCursor.getColumnIndex("searchFields")) != null)
                ? varCursor.getString(varCursor.getColumnIndex("searchFields"))
                : "");
        varRequest.setSocGroupList((varCursor.getColumnIndex("socGroupList") != -1 && varCursor.getString(varCursor.getColumnIndex("socGroupList")) != null)
                ? varCursor.getString(varCursor.getColumnIndex("socGroupList"))
                : "");
        varRequest.setOnetCodeList((varCursor.getColumnIndex("onetCodeList") != -1 && varCursor.getString(varCursor.getColumnIndex("onetCodeList")) != null)
                ? varCursor.getString(varCursor.getColumnIndex("onetCodeList"))
                : "");
        varRequest.setSinceDate((varCursor.getColumnIndex("sinceDate") != -1 && varCursor.getString(varCursor.getColumnIndex("sinceDate")) != null)
                ? varCursor.getString(varCursor.getColumnIndex("sinceDate"))
                : "");
        // gen_key is only present in the select-all query, so only latest-only loads set the
        // search key here.
        if (varCursor.getColumnIndex("gen_key") != -1 && varCursor.getString(varCursor.getColumnIndex("gen_key")) != null) {
            varRequest.setSearchKey(varCursor.getString(varCursor.getColumnIndex("gen_key")));
        }

        // Coordinates are set only when both strings are non-empty. A row saved without
        // coordinates holds "0" and "0" from toContentValues, so it comes back as (0, 0) rather
        // than with no coordinates.
        if (varCursor.getColumnIndex("lat") != -1 && varCursor.getColumnIndex("lng") != -1) {
            String varLat = varCursor.getString(varCursor.getColumnIndex("lat"));
            String varLng = varCursor.getString(varCursor.getColumnIndex("lng"));
            if (varLat != null && !varLat.equalsIgnoreCase("") && varLng != null && !varLng.equalsIgnoreCase("")) {
                double varDblLat = Double.valueOf(varLat);
                double varDblLng = Double.valueOf(varLng);
                varRequest.setLatLng(new GeoCoordinates(varDblLat, varDblLng));
            }
        }

        return varRequest;
    }

    /**
     * Fills every column except _id. Null strings become "", blank keywords become "No_keywords",
     * and a null or blank search key is replaced with generateSearchKey(false). Missing
     * coordinates are stored as the text "0", and present ones as their String.valueOf text.
     */
    private void toContentValues(ContentValues varRow, VosJobSearchRequest varSearchRequest) {
        varRow.put("gen_key", (varSearchRequest.getSearchKey() == null || "".equals(varSearchRequest.getSearchKey().trim()))
                ? varSearchRequest.generateSearchKey(false)
                : varSearchRequest.getSearchKey());
        varRow.put("state", varSearchRequest.getState() == null ? "" : varSearchRequest.getState());
        varRow.put("city", varSearchRequest.getCity() == null ? "" : varSearchRequest.getCity());
        varRow.put("zip", varSearchRequest.getZip() == null ? "" : varSearchRequest.getZip());
        varRow.put("search_area", varSearchRequest.getSearchArea());
        varRow.put("keywords", (varSearchRequest.getKeywords() == null || "".equals(varSearchRequest.getKeywords().trim()))
                ? "No_keywords"
                : varSearchRequest.getKeywords());
        varRow.put("searchFields", varSearchRequest.getSearchFields() == null ? "" : varSearchRequest.getSearchFields());
        varRow.put("socGroupList", varSearchRequest.getSocGroupList() == null ? "" : varSearchRequest.getSocGroupList());
        varRow.put("onetCodeList", varSearchRequest.getOnetCodeList() == null ? "" : varSearchRequest.getOnetCodeList());
        varRow.put("sinceDate", varSearchRequest.getSinceDate() == null ? "" : varSearchRequest.getSinceDate());
        varRow.put("lat", varSearchRequest.getLatLng() == null
                ? "0"
                : String.valueOf(varSearchRequest.getLatLng().getLat()));
        varRow.put("lng", varSearchRequest.getLatLng() == null
                ? "0"
                : String.valueOf(varSearchRequest.getLatLng().getLng()));
    }

    /**
     * Returns the id of the second-newest row when more than four rows exist, else -1.
     */
    private int findCutoffId(SQLiteDatabase varDb) {
        // Rows are ordered newest first, so position 1 is the second-newest id. A count above 4
        // means at least five rows. On any exception it returns -1, which makes saveRequest skip
        // pruning.
        try (Cursor varCursor = varDb.rawQuery("SELECT _id FROM jobSearchTbl ORDER BY _id DESC", null)) {
            if (varCursor != null && varCursor.getCount() > 4) {
                if (varCursor.moveToPosition(1)) {
                    return varCursor.getInt(varCursor.getColumnIndex("_id"));
                }
            }
        } catch (Exception varErr) {
            varErr.printStackTrace();
            return -1;
        }

        return -1;
    }

    private long insertRequest(SQLiteDatabase varDb, VosJobSearchRequest varSearchRequest) {
        ContentValues varRow = new ContentValues();
        toContentValues(varRow, varSearchRequest);
        // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint replaces the existing
        // row instead of failing. The result is the new row id, or -1 on error.
        return varDb.insertWithOnConflict("jobSearchTbl", null, varRow, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Null or blank input returns "". Otherwise the listed SQL words are removed only in all-upper
     * or all-lower case, and they are removed even inside longer words. For example, "Select"
     * survives, "updates" becomes "s", and "Dev DELETE ops" becomes "Dev  ops". Every "*" is
     * removed, and the result is then converted with HtmlText.htmlToPlainText.
     */
    private String sanitizeSearchTerm(String varValue) {
        if (varValue == null || "".equals(varValue.trim())) {
            return "";
        }

        String varSanitized = varValue
                .replace("SELECT", "")
                .replace("DROP", "")
                .replace("DELETE", "")
                .replace("UPDATE", "")
                .replace("LIMIT", "")
                .replace("ORDER BY", "")
                .replace("JOIN", "")
                .replace("LIMIT", "")
                .replace("select", "")
                .replace("drop", "")
                .replace("delete", "")
                .replace("update", "")
                .replace("limit", "")
                .replace("order by", "")
                .replace("join", "")
                .replace("*", "");

        HtmlText varHtmlText = new HtmlText();
        return varHtmlText.htmlToPlainText(varSanitized);
    }
}
