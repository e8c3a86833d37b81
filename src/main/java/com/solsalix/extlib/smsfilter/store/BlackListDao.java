/*
 * Static helpers that read and write the blacklist table of the fdb database. Each method gets the
 * shared DatabaseHelper connection itself and never closes it, so callers need no open or close
 * order. The bulk insert runs as one transaction, and queryBlacklistMap turns the rows into a
 * lookup from number to name.
 */
package com.solsalix.extlib.smsfilter.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solsalix.extlib.smsfilter.model.UpdateBlackRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BlackListDao {

	/**
	 * 按主键id删除
	 */
	public static void deleteByIds(Context appContext, long[] ids) {
		// A null or empty array returns before any database work. This also keeps the
		// trailing-comma trim below from running on an empty buffer.
		if (ids == null || ids.length <= 0) {
			return;
		}
		SQLiteDatabase db = DatabaseHelper.getInstance(appContext).getWritableDatabase();
		StringBuilder buf = new StringBuilder();
		// Each id becomes a quoted literal followed by a comma. For ids {3, 7} the buffer holds
		// '3','7', and the substring drops the final comma, giving the list '3','7'.
		for (long id : ids) {
			buf.append("'").append(id).append("',");
		}
		String idList = buf.substring(0, buf.length() - 1);
		db.execSQL(new StringBuilder()
				.append("delete from ")
				.append("blacklist")
				.append(" where ")
				.append("_id")
				.append(" in( ")
				.append(idList)
				.append(" )").toString());
	}

	public static long insertBlacklist(Context appContext, String contactName, String contactNumber) {
		SQLiteDatabase db = DatabaseHelper.getWritableDb(appContext);
		ContentValues values = new ContentValues();
		values.put("contact_name", contactName);
		values.put("contact_number", contactNumber);
		// SQLiteDatabase.insert returns the new row id, or -1 when the row could not be inserted.
		return db.insert("blacklist", null, values);
	}

	/**
	 * All rows go in under one transaction. A null name or number makes bindString throw, and so
	 * does a null list. The catch only logs the error, and because setTransactionSuccessful was
	 * never reached, endTransaction rolls back the whole batch.
	 */
	public static void insertAllBlacklist(Context appContext, List<UpdateBlackRequest> blist) {
		SQLiteDatabase db = DatabaseHelper.getWritableDb(appContext);
		SQLiteStatement statement = null;
		try {
			db.beginTransaction();
			StringBuilder buf = new StringBuilder();
			buf.append("INSERT INTO ");
			buf.append("blacklist");
			buf.append(" (");
			buf.append("contact_name");
			buf.append(",");
			buf.append("contact_number");
			buf.append(") VALUES(?,?)");

			// The statement is compiled once and reused for every row. clearBindings resets both
			// parameters before each new bind.
			statement = db.compileStatement(buf.toString());
			UpdateBlackRequest bean;
			for (int i = 0; i < blist.size(); i++) {
				bean = blist.get(i);
				statement.clearBindings();
				statement.bindString(1, bean.getName());
				statement.bindString(2, bean.getNumber());
				statement.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
			}
			db.endTransaction();
		}
	}

	/**
	 * The map is keyed by contact_number, so when a number appears twice, the name from the last
	 * row read wins. An empty table returns an empty map. A query error returns whatever was read
	 * so far, never null.
	 */
	public static Map<String, String> queryBlacklistMap(Context appContext) {
		SQLiteDatabase db = DatabaseHelper.getReadableDb(appContext);
		StringBuilder buf = new StringBuilder()
				.append("select ")
				.append("contact_number").append(",")
				.append("contact_name")
				.append(" from ")
				.append("blacklist");
		Cursor cursor = null;
		Map<String, String> map = new HashMap<String, String>();
		try {
			cursor = db.rawQuery(buf.toString(), null);
			if (cursor == null || cursor.getCount() <= 0) {
				return map;
			}
			cursor.moveToFirst();
			String contact_number, contact_name;
			while (!cursor.isAfterLast()) {
				contact_number = cursor.getString(cursor.getColumnIndexOrThrow("contact_number"));
				contact_name = cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
				map.put(contact_number, contact_name);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return map;
	}
}
