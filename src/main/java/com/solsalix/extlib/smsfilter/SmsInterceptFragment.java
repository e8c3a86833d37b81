/*
 * Shows the intercepted SMS records that SmsFilterLoader loads, and switches the footer, empty
 * view and loading indicator each time a load finishes. Tapping a record opens a ListDialog of
 * actions, and InterceptItemClickListener handles the choice with this fragment, the record and
 * the dialog. The package-visible helpers below restore a record to the inbox, report it, or show
 * toasts. The adapter is created on the first non-null cursor and reused after that.
 */
package com.solsalix.extlib.smsfilter;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.RelativeLayout;

import com.solsalix.extlib.smsfilter.model.UpdateWhiteRequest;
import com.solsalix.extlib.smsfilter.store.DatabaseHelper;
import com.solsalix.extlib.smsfilter.store.FilterConfig;
import com.solsalix.extlib.smsfilter.store.FilterDeleter;
import com.solsalix.extlib.smsfilter.store.SmsFilterLoader;
import com.solsalix.extlib.smsfilter.widget.ListDialog;
import com.solsalix.extlib.smsfilter.widget.LoadingLayout;
import com.solsalix.extlib.smsfilter.widget.CustomToast;

/**
 * 拦截短信记录
 */
public final class SmsInterceptFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {
    
    /**
     * Set from getActivity() in onCreate; it is package-visible because ClearButtonListener builds
     * its dialog with it.
     */
    Context context;
    
    private LoadingLayout loadingLayout;

    /**
     * Null until onLoadFinished receives its first non-null cursor; after that it is kept and
     * given new cursors through swapCursor.
     */
    SmsCursorAdapter adapter;
    
    private LinearLayout emptyLayout;
    
    RelativeLayout footerLayout;
    
    private Button clearButton;

    /**
     * Kept so that onLoadFinished can ask this loader to register its content observer.
     */
    private SmsFilterLoader cursorLoader;

    /**
     * Opening the screen resets the stored unread count to 0 and cancels the filter notification.
     */
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        FilterConfig.getInstance(context).setUnreadCount(0);
        SmsFilterUtils.cancelFilterNotification(context);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sms_intercept_layout, container,
                false);
        footerLayout = (RelativeLayout) view.findViewById(R.id.sms_footer);
        emptyLayout = (LinearLayout)view.findViewById(android.R.id.empty);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        clearButton = (Button)view.findViewById(R.id.sms_footer_btn);
        return view;
    }

    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化界面
        ListView listView = getListView();
        // Stays hidden until onLoadFinished decides between the list and the empty view.
        emptyLayout.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        // 加载游标
        // 初始化加载器
        getLoaderManager().initLoader(0, null, this);
        
        // clear button listener
        clearButton.setOnClickListener(new ClearButtonListener(this));
    }

    /**
     * The id and args are ignored, so each call makes a new SmsFilterLoader, which replaces the
     * stored cursorLoader.
     */
    public final Loader onCreateLoader(int id, Bundle args) {
        cursorLoader = new SmsFilterLoader(context);
        return cursorLoader;
    }
    
    /**
     * Detaches the old cursor but keeps the adapter, so the next onLoadFinished swaps into it
     * instead of creating a new one.
     */
    public final void onLoaderReset(Loader loader) {
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }
    
    /**
     * A count of 0 or less hides the footer. Otherwise only the button label changes: count is
     * passed to String.format with the sms_clear_record string, and visibility stays as
     * onLoadFinished left it.
     */
    void updateFooter(int count){
        //footer
        if(count <= 0){
            footerLayout.setVisibility(View.GONE);
        }else{
            String format = getResources().getString(R.string.sms_clear_record);
            String res = String.format(format, count);
            clearButton.setText(res);
        }        
    }
    
    /* ============ list item click listener ============ */
    /**
     * 列表项持击事件钩子函数
     */
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Clicks before the first load, or on a position with no message, do nothing.
        if (adapter == null) {
            return;
        }
        UpdateWhiteRequest record = adapter.getMessage(position);
        if (record == null) {
            return;
        }
        
        final int reportStatus = record.getReportStatus();
        final ListDialog listDlg = new ListDialog(context);
        listDlg.setTitle(record.getAddress());
        ListView listView = listDlg.getListView();
        String[] stringArray;
        // Records with report status 1 get the alternate set of actions.
        if(reportStatus == 1){
            stringArray = getResources().getStringArray(R.array.sms_intercept_record_operation2);
        }else{
            stringArray = getResources().getStringArray(R.array.sms_intercept_record_operation);
        }
        ArrayAdapter<String> stringAdapter = new ArrayAdapter<String>(context, R.layout.sms_list_item, R.id.TextView01,stringArray);
        listView.setAdapter(stringAdapter);
        // The record, dialog and report status go to InterceptItemClickListener, so the chosen
        // action knows which record it applies to.
        listView.setOnItemClickListener(new InterceptItemClickListener(this, record, listDlg, reportStatus));
        listDlg.show();
    }
        
    /* ============ list operation ============ */    
    /**
     * 把已拦截短信回复到收件箱
     */
    void insertBackSms(UpdateWhiteRequest record) {
        // The restored row copies the intercepted address, body and date, and read set to 1 marks
        // it as already read.
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("address", record.getAddress());
        contentvalues.put("protocol", "0");
        contentvalues.put("read", "1");
        contentvalues.put("status", "-1");
        contentvalues.put("body", record.getBody());
        contentvalues.put("date", record.getDate());
        ContentResolver contentresolver = context.getContentResolver();
        contentresolver.insert(Uri.parse("content://sms/inbox"), contentvalues);
        // The id field is the filter record's row id, as in reportSms(). This
        // removes the record once it is back in the inbox.
        FilterDeleter.deleteFilter(context, record.getId());
        // Refreshes the list and sets the footer label from the count after the delete.
        if(adapter != null){
            adapter.getCursor().requery();
            this.updateFooter(adapter.getCount());
        }
    }

    /**
     * 显示提示并关闭对话框
     */
    void showToastAndDismiss(int resId, Dialog dialog) {
        CustomToast.buildToastFromRes(context, resId, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    /**
     * 恢复短信到收件箱并提示
     */
    void resumeSms(UpdateWhiteRequest record) {
        // insertBackSms already deletes the filter row and refreshes the list; this adds the
        // confirmation toast.
        insertBackSms(record);
        adapter.getCursor().requery();
        CustomToast.buildToastFromRes(context, R.string.sms_toast_msg_resume_sms, Toast.LENGTH_SHORT).show();
    }

    /**
     * 记录举报并标记拦截记录为已举报
     */
    void reportSms(UpdateWhiteRequest record) {
        // Wall-clock milliseconds since the epoch, stored as a long in the reporttime column.
        long reportTime = System.currentTimeMillis();
        SQLiteDatabase database = DatabaseHelper.getWritableDb(context);
        ContentValues reportValues = new ContentValues();
        reportValues.put("number", record.getAddress());
        reportValues.put("smscontent", record.getBody());
        reportValues.put("reporttime", Long.valueOf(reportTime));
        database.insert("report_record", null, reportValues);
        SQLiteDatabase filterDatabase = DatabaseHelper.getWritableDb(context);
        ContentValues statusValues = new ContentValues();
        statusValues.put("rstatus", Integer.valueOf(1));
        // Sets rstatus to 1 only on the filterlist row whose _id equals the record id. The
        // report_record insert above stays even if this update matches no row.
        filterDatabase.update("filterlist", statusValues, "_id=?",
                new String[]{String.valueOf(record.getId())});
        if (adapter != null) {
            adapter.getCursor().requery();
        }
    }

    void showToast(int resId) {
        CustomToast.buildToastFromRes(context, resId, Toast.LENGTH_SHORT).show();
    }
    
    /* ============ load listener ============ */
    public final void onLoadFinished(Loader loader, Object data) {   
        Cursor cursor = (Cursor) data;   
        // 注册游标内容变化事件
        if (cursorLoader != null) {
            cursorLoader.registerContentObserver();
        }
        // A null cursor leaves the adapter and views unchanged; only the loading indicator is
        // hidden.
        if (cursor != null) {
            if (adapter == null) {
                adapter = new SmsCursorAdapter(this, getActivity(), cursor);
                // 设置列表适配器
                setListAdapter(adapter);
            }else {
                adapter.swapCursor(cursor);
            }
            final int itemCount = adapter.getCount();
            // With no rows the footer is hidden and the empty view shown; with any rows it is the
            // reverse. updateFooter then hides the footer again for 0, or for 5 rows puts 5 into
            // the button label.
            if (itemCount <= 0) {
                footerLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            updateFooter(itemCount);
        }
        // Hidden even when the cursor is null, so every finished load ends the loading state.
        loadingLayout.setVisibility(View.GONE);
    }
}
