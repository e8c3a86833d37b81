/*
 * Dialog button handler that deletes every row of the filterlist table, then refreshes the owning
 * fragment's list, hides its footer, closes the dialog and confirms with a toast.
 */
package com.solsalix.extlib.smsfilter;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.solsalix.extlib.smsfilter.store.DatabaseHelper;
import com.solsalix.extlib.smsfilter.store.FilterDeleter;
import com.solsalix.extlib.smsfilter.widget.ButtonCallback;
import com.solsalix.extlib.smsfilter.widget.FrameDialog;
import com.solsalix.extlib.smsfilter.widget.CustomToast;

final class ClearFilterListener implements ButtonCallback
{
    private SmsInterceptFragment fragment;
    
    ClearFilterListener(SmsInterceptFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onButtonClick(FrameDialog dialog)
    {
        SQLiteDatabase db = DatabaseHelper.getInstance(fragment.context).getWritableDatabase();
        // A null where clause and null arguments delete all rows, not a single entry.
        db.delete("filterlist", null, null);
        
        // The adapter may not exist yet, so the requery is skipped then. The footer is hidden
        // either way because the table is now empty.
        if (fragment.adapter != null)
        {
            fragment.adapter.getCursor().requery();
        }
        
        fragment.footerLayout.setVisibility(View.GONE);
        dialog.dismiss();
        
        CustomToast.buildToastFromRes(fragment.context, R.string.sms_filter_has_clear, Toast.LENGTH_SHORT).show();
    }
}
