/*
 * Keeps a black table of numbers and names in a database that is opened by file name through the
 * Context, separate from DatabaseHelper's fdb. updateBlackNumbers applies NEW, MOD and DEL actions
 * from a list of items, and loadBlackNumbers returns every stored number. Each call opens and
 * closes its own connection.
 */
package com.solsalix.extlib.smsfilter.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsalix.extlib.smsfilter.model.Item;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BlackNumberDao {

    /**
     * Items are applied in list order with no transaction. An exception stops processing at the
     * failing item, and earlier items stay written. A null action also throws at equals. MOD
     * matches rows on the item's own number, so it only changes the name of rows that already hold
     * that number. Any other action is skipped.
     */
    public static void updateBlackNumbers(Context context, List<Item> items) {
        SQLiteDatabase db = null;
        try {
            db = context.openOrCreateDatabase("gongxinweishi.db",
                    Context.MODE_PRIVATE, null);
            ContentValues values = null;
            String sql1 = null;
            String sql2 = null;
            for (Item item : items) {
                if (item.getAction().equals("NEW")) {//新增
                    if (sql1 == null) sql1 = "insert into black(number,name) values(?,?)";
                    db.execSQL(sql1, new Object[]{item.getNumber(), item.getName()});
                } else if (item.getAction().equals("MOD")) {//修改
                    // The ContentValues and SQL strings are created on first use and then reused.
                    // Each MOD overwrites both keys, so no value carries over from an earlier
                    // item.
                    if (values == null) values = new ContentValues();
                    values.put("number", item.getNumber());
                    values.put("name", item.getName());
                    db.update("black", values, "number=?", new String[] {item.getNumber()});
                } else if (item.getAction().equals("DEL")) {
                    if (sql2 == null) sql2 = "delete from black where number=?";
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
     * Duplicate numbers collapse in the set. Nothing here catches exceptions, so an error such as
     * a missing table reaches the caller.
     */
    public static Set<String> loadBlackNumbers(Context context) {
        Set<String> blacks = new HashSet<String>();
        SQLiteDatabase db = context.openOrCreateDatabase("gongxinweishi.db",
                Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("select number from black", null);
        if (cursor != null) {
            // On an empty result, moveToFirst leaves isAfterLast true, so the loop never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                blacks.add(cursor.getString(cursor.getColumnIndexOrThrow("number")));
                cursor.moveToNext();
            }
            cursor.close();
        }
        db.close();
        return blacks;
    }
}
