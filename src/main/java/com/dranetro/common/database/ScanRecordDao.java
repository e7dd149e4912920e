/*
 * Persists scan requests (card ID, terminal ID and name, date and a processed flag) in the
 * tblScanRecords table. insertRecord maps a VosScanRequest onto columns, and readRecord maps a
 * cursor row back. getRecords hands off to queryRecords, which loads all rows in _ID order and
 * keeps those with a non-blank card ID. deleteRecord removes rows matching date, terminal ID and
 * card ID together. Insert and delete return -1 for rejected input. Only the query path catches
 * exceptions.
 */
package com.dranetro.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.html.HtmlUtil;

import com.dranetro.common.scancard.model.VosScanRequest;

import java.util.ArrayList;

public class ScanRecordDao {

	public long deleteRecord(DatabaseHelper dbHelper, VosScanRequest deleteMe) {
		// A non-blank date is required. A row is deleted only when all three columns match.
		if (dbHelper == null || deleteMe == null || deleteMe.getDate() == null || "".equals(deleteMe.getDate().trim())) {
			return -1;
		}
		long iRet = -1;
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final String sWhereClause = "co1_terminal_date=? AND co1_terminal_id=? AND co1_scancard_id=?";

		final String[] sWhereArgs = new String[3];
		// Each key passes through HtmlUtil.cleanText(..., false) before it is bound to its ?
		// placeholder, in clause order: date, terminal ID, card ID.
		sWhereArgs[0] = HtmlUtil.cleanText(deleteMe.getDate(), false);
		sWhereArgs[1] = HtmlUtil.cleanText(deleteMe.getTerminalId(), false);
		sWhereArgs[2] = HtmlUtil.cleanText(deleteMe.getCardId(), false);

		// SQLiteDatabase.delete returns the number of rows removed, which is 0 when nothing
		// matches.
		iRet = db.delete("tblScanRecords", sWhereClause, sWhereArgs);
		return iRet;
	}

	public long insertRecord(DatabaseHelper dbHelper, VosScanRequest insertMe) {
		// A non-blank card ID is required because queryRecords discards any row without one. Other
		// null fields are stored as "".
		if (dbHelper == null || insertMe == null || insertMe.getCardId() == null || "".equals(insertMe.getCardId().trim())) {
			return -1;
		}
		long iRet = -1;
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final ContentValues values = new ContentValues(5);
		values.put("co1_terminal_name", insertMe.getTerminalName() != null ? insertMe.getTerminalName() : "");
		values.put("co1_terminal_id", insertMe.getTerminalId() != null ? insertMe.getTerminalId() : "");
		values.put("co1_scancard_id", insertMe.getCardId() != null ? insertMe.getCardId() : "");
		values.put("co1_terminal_date", insertMe.getDate() != null ? insertMe.getDate() : "");
		// The flag is stored as the integer 1 or 0, and readRecord treats only 1 as true.
		values.put("co1_processed", insertMe.isProcessed() ? 1 : 0);
		iRet = db.insert("tblScanRecords", null, values);

		return iRet;
	}

	public VosScanRequest readRecord(Cursor c) {
		VosScanRequest rtn = new VosScanRequest();
		// Each text field is set only when its column is in the projection, and a NULL value
		// becomes "". When a column is absent, the field keeps whatever VosScanRequest holds by
		// default.
		if (c.getColumnIndex("co1_scancard_id") != -1) {
			rtn.setCardId(c.getString(c.getColumnIndex("co1_scancard_id")) != null ? c.getString(c.getColumnIndex("co1_scancard_id")) : "");
		}
		if (c.getColumnIndex("co1_terminal_name") != -1) {
			rtn.setTerminalName(c.getString(c.getColumnIndex("co1_terminal_name")) != null ? c.getString(c.getColumnIndex("co1_terminal_name")) : "");
		}
		if (c.getColumnIndex("co1_terminal_id") != -1) {
			rtn.setTerminalId(c.getString(c.getColumnIndex("co1_terminal_id")) != null ? c.getString(c.getColumnIndex("co1_terminal_id")) : "");
		}
		// A missing column or any stored value other than 1 gives false.
		boolean bRead = c.getColumnIndex("co1_processed") != -1 && c.getInt(c.getColumnIndex("co1_processed")) == 1;
		rtn.setProcessed(bRead);
		if (c.getColumnIndex("co1_terminal_date") != -1) {
			rtn.setDate(c.getString(c.getColumnIndex("co1_terminal_date")) != null ? c.getString(c.getColumnIndex("co1_terminal_date")) : "");
		}
		return rtn;
	}

	public ArrayList<VosScanRequest> getRecords(DatabaseHelper dbHelper) {
		return queryRecords(dbHelper, "");
	}

	public ArrayList<VosScanRequest> queryRecords(DatabaseHelper dbHelper, String sQueryFilterMe) {
		if (dbHelper == null) {
			return new ArrayList<>();
		}
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db == null) {
			return new ArrayList<>();
		}
		// The "*" projection lets readRecord find every column it checks for.
		try (final Cursor c = db.query("tblScanRecords", new String[] { "*" }, null, null, null, null, "_ID ASC")) {
			// A null cursor, an empty result or a failed moveToFirst each give a fresh empty list.
			if (c == null || c.getCount() <= 0 || !c.moveToFirst()) {
				return new ArrayList<>();
			}
			final ArrayList<VosScanRequest> alMessages = new ArrayList<>();
			do {
				VosScanRequest rec = readRecord(c);
				// readRecord turns a NULL card ID into "", so this filter removes both NULL and
				// blank card IDs.
				if (rec.getCardId() != null && !"".equals(rec.getCardId().trim())) {
					alMessages.add(rec);
				}
			} while (c.moveToNext());
			return alMessages;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}
}
