/*
 * Uploads one checked message from the unintercepted list, with the same show, post and parse flow
 * as ReportSmsTask but calling InterceptListFragment. The fragment's reporting flag is raised on
 * the worker thread when posting starts and cleared in onPostExecute; while it is raised, the
 * report button ignores clicks. Replies "success" and "duplicate" mark the message through
 * markReported, while "nologin" and other states only show a toast.
 */
package com.solsalix.extlib.smsfilter;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.solsalix.extlib.smsfilter.model.UpdateWhiteRequest;
import com.solsalix.extlib.smsfilter.model.VersionInfo;
import com.solsalix.extlib.smsfilter.net.HttpLoader;
import com.solsalix.extlib.smsfilter.net.HttpRequester;
import com.solsalix.extlib.smsfilter.phone.SmsLogger;
import com.solsalix.extlib.smsfilter.widget.LoadingDialog;
import com.solsalix.extlib.smsfilter.widget.CustomToast;

import java.util.HashMap;

/**
 * 上报短信
 */
final class UnreportSmsTask extends AsyncTask
{
    private final UpdateWhiteRequest message;
    
    private InterceptListFragment fragment;
    
    private LoadingDialog progressDialog;
    
    UnreportSmsTask(InterceptListFragment fragment, UpdateWhiteRequest message)
    {
        this.fragment = fragment;
        this.message = message;
        progressDialog = new LoadingDialog(fragment.getActivity());
    }
    
    @Override
    protected final void onPreExecute()
    {
        // No super call here; AsyncTask.onPreExecute does nothing by default.
        progressDialog.show();
    }
    
    private String postReport(HashMap... args)
    {
        // Raised here rather than in onPreExecute, so it only goes up once the task is actually
        // running in the background.
        fragment.reporting = true;
        HttpRequester requester = new HttpRequester(fragment.context);
        String res = null;
        
        try
        {
            // Only args[0] is sent; the caller builds one map per message.
            res = requester.post("http://203.0.113.10/spamreport/spamService/report_spam_submit.htm", args[0]);
        }
        catch (Exception e)
        {
            SmsLogger.log("unintercept sms error:  " + e.toString());
        }
        
        return res;
    }
    
    @Override
    protected final void onPostExecute(Object res)
    {
        
        String result = (String)res;
        super.onPostExecute(result);
        
        Activity activity = fragment.getActivity();
        // When the fragment has left its activity, the method returns before the dialog is
        // dismissed and before reporting is reset, so the flag stays true.
        if (activity == null)
        {
            return;
        }
        
        progressDialog.dismiss();
        fragment.reporting = false;
        // A null from a caught exception and an empty reply both count as a connection failure.
        // The log line is written only when SmsLogger.enabled is set.
        if (TextUtils.isEmpty(result))
        {
            if (SmsLogger.enabled)
            {
                SmsLogger.log("解析失败，返回数据为null");
            }
            CustomToast.buildToast(fragment.context, "网络连接失败，请稍后再试...", Toast.LENGTH_SHORT).show();
            return;
        }
        
        VersionInfo answer = HttpLoader.parse(fragment.context, result, VersionInfo.class);
        if (answer == null)
        {
            CustomToast.buildToast(fragment.context, "json data 解析失败", Toast.LENGTH_SHORT).show();
            return;
        }
        
        String state = answer.getState();
        if ("success".equals(state))
        {
            fragment.markReported(message);
            fragment.showMessage(R.string.sms_toast_msg_sms_has_report_succeed);
        }
        else if ("duplicate".equals(state))
        {
            fragment.markReported(message);
            fragment.showMessage(R.string.sms_toast_msg_report_repeat);
        }
        else if ("nologin".equals(state))
        {
            fragment.showMessage(R.string.sms_toast_msg_unlogin);
        }
        else
        {
            fragment.showMessage(R.string.sms_toast_msg_report_failed);
        }
        
        // Runs after every parsed reply, whatever its state.
        SmsFilterUtils.runInBackground(fragment.context, fragment.getString(R.string.sms_uaction_filter_report));
    }
    
    @Override
    protected final Object doInBackground(Object... params)
    {
        return postReport((HashMap[])params);
    }
}
