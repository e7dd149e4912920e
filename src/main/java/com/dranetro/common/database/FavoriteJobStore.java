/*
 * Saves, lists and removes job favorites in favDataTbl of the database opened through
 * DatabaseHelper. The two insert paths flatten either a detail header or a search header into
 * ContentValues and rely on the table's UNIQUE(job_ID) ON CONFLICT REPLACE rule, so re-saving a
 * job replaces its row. Reads go the other way: getAllFavorites walks rows newest first and
 * cursorToHeader rebuilds each as a VosJobSearchHeader, turning missing or NULL text into empty
 * strings and parsing numeric text back to floats. The class keeps no state; each call takes its
 * database handle from the helper passed in.
 */
package com.dranetro.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.util.ArrayList;

public class FavoriteJobStore {

    /**
     * Returns the row ID from SQLiteDatabase.insert, which is -1 when the insert fails, or -1
     * early when either argument is null or no writable handle comes back.
     */
    public long insertDetailFavorite(DatabaseHelper database, VosJobDetailHeader dhead) {
        if (database == null || dhead == null) {
            return -1;
        }

        SQLiteDatabase db = database.getWritableDatabase();

        if (db == null) {
            return -1;
        }

        long id = -1;

        ContentValues values = new ContentValues();
        putDetailValues(values, dhead);

        // A second save of the same job swaps out the old row and yields a new, larger _id; a
        // header with no ID is stored under the empty string, so all such favorites share one key
        // and the latest replaces the earlier ones.
        id = db.insert("favDataTbl", null, values);

        return id;
    }

    /**
     * Same flow as insertDetailFavorite but built from a search header, so jobScore and status
     * come from the header rather than fixed values, and a zero coordinate is written as its
     * string form instead of being blanked.
     */
    public long insertSearchFavorite(DatabaseHelper database, VosJobSearchHeader jsh) {
        if (jsh == null) {
            return -1;
        }

        SQLiteDatabase db = database.getWritableDatabase();

        if (db == null) {
            return -1;
        }

        long id = -1;

        ContentValues values = new ContentValues();
        putSearchValues(values, jsh);

        id = db.insert("favDataTbl", null, values);

        return id;
    }

    /**
     * Gets all favorites from the database
     *
     * @return list of all favorites
     */
    public ArrayList<VosJobSearchHeader> getAllFavorites(DatabaseHelper database) {
        SQLiteDatabase db = database.getReadableDatabase();

        if (db == null) {
            return new ArrayList<VosJobSearchHeader>();
        }

        ArrayList<VosJobSearchHeader> list = new ArrayList<>();

        // Sorting by _id descending lists the most recently inserted rows first, and since a
        // replaced favorite gets a new _id, re-saving a job moves it to the top. The
        // try-with-resources closes the cursor, and an exception mid-walk is printed while the
        // rows read so far are still returned.
        try (Cursor cursor = db.rawQuery("SELECT * FROM favDataTbl ORDER BY _id DESC", null)) {
            if (cursor != null) {
                // moveToFirst returns false on an empty table, which yields an empty list.
                if (cursor.moveToFirst()) {
                    VosJobSearchHeader jsh = cursorToHeader(cursor);
                    if (jsh != null) {
                        list.add(jsh);
                    }

                    while (cursor.moveToNext()) {
                        jsh = cursorToHeader(cursor);
                        if (jsh != null) {
                            list.add(jsh);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return list;
    }

    /**
     * Removes a favorite identified by its source and ID, or else by its job title and ID,
     * also matching the employer when one is set
     *
     * @return the number of rows deleted, or -1 if the database is unavailable or
     * the favorite cannot be identified
     */
    public long deleteFavorite(DatabaseHelper database, VosJobSearchHeader jsh) {
        if (database == null) {
            return -1;
        }

        SQLiteDatabase db = database.getWritableDatabase();

        if (db == null) {
            return -1;
        }

        long results = -1;

        // Source plus ID is tried first, and title plus ID only when the source or ID is null or
        // empty; for example source "", title "Clerk" and ID "42" falls to the title branch and
        // deletes rows where job_title is Clerk and job_ID is 42.
        if (jsh.getSource() != null && !jsh.getSource().equalsIgnoreCase("") && jsh.getId() != null && !jsh.getId().equalsIgnoreCase("")) {
            // A non-null employer narrows the match, and an empty one matches rows saved with a
            // null employer because the put methods store those as ""; a null employer matches any
            // employer.
            if (jsh.getEmployer() != null) {
                results = db.delete("favDataTbl", "job_source=? AND job_ID=? AND job_empl=?", new String[]{jsh.getSource(), jsh.getId(), jsh.getEmployer()});
            } else {
                results = db.delete("favDataTbl", "job_source=? AND job_ID=?", new String[]{jsh.getSource(), jsh.getId()});
            }
        } else if (jsh.getJobTitle() != null && !jsh.getJobTitle().equalsIgnoreCase("") && jsh.getId() != null && !jsh.getId().equalsIgnoreCase("")) {
            if (jsh.getEmployer() != null) {
                results = db.delete("favDataTbl", "job_title=? AND job_ID=? AND job_empl=?", new String[]{jsh.getJobTitle(), jsh.getId(), jsh.getEmployer()});
            } else {
                results = db.delete("favDataTbl", "job_title=? AND job_ID=?", new String[]{jsh.getJobTitle(), jsh.getId()});
            }
        }

        return results;
    }

    /**
     * Maps a detail header onto favDataTbl columns, replacing null strings with "" so no text
     * column is written as NULL.
     */
    private void putDetailValues(ContentValues values, VosJobDetailHeader jdh) {

        // A zero coordinate is stored as "" rather than as a number, and cursorToHeader skips
        // empty coordinates, so such a favorite comes back with latitude and longitude left unset.
        String lat = jdh.getLatitude() != 0 ? String.valueOf(jdh.getLatitude()) : "";
        values.put("lat", lat);

        String lng = jdh.getLongitude() != 0 ? String.valueOf(jdh.getLongitude()) : "";
        values.put("lng", lng);

        String city = jdh.getCity() != null ? jdh.getCity() : "";
        values.put("city", city);

        String state = jdh.getState() != null ? jdh.getState() : "";
        values.put("state", state);

        String zip = jdh.getZip() != null ? jdh.getZip() : "";
        values.put("zip", zip);

        values.put("min_salary", String.valueOf(jdh.getMinSalary()));

        values.put("max_salary", String.valueOf(jdh.getMaxSalary()));

        String salDesc = jdh.getSalaryUnitDescription() != null ? jdh.getSalaryUnitDescription() : "";
        values.put("sal_desc", salDesc);

        String jobTitle = jdh.getJobTitle() != null ? jdh.getJobTitle() : "";
        values.put("job_title", jobTitle);

        String jobEmp = jdh.getEmployer() != null ? jdh.getEmployer() : "";
        values.put("job_empl", jobEmp);

        String postDate = jdh.getPostDate() != null ? jdh.getPostDate() : "";
        values.put("postDate", postDate);

        String onetCodeList = jdh.getOnetCode() != null ? jdh.getOnetCode() : "";
        values.put("onetCodeList", onetCodeList);

        String hours = jdh.getHours() != null ? jdh.getHours() : "";
        values.put("hours", hours);

        values.put("positions", jdh.getPositions());

        // Detail favorites always carry jobScore "1" and an empty status, whatever the header
        // holds.
        values.put("jobScore", "1");
        String status = "";

        values.put("status", status);
        values.put("_kwr", jdh.getKwr());

        String keywords = jdh.getKeywords() != null ? jdh.getKeywords() : "";
        values.put("keywords", keywords);

        String andorexact = jdh.getAndOrExact() != null ? jdh.getAndOrExact() : "";
        values.put("andorexact", andorexact);

        // ContentValues binds the boolean as 1 or 0, which the == 1 test in cursorToHeader reads
        // back.
        values.put("isFavorite", jdh.isFavorite());

        String src = jdh.getSource() != null ? jdh.getSource() : "";
        values.put("job_source", src);

        String dispId = jdh.getDisplayId() != null ? jdh.getDisplayId() : "";
        values.put("display_ID", dispId);


        String jobId = jdh.getId() != null ? jdh.getId() : "";
        values.put("job_ID", jobId);
    }

    /**
     * Differs from putDetailValues in three ways: coordinates are always stringified, even when
     * zero; jobScore and status come from the header; and null keywords or andorexact fall back to
     * "No keywords" instead of "".
     */
    private void putSearchValues(ContentValues values, VosJobSearchHeader jsh) {

        String lat = String.valueOf(jsh.getLatitude());
        values.put("lat", lat);

        String lng = String.valueOf(jsh.getLongitude());
        values.put("lng", lng);

        String city = jsh.getCity() != null ? jsh.getCity() : "";
        values.put("city", city);

        String state = jsh.getState() != null ? jsh.getState() : "";
        values.put("state", state);

        String zip = jsh.getZip() != null ? jsh.getZip() : "";
        values.put("zip", zip);

        values.put("min_salary", String.valueOf(jsh.getMinSalary()));

        values.put("max_salary", String.valueOf(jsh.getMaxSalary()));

        String salDesc = jsh.getSalaryUnitDescription() != null ? jsh.getSalaryUnitDescription() : "";
        values.put("sal_desc", salDesc);

        String jobTitle = jsh.getJobTitle() != null ? jsh.getJobTitle() : "";
        values.put("job_title", jobTitle);

        String jobEmp = jsh.getEmployer() != null ? jsh.getEmployer() : "";
        values.put("job_empl", jobEmp);

        String postDate = jsh.getPostDate() != null ? jsh.getPostDate() : "";
        values.put("postDate", postDate);

        String onetCodeList = jsh.getOnetCode() != null ? jsh.getOnetCode() : "";
        values.put("onetCodeList", onetCodeList);

        String hours = jsh.getHours() != null ? jsh.getHours() : "";
        values.put("hours", hours);

        values.put("positions", jsh.getPositions());

        values.put("jobScore", String.valueOf(jsh.getJobScore()));

        String status = jsh.getStatus() != null ? jsh.getStatus() : "";

        values.put("status", status);
        values.put("_kwr", jsh.getKwr());

        String keywords = jsh.getKeywords() != null ? jsh.getKeywords() : "No keywords";
        values.put("keywords", keywords);

        String andorexact = jsh.getAndOrExact() != null ? jsh.getAndOrExact() : "No keywords";
        values.put("andorexact", andorexact);

        values.put("isFavorite", jsh.isFavorite());

        String src = jsh.getSource() != null ? jsh.getSource() : "";
        values.put("job_source", src);

        String dispId = jsh.getDisplayId() != null ? jsh.getDisplayId() : "";
        values.put("display_ID", dispId);


        String jobId = jsh.getId() != null ? jsh.getId() : "";
        values.put("job_ID", jobId);
    }

    /**
     * Builds a header from the cursor's current row without moving the cursor. Each text field
     * becomes "" when its column is absent from the result or holds NULL, so no null strings come
     * out of here. Numeric text is parsed with Float.valueOf: empty text leaves the field at
     * whatever a new header holds, and unparseable text sets 0.0f. The method never returns null.
     */
    private VosJobSearchHeader cursorToHeader(Cursor cursor) {
        VosJobSearchHeader jsh = new VosJobSearchHeader();

        if (cursor.getColumnIndex("job_source") != -1 && cursor.getString(cursor.getColumnIndex("job_source")) != null) {
            jsh.setSource(cursor.getString(cursor.getColumnIndex("job_source")));
        } else {
            jsh.setSource("");
        }

        if (cursor.getColumnIndex("job_ID") != -1 && cursor.getString(cursor.getColumnIndex("job_ID")) != null) {
            jsh.setId(cursor.getString(cursor.getColumnIndex("job_ID")));
        } else {
            jsh.setId("");
        }

        if (cursor.getColumnIndex("display_ID") != -1 && cursor.getString(cursor.getColumnIndex("display_ID")) != null) {
            jsh.setDisplayId(cursor.getString(cursor.getColumnIndex("display_ID")));
        } else {
            jsh.setDisplayId("");
        }

        // Latitude and longitude are set together only when both are non-empty, and if either
        // fails to parse both become 0.0f; for example "38.9" with "" leaves both untouched, while
        // "38.9" with "abc" sets both to 0.
        if (cursor.getColumnIndex("lat") != -1 && cursor.getColumnIndex("lng") != -1) {
            String lat = cursor.getString(cursor.getColumnIndex("lat"));
            String lng = cursor.getString(cursor.getColumnIndex("lng"));
            if (lat != null && !lat.equalsIgnoreCase("") && lng != null && !lng.equalsIgnoreCase("")) {
                try {
                    Float latF = Float.valueOf(lat);
                    Float lngF = Float.valueOf(lng);
                    jsh.setLatitude(latF);
                    jsh.setLongitude(lngF);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    jsh.setLatitude(0.0f);
                    jsh.setLongitude(0.0f);
                }
            }

        }

        if (cursor.getColumnIndex("city") != -1 && cursor.getString(cursor.getColumnIndex("city")) != null) {
            jsh.setCity(cursor.getString(cursor.getColumnIndex("city")));
        } else {
            jsh.setCity("");
        }

        if (cursor.getColumnIndex("state") != -1 && cursor.getString(cursor.getColumnIndex("state")) != null) {
            jsh.setState(cursor.getString(cursor.getColumnIndex("state")));
        } else {
            jsh.setState("");
        }

        if (cursor.getColumnIndex("zip") != -1 && cursor.getString(cursor.getColumnIndex("zip")) != null) {
            jsh.setZip(cursor.getString(cursor.getColumnIndex("zip")));
        } else {
            jsh.setZip("");
        }

        // The put methods store salaries and score as text, so they are turned back into floats
        // here.
        if (cursor.getColumnIndex("max_salary") != -1) {
            String maxSal = cursor.getString(cursor.getColumnIndex("max_salary"));
            if (maxSal != null && !maxSal.equalsIgnoreCase("")) {
                try {
                    Float maxSalF = Float.valueOf(maxSal);
                    jsh.setMaxSalary(maxSalF);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    jsh.setMaxSalary(0.0f);
                }
            }

        }

        if (cursor.getColumnIndex("min_salary") != -1) {
            String minSal = cursor.getString(cursor.getColumnIndex("min_salary"));
            if (minSal != null && !minSal.equalsIgnoreCase("")) {
                try {
                    Float minSalF = Float.valueOf(minSal);
                    jsh.setMinSalary(minSalF);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    jsh.setMinSalary(0.0f);
                }
            }

        }

        if (cursor.getColumnIndex("sal_desc") != -1 && cursor.getString(cursor.getColumnIndex("sal_desc")) != null) {
            jsh.setSalaryUnitDescription(cursor.getString(cursor.getColumnIndex("sal_desc")));
        } else {
            jsh.setSalaryUnitDescription("");
        }

        if (cursor.getColumnIndex("job_title") != -1 && cursor.getString(cursor.getColumnIndex("job_title")) != null) {

            jsh.setJobTitle(cursor.getString(cursor.getColumnIndex("job_title")));
        } else {
            jsh.setJobTitle("");
        }

        if (cursor.getColumnIndex("job_empl") != -1 && cursor.getString(cursor.getColumnIndex("job_empl")) != null) {
            jsh.setEmployer(cursor.getString(cursor.getColumnIndex("job_empl")));
        } else {
            jsh.setEmployer("");
        }

        if (cursor.getColumnIndex("postDate") != -1 && cursor.getString(cursor.getColumnIndex("postDate")) != null) {
            jsh.setPostDate(cursor.getString(cursor.getColumnIndex("postDate")));
        } else {
            jsh.setPostDate("");
        }

        if (cursor.getColumnIndex("onetCodeList") != -1 && cursor.getString(cursor.getColumnIndex("onetCodeList")) != null) {
            jsh.setOnetCode(cursor.getString(cursor.getColumnIndex("onetCodeList")));
        } else {
            jsh.setOnetCode("");
        }

        if (cursor.getColumnIndex("hours") != -1 && cursor.getString(cursor.getColumnIndex("hours")) != null) {
            jsh.setHours(cursor.getString(cursor.getColumnIndex("hours")));
        } else {
            jsh.setHours("");
        }

        // positions, _kwr and isFavorite are read as integers with no NULL check; only a missing
        // column skips them.
        if (cursor.getColumnIndex("positions") != -1) {
            jsh.setPositions(cursor.getInt(cursor.getColumnIndex("positions")));
        }

        if (cursor.getColumnIndex("jobScore") != -1) {
            String jobScore = cursor.getString(cursor.getColumnIndex("jobScore"));
            if (jobScore != null && !jobScore.equalsIgnoreCase("")) {
                try {
                    Float jobScoreF = Float.valueOf(jobScore);
                    jsh.setJobScore(jobScoreF);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    jsh.setJobScore(0.0f);
                }
            }

        }

        if (cursor.getColumnIndex("status") != -1 && cursor.getString(cursor.getColumnIndex("status")) != null) {
            jsh.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        } else {
            jsh.setStatus("");
        }

        if (cursor.getColumnIndex("_kwr") != -1) {
            jsh.setKwr(cursor.getInt(cursor.getColumnIndex("_kwr")));
        }

        if (cursor.getColumnIndex("keywords") != -1 && cursor.getString(cursor.getColumnIndex("keywords")) != null) {
            jsh.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
        } else {
            jsh.setKeywords("");
        }

        if (cursor.getColumnIndex("andorexact") != -1 && cursor.getString(cursor.getColumnIndex("andorexact")) != null) {
            jsh.setAndOrExact(cursor.getString(cursor.getColumnIndex("andorexact")));
        } else {
            jsh.setAndOrExact("");
        }

        // Only the stored value 1 marks a favorite; any other integer clears the flag.
        if (cursor.getColumnIndex("isFavorite") != -1) {
            jsh.setAsFavorite(cursor.getInt(cursor.getColumnIndex("isFavorite")) == 1);
        }

        return jsh;
    }
}
