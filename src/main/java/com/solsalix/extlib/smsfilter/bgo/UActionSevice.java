/*
 * Uploads the queued rows of the ubdata table and removes them after a successful reply. Each row
 * becomes a map from column name to string value, collected in _id order, and the whole list is
 * posted in a single request. The highest _id read is remembered so that the delete touches only
 * rows that were actually sent. A network exception, an unparsable reply or a nonzero error leaves
 * every row in place.
 */
package com.solsalix.extlib.smsfilter.bgo;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsalix.extlib.smsfilter.model.ResultBean;
import com.solsalix.extlib.smsfilter.net.HttpLoader;
import com.solsalix.extlib.smsfilter.net.HttpRequester;
import com.solsalix.extlib.smsfilter.store.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Upload pass started by SFService's 2 h alarm: sends the recorded user actions (ubdata rows) as
 * one JSON list and deletes them once the server answers error 0. Otherwise they wait for the
 * next alarm.
 */
public class UActionSevice extends IntentService {

    public UActionSevice() {
        super("UActionSevice");
    }

    protected void onHandleIntent(Intent intent) {
        SQLiteDatabase db = DatabaseHelper.getWritableDb(getApplicationContext());
        ArrayList<HashMap<String, String>> actions = new ArrayList<HashMap<String, String>>();
        String lastId = null;
        // Sorted by _id so that lastId ends up as the largest id sent.
        Cursor cursor = db.query("ubdata", null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            HashMap<String, String> action = new HashMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // getString turns every column, numeric ones included, into text for the request.
                action.put(cursor.getColumnName(i), cursor.getString(i));
            }
            actions.add(action);
            lastId = cursor.getString(cursor.getColumnIndex("_id"));
        }
        cursor.close();
        // An empty table means no request is made at all.
        if (lastId == null) {
            return;
        }
        try {
            String res = new HttpRequester(getApplicationContext()).post(
                    "http://203.0.113.10/spamreport/spamService/upload_actions.htm?", actions);
            // parse returns null for malformed JSON, and null counts as a failure below.
            ResultBean result = HttpLoader.parse(getApplicationContext(), res, ResultBean.class);
            // Rows recorded while the upload ran have larger ids and stay for the next pass.
            if (result != null && result.getError() == 0) {
                db.delete("ubdata", "_id<=?", new String[] {lastId});
            }
        } catch (Exception ex) {
            // Exceptions are only printed, and the rows stay queued.
            ex.printStackTrace();
        }
    }
}
