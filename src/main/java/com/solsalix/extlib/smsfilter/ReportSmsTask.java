/*
 * Uploads one message from the intercept list's action dialog in the background. onPreExecute
 * shows a loading dialog, doInBackground posts the prebuilt parameter map, and onPostExecute
 * parses the reply and informs the fragment. The task reaches the fragment through the listener
 * that created it, and only args[0] is read, so the caller passes exactly one map. Replies
 * "success" and "duplicate" both mark the message reported; "nologin" and any other state only
 * show a toast.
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
 * Android 上报短信
 */
final class ReportSmsTask extends AsyncTask
{
    private final UpdateWhiteRequest message;
    
    private LoadingDialog progressDialog;
    
    private InterceptItemClickListener listener;
    
    ReportSmsTask(InterceptItemClickListener listener, UpdateWhiteRequest message)
    {
        this.listener = listener;
        this.message = message;
        // The dialog takes the fragment's activity at construction time, so the task is created
        // while the fragment is attached.
        progressDialog = new LoadingDialog(listener.fragment.getActivity());
    }
    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        progressDialog.show();
    }
    
    private String postReport(HashMap... args)
    {
        // 上报
        HttpRequester requester = new HttpRequester(listener.fragment.context);
        String res = null;
        // Any exception is logged and swallowed, leaving res null so that onPostExecute shows the
        // connection failure toast.
        try
        {
            res = requester.post("http://203.0.113.10/spamreport/spamService/report_spam_submit.htm", args[0]);
        }
        catch (Exception e)
        {
            SmsLogger.log("intercept sms error: " + e.toString());
        }
        return res;
    }
    
    @Override
    protected final void onPostExecute(Object res)
    {
        
        String result = (String)res;
        super.onPostExecute(result);
        
        Activity activity = listener.fragment.getActivity();
        // A detached fragment means no UI work at all, including dismissing the progress dialog.
        if (activity == null)
        {
            return;
        }
        
        progressDialog.dismiss();
        
        // TextUtils.isEmpty covers both a null from a failed post and an empty reply body.
        if (TextUtils.isEmpty(result))
        {
            CustomToast.buildToast(listener.fragment.context, "网络连接失败，请稍后再试...", Toast.LENGTH_SHORT).show();
            return;
        }
        
        VersionInfo answer = HttpLoader.parse(listener.fragment.context, result, VersionInfo.class);
        if (answer == null)
        {
            CustomToast.buildToast(listener.fragment.context, "json data 解析失败", Toast.LENGTH_SHORT).show();
            return;
        }
        
        String state = answer.getState();
        if ("success".equals(state))
        {
            
            listener.fragment.reportSms(message);
            listener.fragment.showToast(R.string.sms_toast_msg_sms_has_report_succeed);
        }
        else if ("duplicate".equals(state))
        {
            listener.fragment.reportSms(message);
            listener.fragment.showToast(R.string.sms_toast_msg_report_repeat);
        }
        else if ("nologin".equals(state))
        {
            listener.fragment.showToast(R.string.sms_toast_msg_unlogin);
        }
        else
        {
            listener.fragment.showToast(R.string.sms_toast_msg_report_failed);
        }
        
        // Runs after every parsed reply whatever its state, but not after a connection or parse
        // failure.
        SmsFilterUtils.runInBackground(listener.fragment.context, listener.fragment.getString(R.string.sms_uaction_filter_report));
    }
    
    @Override
    protected final Object doInBackground(Object... params)
    {
        // The caller's varargs array is a HashMap[], so this cast holds.
        return postReport((HashMap[])params);
    }
}
