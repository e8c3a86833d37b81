/*
 * Process-wide SQLiteOpenHelper for the fdb database at schema version 1. getInstance creates it
 * lazily, and getWritableDb and getReadableDb give the DAOs and loaders its connection. onCreate
 * builds six tables the first time the file is created. onUpgrade is empty, so raising the version
 * changes no schema.
 */
package com.solsalix.extlib.smsfilter.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "fdb", null, 1);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's context, so the singleton
            // does not hold on to an activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * getWritableDatabase opens or creates the file, and on first creation it runs onCreate.
     */
    public static SQLiteDatabase getWritableDb(Context context) {
        SQLiteDatabase db = null;
        // try avoid database is closed.
        db = getInstance(context).getWritableDatabase();
        if (!db.isOpen()) {
            SQLiteDatabase.openDatabase("fdb", null, SQLiteDatabase.OPEN_READWRITE);
        }
        return db;
    }

    /**
     * getReadableDatabase normally returns the same read-write connection. It falls back to
     * read-only only when the file cannot be opened for writing.
     */
    public static SQLiteDatabase getReadableDb(Context context) {
        SQLiteDatabase db = null;
        // try avoid database is closed.
        db = getInstance(context).getReadableDatabase();
        if (!db.isOpen()) {
            SQLiteDatabase.openDatabase("fdb", null, SQLiteDatabase.OPEN_READWRITE);
        }
        return db;
    }

    /**
     * IF NOT EXISTS makes each statement a no-op for a table that already exists.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // 创建数据表
        db.execSQL("CREATE TABLE IF NOT EXISTS blacklist"
                + " ("
                + "_id INTEGER PRIMARY KEY,"
                + "contact_name TEXT,"
                + "contact_number TEXT,"
                + "name TEXT,"
                + "type TEXT,"
                + "enabled INTEGER DEFAULT 0"
                + ");");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS whitelist"
                + " ("
                + "_id INTEGER PRIMARY KEY,"
                + "contact_name TEXT,"
                + "contact_number TEXT,"
                + "name TEXT,"
                + "type TEXT,"
                + "contact_type INTEGER DEFAULT 0"
                + ");");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS filterlist"
                + " ("
                + "_id INTEGER PRIMARY KEY,"
                + "name TEXT,"
                + "address TEXT,"
                + "sim_type INTEGER DEFAULT 0,"
                + "body TEXT,"
                + "date LONG,"
                + "readstate INTEGER DEFAULT 0,"
                + "filtertype INTEGER,"
                + "submitstate INTEGER DEFAULT 0,"
                + "get_name TEXT,"
                + "get_type TEXT,"
                + "shopid TEXT,"
                + "rstatus INTEGER DEFAULT 0,"
                + "region TEXT"
                + ");");
        
        // With autoincrement, ids are never reused from deleted rows, unlike the plain INTEGER
        // PRIMARY KEY tables above.
        db.execSQL("CREATE TABLE IF NOT EXISTS report_record"
        		+ " ("
        		+ "_id INTEGER PRIMARY KEY autoincrement,"
				+ "checkAlready INTEGER,"
				+ "flag INTEGER DEFAULT 0,"
				+ "number TEXT,"
				+ "reporttime LONG,"
				+ "smscontent TEXT,"
				+ "smsState INTEGER DEFAULT 0,"
				+ "substatedesc TEXT,"
				+ "transactionid TEXT,"
				+ "updatetime LONG,"
				+ "channel TEXT"
				+ ");");
       	
     	db.execSQL("CREATE TABLE IF NOT EXISTS usms"
        		+ " ("
        		+ "_id INTEGER PRIMARY KEY autoincrement,"
				+ "addr TEXT,"
				+ "body TEXT,"
				+ "date LONG"
				+ ");");
	
       	db.execSQL("CREATE TABLE IF NOT EXISTS ubdata"
        		+ " ("
        		+ "_id INTEGER PRIMARY KEY autoincrement,"
				+ "action TEXT,"
				+ "ecount INTEGER DEFAULT 0,"
				+ "param TEXT,"
				+ "target TEXT,"
				+ "date TEXT"		
				+ ");");
    }

    /**
     * Because this is empty, a database created under an older version keeps its tables exactly as
     * they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
    }
}
