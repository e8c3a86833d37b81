/*
 * Handles a tap in the per-message action dialog of the intercept list, where the row position
 * picks the action. 0 deletes the stored record, 1 blacklists the sender, 2 whitelists it and
 * restores the message, 3 reports it through ReportSmsTask, and 4 hands it to resumeSms. Paths
 * that reach the end close the dialog. Early exits either pass the dialog to showToastAndDismiss
 * or, when there is no network, return with the dialog still open.
 */
package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solsalix.extlib.smsfilter.model.UpdateWhiteRequest;
import com.solsalix.extlib.smsfilter.net.RequestParams;
import com.solsalix.extlib.smsfilter.store.BlackListDao;
import com.solsalix.extlib.smsfilter.store.FilterDeleter;
import com.solsalix.extlib.smsfilter.store.WhiteListStore;
import com.solsalix.extlib.smsfilter.widget.ListDialog;
import com.solsalix.extlib.smsfilter.widget.CustomToast;

import java.util.HashMap;

/**
 * 点击处理
 */
final class InterceptItemClickListener implements AdapterView.OnItemClickListener
{
    private final UpdateWhiteRequest message;
    
    private final ListDialog dialog;
    
    /**
     * Report status read from the message's row; 1 means already reported and changes what
     * position 3 does.
     */
    private final int reportStatus;
    
    /**
     * Package-visible so ReportSmsTask can reach the fragment's context, activity and toast
     * helpers.
     */
    SmsInterceptFragment fragment;
    
    InterceptItemClickListener(SmsInterceptFragment fragment, UpdateWhiteRequest message, ListDialog dialog, int reportStatus)
    {
        this.fragment = fragment;
        this.message = message;
        this.dialog = dialog;
        this.reportStatus = reportStatus;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        switch (position)
        {
            // 删除
            case 0:
                FilterDeleter.deleteFilter(fragment.context, message.getId());
                // requery returns false when the cursor cannot be refreshed; in that case the
                // footer keeps its old count.
                boolean flag = fragment.adapter.getCursor().requery();
                if (flag)
                {
                    int count = fragment.adapter.getCount();
                    fragment.updateFooter(count);
                }
                CustomToast.buildToastFromRes(fragment.context, R.string.sms_toast_msg_delete_ok, Toast.LENGTH_SHORT).show();
                break;
            // 加入黑名单
            case 1:
                String number = message.getAddress();
                // When the filter engine has not been created, the duplicate checks are skipped
                // and the number goes straight into the stored blacklist.
                if (SmsFilterEngine.isCreated())
                {
                    SmsFilterEngine engine = SmsFilterEngine.getInstance(fragment.context);
                    // With the engine present, a number already on either list ends the action
                    // with a toast and no insert.
                    if (engine.isBlackNumber(number))
                    {
                        fragment.showToastAndDismiss(R.string.sms_msg_black_exist, dialog);
                        return;
                    }
                    
                    if (engine.isWhiteNumber(number))
                    {
                        fragment.showToastAndDismiss(R.string.sms_filter_msg_white_exist, dialog);
                        return;
                    }
                    
                    engine.addBlackNumber(number, "");
                }
                
                BlackListDao.insertBlacklist(fragment.context, null, message.getAddress());
                CustomToast.buildToastFromRes(fragment.context, R.string.sms_toast_msg_add_black_ok, Toast.LENGTH_SHORT).show();
                SmsFilterUtils.runInBackground(fragment.context, fragment.getString(R.string.sms_uaction_filter_add_black));
                
                break;
            // 加入白名单
            case 2:
                String num = message.getAddress();
                if (SmsFilterEngine.isCreated())
                {
                    SmsFilterEngine engine = SmsFilterEngine.getInstance(fragment.context);
                    if (engine.isBlackNumber(num))
                    {
                        fragment.showToastAndDismiss(R.string.sms_filter_msg_black_exist, dialog);
                        return;
                    }
                    
                    if (engine.isWhiteNumber(num))
                    {
                        fragment.showToastAndDismiss(R.string.sms_msg_white_exist, dialog);
                        return;
                    }
                    
                    engine.addWhiteNumber(num);
                }
                
                // Unlike blacklisting, whitelisting also passes the message to the fragment's
                // insertBackSms.
                WhiteListStore.insertWhiteEntry(fragment.context, null, message.getAddress());
                fragment.insertBackSms(message);
                CustomToast.buildToastFromRes(fragment.context, R.string.sms_filter_recover_succeed, Toast.LENGTH_SHORT).show();
                SmsFilterUtils.runInBackground(fragment.context, fragment.getString(R.string.sms_uaction_filter_add_white));
                
                break;
            // 上报
            case 3:
                
                // Only unreported messages are sent. A message with status 1 falls through into
                // case 4 and is handled there instead.
                if (reportStatus != 1)
                {
                    ConnectivityManager connectivityManager =
                        (ConnectivityManager)fragment.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    // Requires an active network that reports itself available. Otherwise the
                    // method returns before the dismiss below, so the dialog stays open behind the
                    // toast.
                    if (info != null && info.isAvailable())
                    {
                        ReportSmsTask task = new ReportSmsTask(this, message);
                        // AsyncTask takes varargs, so the single parameter map built from the
                        // message is wrapped in a one-element array.
                        HashMap[] params = new HashMap[1];
                        params[0] = new RequestParams(fragment.context).buildParams(this.message, fragment.context);
                        task.execute(params);
                    }
                    else
                    {
                        CustomToast.buildToast(fragment.context, "网络未连接，请开通网络", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    
                    // The action dialog closes at once; the task supplies its own loading dialog
                    // and result toasts.
                    break;
                }
                // reportStatus 为 1 时落入处理分支
            // 处理
            case 4:
                fragment.resumeSms(message);
            // Case 4 falls into default, so both reach the dismiss below. A position outside 0..4
            // just closes the dialog.
            default:
                break;
        }
        dialog.dismiss();
    }
}
