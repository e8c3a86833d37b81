/*
 * Writes and reads whitelist rows on the connection DatabaseHelper provides: single inserts, a
 * batched insert in one transaction, and a read of all numbers as a set. The batch and read paths
 * print and swallow exceptions instead of throwing them.
 */
package com.solsalix.extlib.smsfilter.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solsalix.extlib.smsfilter.model.UploadRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers for the whitelist table, always reached through the shared DatabaseHelper
 * connection, as BlackListDao does for the blacklist.
 */
public final class WhiteListStore {

	public static long insertWhiteEntry(Context appContext, String contactName, String contactNumber) {
		SQLiteDatabase db = DatabaseHelper.getWritableDb(appContext);
		ContentValues values = new ContentValues();
		values.put("contact_name", contactName);
		values.put("contact_number", contactNumber);
		// Returns the new row id, or -1 when SQLite rejects the insert.
		return db.insert("whitelist", null, values);
	}

	/**
	 * Inserts every request (name and number) in one transaction; on any exception
	 * none of the rows are kept.
	 */
	public static void insertWhiteEntries(Context appContext, List<UploadRequest> wlist) {
		SQLiteDatabase db = DatabaseHelper.getWritableDb(appContext);
		try {
			db.beginTransaction();
			// One compiled statement is reused for every row, and clearBindings resets it between
			// rows.
			SQLiteStatement statement = db.compileStatement(
					"INSERT INTO whitelist (contact_name,contact_number) VALUES(?,?)");
			for (UploadRequest bean : wlist) {
				statement.clearBindings();
				// bindString rejects null, so a request with a null name or number throws here and
				// the whole batch is rolled back.
				statement.bindString(1, bean.getName());
				statement.bindString(2, bean.getNumber());
				statement.executeInsert();
			}
			// Without this mark, endTransaction rolls back. An empty list commits with nothing
			// inserted.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// The caller is not told about the failure; only the stack trace is printed.
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Every contact_number of the table; an empty set when there are no rows or the query throws.
	 */
	public static Set<String> getWhiteNumbers(Context appContext) {
		SQLiteDatabase db = DatabaseHelper.getReadableDb(appContext);
		Set<String> set = new HashSet<String>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select contact_number from whitelist", null);
			while (cursor.moveToNext()) {
				// Duplicate numbers collapse into one entry. Numbers are compared exactly, with no
				// normalisation.
				set.add(cursor.getString(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return set;
	}
}
