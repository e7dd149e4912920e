/*
 * Records job search headers the user has viewed in the viewedDataTbl table and reads them back.
 * insertViewed writes a VosJobSearchHeader through fillValues, and readHeader reverses that
 * mapping for each row returned by getViewedJobs. isViewed, getRecentOnetCodes and deleteViewed
 * look up or remove rows by job fields. Coordinates, salaries and job score are stored as text and
 * parsed back to floats. Each row also carries a _loggedIn flag set at insert time, which
 * getViewedJobs filters on.
 */
package com.dranetro.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.util.ArrayList;

public class ViewedJobDao {

	/**
	 * Builds one header from the cursor's current row. Text fields fall back to "" when their
	 * column is absent or NULL. Numeric fields are set only when their column exists and holds
	 * usable text, otherwise they keep the header's defaults.
	 */
	private VosJobSearchHeader readHeader(Cursor cur) {
		final VosJobSearchHeader header = new VosJobSearchHeader();
		if (cur.getColumnIndex("job_source") != -1 && cur.getString(cur.getColumnIndex("job_source")) != null) {
			header.setSource(cur.getString(cur.getColumnIndex("job_source")));
		} else {
			header.setSource("");
		}
		if (cur.getColumnIndex("job_ID") != -1 && cur.getString(cur.getColumnIndex("job_ID")) != null) {
			header.setId(cur.getString(cur.getColumnIndex("job_ID")));
		} else {
			header.setId("");
		}
		if (cur.getColumnIndex("display_ID") != -1 && cur.getString(cur.getColumnIndex("display_ID")) != null) {
			header.setDisplayId(cur.getString(cur.getColumnIndex("display_ID")));
		} else {
			header.setDisplayId("");
		}
		// Coordinates are set only when both columns exist and both values are non-blank. For
		// example, lat "40.7" with lng "" sets neither.
		if (cur.getColumnIndex("lat") != -1 && cur.getColumnIndex("lng") != -1) {
			String sLat = cur.getString(cur.getColumnIndex("lat"));
			String sLng = cur.getString(cur.getColumnIndex("lng"));
			if (sLat != null && !"".equals(sLat.trim()) && sLng != null && !"".equals(sLng.trim())) {
				try {
					// Both strings are parsed before either setter runs. If either value is bad,
					// say "abc", the catch sets the pair to 0,0 instead of leaving it half set.
					float lat = Float.valueOf(sLat).floatValue();
					float lng = Float.valueOf(sLng).floatValue();
					header.setLatitude(lat);
					header.setLongitude(lng);
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
					header.setLatitude(0f);
					header.setLongitude(0f);
				}
			}
		}
		if (cur.getColumnIndex("city") != -1 && cur.getString(cur.getColumnIndex("city")) != null) {
			header.setCity(cur.getString(cur.getColumnIndex("city")));
		} else {
			header.setCity("");
		}
		if (cur.getColumnIndex("state") != -1 && cur.getString(cur.getColumnIndex("state")) != null) {
			header.setState(cur.getString(cur.getColumnIndex("state")));
		} else {
			header.setState("");
		}
		if (cur.getColumnIndex("zip") != -1 && cur.getString(cur.getColumnIndex("zip")) != null) {
			header.setZip(cur.getString(cur.getColumnIndex("zip")));
		} else {
			header.setZip("");
		}
		// A blank salary leaves the default. Unparseable text sets 0. The same rule applies to
		// min_salary and jobScore below.
		if (cur.getColumnIndex("max_salary") != -1) {
			String sal = cur.getString(cur.getColumnIndex("max_salary"));
			if (sal != null && !"".equals(sal.trim())) {
				try {
					float fSalary = Float.valueOf(sal).floatValue();
					header.setMaxSalary(fSalary);
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
					header.setMaxSalary(0f);
				}
			}
		}
		if (cur.getColumnIndex("min_salary") != -1) {
			String sal = cur.getString(cur.getColumnIndex("min_salary"));
			if (sal != null && !"".equals(sal.trim())) {
				try {
					float fSalary = Float.valueOf(sal).floatValue();
					header.setMinSalary(fSalary);
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
					header.setMinSalary(0f);
				}
			}
		}
		if (cur.getColumnIndex("sal_desc") != -1 && cur.getString(cur.getColumnIndex("sal_desc")) != null) {
			header.setSalaryUnitDescription(cur.getString(cur.getColumnIndex("sal_desc")));
		} else {
			header.setSalaryUnitDescription("");
		}
		if (cur.getColumnIndex("job_title") != -1 && cur.getString(cur.getColumnIndex("job_title")) != null) {
			header.setJobTitle(cur.getString(cur.getColumnIndex("job_title")));
		} else {
			header.setJobTitle("");
		}
		if (cur.getColumnIndex("job_empl") != -1 && cur.getString(cur.getColumnIndex("job_empl")) != null) {
			header.setEmployer(cur.getString(cur.getColumnIndex("job_empl")));
		} else {
			header.setEmployer("");
		}
		if (cur.getColumnIndex("postDate") != -1 && cur.getString(cur.getColumnIndex("postDate")) != null) {
			header.setPostDate(cur.getString(cur.getColumnIndex("postDate")));
		} else {
			header.setPostDate("");
		}
		if (cur.getColumnIndex("onetCodeList") != -1 && cur.getString(cur.getColumnIndex("onetCodeList")) != null) {
			header.setOnetCode(cur.getString(cur.getColumnIndex("onetCodeList")));
		} else {
			header.setOnetCode("");
		}
		if (cur.getColumnIndex("hours") != -1 && cur.getString(cur.getColumnIndex("hours")) != null) {
			header.setHours(cur.getString(cur.getColumnIndex("hours")));
		} else {
			header.setHours("");
		}
		if (cur.getColumnIndex("positions") != -1) {
			int numPositions = cur.getInt(cur.getColumnIndex("positions"));
			header.setPositions(numPositions);
		}
		if (cur.getColumnIndex("jobScore") != -1) {
			String score = cur.getString(cur.getColumnIndex("jobScore"));
			if (score != null && !"".equals(score.trim())) {
				try {
					float fJobScore = Float.valueOf(score).floatValue();
					header.setJobScore(fJobScore);
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
					header.setJobScore(0f);
				}
			}
		}
		if (cur.getColumnIndex("status") != -1 && cur.getString(cur.getColumnIndex("status")) != null) {
			header.setStatus(cur.getString(cur.getColumnIndex("status")));
		} else {
			header.setStatus("");
		}
		// _kwr is read as a plain int with no blank or NULL check, like positions above.
		if (cur.getColumnIndex("_kwr") != -1) {
			int kwr = cur.getInt(cur.getColumnIndex("_kwr"));
			header.setKwr(kwr);
		}
		if (cur.getColumnIndex("keywords") != -1 && cur.getString(cur.getColumnIndex("keywords")) != null) {
			header.setKeywords(cur.getString(cur.getColumnIndex("keywords")));
		} else {
			header.setKeywords("");
		}
		if (cur.getColumnIndex("andorexact") != -1 && cur.getString(cur.getColumnIndex("andorexact")) != null) {
			header.setAndOrExact(cur.getString(cur.getColumnIndex("andorexact")));
		} else {
			header.setAndOrExact("");
		}
		if (cur.getColumnIndex("isFavorite") != -1) {
			final int favor = cur.getInt(cur.getColumnIndex("isFavorite"));
			// Only a stored value of 1 means favorite. fillValues writes the field through the
			// Boolean overload of ContentValues.put.
			header.setAsFavorite(favor == 1);
		}
		return header;
	}

	/**
	 * Writes every header field into the caller's values; addMe must be non-null. Floats become
	 * text through String.valueOf, for example 12.5f to "12.5", which readHeader parses back with
	 * Float.valueOf. Null strings become "". The loggedIn argument is stored as 1 or 0 in
	 * _loggedIn.
	 */
	private void fillValues(ContentValues values, VosJobSearchHeader addMe, boolean loggedIn) {
		values.put("lat", String.valueOf(addMe.getLatitude()));
		values.put("lng", String.valueOf(addMe.getLongitude()));
		values.put("city", addMe.getCity() != null ? addMe.getCity() : "");
		values.put("state", addMe.getState() != null ? addMe.getState() : "");
		values.put("zip", addMe.getZip() != null ? addMe.getZip() : "");
		values.put("min_salary", String.valueOf(addMe.getMinSalary()));
		values.put("max_salary", String.valueOf(addMe.getMaxSalary()));
		values.put("sal_desc", addMe.getSalaryUnitDescription() != null ? addMe.getSalaryUnitDescription() : "");
		values.put("job_title", addMe.getJobTitle() != null ? addMe.getJobTitle() : "");
		values.put("job_empl", addMe.getEmployer() != null ? addMe.getEmployer() : "");
		values.put("postDate", addMe.getPostDate() != null ? addMe.getPostDate() : "");
		values.put("onetCodeList", addMe.getOnetCode() != null ? addMe.getOnetCode() : "");
		values.put("hours", addMe.getHours() != null ? addMe.getHours() : "");
		values.put("positions", addMe.getPositions());
		values.put("jobScore", String.valueOf(addMe.getJobScore()));
		values.put("status", addMe.getStatus() != null ? addMe.getStatus() : "");
		values.put("_kwr", addMe.getKwr());
		values.put("keywords", addMe.getKeywords() != null ? addMe.getKeywords() : "");
		values.put("andorexact", addMe.getAndOrExact() != null ? addMe.getAndOrExact() : "");
		values.put("isFavorite", addMe.isFavorite());
		values.put("job_source", addMe.getSource() != null ? addMe.getSource() : "");
		values.put("display_ID", addMe.getDisplayId() != null ? addMe.getDisplayId() : "");
		values.put("job_ID", addMe.getId() != null ? addMe.getId() : "");
		values.put("_loggedIn", loggedIn ? 1 : 0);
	}

	/**
	 * Returns the number of rows deleted. It returns -1 when dbHelper or the database is null, or
	 * when neither key pair below is usable. deleteMe must be non-null because it is dereferenced
	 * without a check.
	 */
	public long deleteViewed(DatabaseHelper dbHelper, VosJobSearchHeader deleteMe) {
		if (dbHelper == null) {
			return -1;
		}
		long iRet = -1;
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			// The first choice of key is source plus ID. Employer is added to the match whenever
			// it is non-null, so an empty employer matches only rows whose job_empl is "".
			if (deleteMe.getSource() != null && !"".equals(deleteMe.getSource().trim()) && deleteMe.getId() != null && !"".equals(deleteMe.getId().trim())) {
				if (deleteMe.getEmployer() != null) {
					String sWhereClause = "job_source=? AND job_ID=? AND job_empl=?";

					String[] whereArgs = new String[] { deleteMe.getSource(), deleteMe.getId(), deleteMe.getEmployer() };

					iRet = db.delete("viewedDataTbl", sWhereClause, whereArgs);
				} else {
					String sWhereClause = "job_source=? AND job_ID=?";

					String[] whereArgs = new String[] { deleteMe.getSource(), deleteMe.getId() };

					iRet = db.delete("viewedDataTbl", sWhereClause, whereArgs);
				}
			} else if (deleteMe.getJobTitle() != null && !"".equals(deleteMe.getJobTitle().trim()) && deleteMe.getId() != null && !"".equals(deleteMe.getId().trim())) {
				if (deleteMe.getEmployer() != null) {
					String sWhereClause = "job_title=? AND job_ID=? AND job_empl=?";

					String[] whereArgs = new String[] { deleteMe.getJobTitle(), deleteMe.getId(), deleteMe.getEmployer() };

					iRet = db.delete("viewedDataTbl", sWhereClause, whereArgs);
				} else {
					String sWhereClause = "job_title=? AND job_ID=?";

					String[] whereArgs = new String[] { deleteMe.getJobTitle(), deleteMe.getId() };

					iRet = db.delete("viewedDataTbl", sWhereClause, whereArgs);
				}
			}
		}
		return iRet;
	}

	/*
	 * Queries database by job ID to see if it has been viewed. Returns true if it has, false if not.
	 */
	public boolean isViewed(DatabaseHelper dbHelper, String jobId) {
		// dbHelper must be non-null.
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db == null) {
			return false;
		}
		final String query = "SELECT _id FROM viewedDataTbl WHERE job_ID=?";
		String[] args = new String[] { jobId };
		// moveToFirst is true exactly when at least one row has this job_ID. Query errors are
		// caught and give false.
		try (final Cursor cur = db.rawQuery(query, args);) {
			if (cur != null) {
				return cur.moveToFirst();
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/*
	 * With loggedIn set, returns the 20 newest rows stored with _loggedIn=0; otherwise every row.
	 */
	public ArrayList<VosJobSearchHeader> getViewedJobs(DatabaseHelper dbHelper, boolean loggedIn) {
		// dbHelper must be non-null.
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db == null) {
			return new ArrayList<>();
		}
		String query;
		String[] args;
		if (loggedIn) {
			query = "SELECT * FROM viewedDataTbl WHERE _loggedIn=? ORDER BY _id DESC LIMIT 20";
			args = new String[] { "0" };
		} else {
			query = "SELECT * FROM viewedDataTbl";
			// The plain query has no placeholders, hence null args. It has no ORDER BY or LIMIT,
			// so row order is whatever SQLite returns.
			args = null;
		}
		try (final Cursor cur = db.rawQuery(query, args)) {
			final ArrayList<VosJobSearchHeader> alHeaders = new ArrayList<>();
			// The first row is read before the loop and the rest through moveToNext, which visits
			// each row once. readHeader never returns null, so every row is added.
			if (cur != null && cur.moveToFirst()) {
				final VosJobSearchHeader header1 = readHeader(cur);
				if (header1 != null) {
					alHeaders.add(header1);
				}
				while (cur.moveToNext()) {
					final VosJobSearchHeader header = readHeader(cur);
					if (header != null) {
						alHeaders.add(header);
					}
				}
			}
			return alHeaders;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	/**
	 * Returns up to five distinct onetCodeList values joined by commas, for example "B,A". The
	 * ordering is by most recent view, newest first. Query errors return "".
	 */
	public String getRecentOnetCodes(DatabaseHelper dbHelper) {
		// dbHelper must be non-null; only a null database reference would fail here, before the
		// try.
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final StringBuilder sb = new StringBuilder();
		// GROUP BY removes duplicate codes, and MAX(_id) ranks each code by its latest view. For
		// rows 1:A, 2:B, 3:A the groups are A (3) and B (2), giving "A,B".
		try (final Cursor cur = db.rawQuery("SELECT onetCodeList FROM viewedDataTbl WHERE onetCodeList IS NOT NULL AND TRIM(onetCodeList) <> '' GROUP BY onetCodeList ORDER BY MAX(_id) DESC LIMIT 5", null)) {
			if (cur != null && cur.moveToFirst()) {
				// The column check is done once on the first row. The loop below reuses the same
				// column name on later rows.
				if (cur.getColumnIndex("onetCodeList") != -1) {
					final String onet = cur.getString(cur.getColumnIndex("onetCodeList"));
					// A blank first value is skipped without a comma. Later non-blank values each
					// get a leading comma. The query already excludes blank values.
					if (onet != null && !"".equals(onet.trim())) {
						sb.append(onet);
					}
				}
				while (cur.moveToNext()) {
					final String onet = cur.getString(cur.getColumnIndex("onetCodeList"));
					if (onet != null && !"".equals(onet.trim())) {
						sb.append(",");
						sb.append(onet);
					}
				}
			}
			// An empty result leaves the builder empty, so "" is returned.
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns the new row ID, or -1 when addMe is null, when the database is null or when insert
	 * fails. dbHelper must be non-null.
	 */
	public long insertViewed(DatabaseHelper dbHelper, VosJobSearchHeader addMe, boolean loggedIn) {
		if (addMe == null) {
			return -1;
		}
		long iRet = -1;
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			final ContentValues values = new ContentValues();
			fillValues(values, addMe, loggedIn);
			// No check for an earlier row with the same job is made, so repeat views add rows.
			// getRecentOnetCodes folds those repeats together with GROUP BY.
			iRet = db.insert("viewedDataTbl", null, values);
		}
		return iRet;
	}
}
