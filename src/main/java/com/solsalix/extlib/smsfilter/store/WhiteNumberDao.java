/*
 * Keeps a white table of numbers and names in a database that is opened by file name through the
 * Context, separate from fdb. updateWhiteNumbers applies NEW, MOD and DEL actions from a list of
 * items, and loadWhiteNumbers returns every stored number. Each call opens and closes its own
 * connection.
 */
package com.solsalix.extlib.smsfilter.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsalix.extlib.smsfilter.model.Item;

import java.util.ArrayList;
import java.util.List;

public final class WhiteNumberDao {

    /**
     * Items are applied in order with no transaction. An exception, including a null action at
     * equals, stops processing at that item and leaves earlier items written. MOD matches on the
     * item's own number, so only the name of a matching row changes. Unknown actions are skipped.
     */
    public static void updateWhiteNumbers(Context context, List<Item> items) {
        SQLiteDatabase db = null;
        try {
            db = context.openOrCreateDatabase("gongxinweishi.db",
                    Context.MODE_PRIVATE, null);
            ContentValues values = null;
            String sql1 = null;
            String sql2 = null;
            for (Item item : items) {
                if (item.getAction().equals("NEW")) {//新增
                    if (sql1 == null) sql1 = "insert into white(number,name) values(?,?)";
                    db.execSQL(sql1, new Object[]{item.getNumber(), item.getName()});
                } else if (item.getAction().equals("MOD")) {//修改
                    // These objects are created on first use and reused. Each MOD overwrites both
                    // keys, so no value carries over from an earlier item.
                    if (values == null) values = new ContentValues();
                    values.put("number", item.getNumber());
                    values.put("name", item.getName());
                    db.update("white", values, "number=?", new String[] {item.getNumber()});
                } else if (item.getAction().equals("DEL")) {
                    if (sql2 == null) sql2 = "delete from white where number=?";
                    db.execSQL(sql2, new Object[]{item.getNumber()});
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns the numbers in row order and keeps duplicates. Any error is logged, and the numbers
     * read so far are returned. The finally block closes both the cursor and the connection.
     */
    public static List<String> loadWhiteNumbers(Context context) {
        List<String> whites = new ArrayList<String>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
	        db = context.openOrCreateDatabase("gongxinweishi.db",
	                Context.MODE_PRIVATE, null);
	        cursor = db.rawQuery("select number from white", null);
	        if (cursor == null) {
	        	// Returning from inside the try still runs the finally block, which closes the
	        	// connection.
	        	return whites;
	        }
	        cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {
	            whites.add(cursor.getString(cursor.getColumnIndexOrThrow("number")));
	            cursor.moveToNext();
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
            if (db != null) {
            	db.close();
            }
        }
        return whites;
    }
}
