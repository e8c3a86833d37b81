/*
 * Lists incoming messages from unknown senders that were not intercepted, and lets the user check
 * several of them and report them. Loader id 0 supplies the items; onLoadFinished creates or
 * refreshes the adapter and toggles the empty hint and the loading view. Item taps only update the
 * report button, whose label carries the checked count. The report button starts one
 * UnreportSmsTask per checked row, and each task calls back into markReported and showMessage and
 * toggles reporting.
 */
package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solsalix.extlib.smsfilter.model.UpdateWhiteRequest;
import com.solsalix.extlib.smsfilter.net.RequestParams;
import com.solsalix.extlib.smsfilter.store.FilterConfig;
import com.solsalix.extlib.smsfilter.store.UnFilterSmsLoader;
import com.solsalix.extlib.smsfilter.widget.LoadingLayout;
import com.solsalix.extlib.smsfilter.widget.CustomToast;

import java.util.HashMap;
import java.util.List;

/**
 * 未拦截的陌生短信列表
 */
public final class InterceptListFragment extends ListFragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, View.OnClickListener
{
    /**
     * Set from getActivity in onActivityCreated and read by the loader and the report tasks; it is
     * null before that.
     */
    Context context;
    
    // 未拦截短信列表适配器
    UnInterceptAdapter adapter;
    
    // 底部按钮框
    private RelativeLayout footerLayout;
    
    // 空数据提示
    private LinearLayout emptyView;
    
    // 上报按钮
    private Button reportButton;
    
    // loading
    private LoadingLayout loadingLayout;
    
    // loader
    private UnFilterSmsLoader loader;
    
    // 上报中标记
    public boolean reporting;
    
    // 列表
    private ListView listView;
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.sms_intercept_layout, container , false);
        footerLayout = (RelativeLayout)view.findViewById(R.id.sms_footer);
        emptyView = (LinearLayout)view.findViewById(android.R.id.empty);
        loadingLayout = (LoadingLayout)view.findViewById(R.id.loading);
        reportButton = (Button)view.findViewById(R.id.sms_footer_btn);
        return view;
    }
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
 
        // 空数据提示隐藏
        emptyView.setVisibility(View.GONE);
        listView = getListView();
        
        // Multiple choice mode keeps several rows checked at once, and that checked set is what
        // the report button sends.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        
        listView.setOnItemClickListener(this);
        reportButton.setOnClickListener(this);
        // Sets the initial button state; with nothing checked the button is disabled and shows the
        // plain label.
        long[] ids = listView.getCheckItemIds();
        updateReportButton(ids.length);
        
        LoaderManager loaderManager = getLoaderManager();
        // initLoader reuses an existing loader with id 0, so onCreateLoader runs only when none
        // exists yet.
        loaderManager.initLoader(0, null, this);
    }
    
    @Override
    public final Loader onCreateLoader(int id, Bundle args)
    {
        loader = new UnFilterSmsLoader(context);
        return loader;
    }
    
    @Override
    public final void onLoaderReset(Loader loader)
    {
        // The adapter exists only after a first non-null load, so a reset before that has nothing
        // to clear.
        if (adapter != null)
        {
            adapter.clear();
        }
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // 更新上报按钮是否可点击
        long[] ids = listView.getCheckItemIds();
        updateReportButton(ids.length);
    }
    
    /**
     * With 3 rows checked, the label becomes the report text followed by " (3)". With 0 or fewer,
     * the footer and button are disabled and the plain label returns.
     */
    private void updateReportButton(int length)
    {
        if (length <= 0)
        {
            footerLayout.setEnabled(false);
            reportButton.setEnabled(false);
            reportButton.setText(R.string.sms_report);
            return;
        }
        
        footerLayout.setEnabled(true);
        reportButton.setEnabled(true);
        String report = getString(R.string.sms_report);
        report = report + " (" + length + ")";
        reportButton.setText(report);
    }
    
    @Override
    public final void onLoadFinished(Loader loader, Object data)
    {
        // The loader result is an untyped list. A null result leaves the shown list as it is and
        // only hides the loading view.
        List items = (List)data;
        if (items != null)
        {
            if (adapter == null)
            {
                adapter = new UnInterceptAdapter(this, items);
                setListAdapter(adapter);
            }
            else
            {
                // Later loads swap the items into the existing adapter instead of building a new
                // one, so the ListView keeps the same adapter.
                adapter.items = items;
                adapter.notifyDataSetChanged();
            }
            
            if (adapter.getCount()<=0)
            {
                emptyView.setVisibility(View.VISIBLE);
            }
            else
            {
                emptyView.setVisibility(View.GONE);	
            }
        }
        loadingLayout.setVisibility(View.GONE);
    }
    
    // 上报选中的短信, 上报中时跳过
    @Override
    public final void onClick(View v)
    {
        // The flag is raised on the background thread once a task starts posting. Every checked
        // row in a single click therefore still gets its own task.
        if (reporting)
        {
            return;
        }
        // Positions that were unchecked can remain in the array with a false value, hence the
        // valueAt test; keyAt gives the adapter position.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++)
        {
            if (checked.valueAt(i))
            {
                reportMessage((UpdateWhiteRequest)adapter.getItem(checked.keyAt(i)));
            }
        }
    }
    
    // 有网络时上报短信
    void reportMessage(UpdateWhiteRequest message)
    {
        ConnectivityManager connectivityManager =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Without an available network, a toast is shown for each checked message and nothing is
        // sent.
        if (info != null && info.isAvailable())
        {
            UnreportSmsTask task = new UnreportSmsTask(this, message);
            HashMap[] params = new HashMap[1];
            params[0] = new RequestParams(context).buildParams(message, context);
            task.execute(params);
            return;
        }
        CustomToast.buildToast(context, "网络未连接，请开通网络", Toast.LENGTH_SHORT).show();
    }
    
    // 标记为已上报
    void markReported(UpdateWhiteRequest message)
    {
        // Stores the message id as a string in FilterConfig, sets status 1 on the in-memory item,
        // then notifies the adapter to redraw.
        FilterConfig config = FilterConfig.getInstance(context);
        config.addRid(String.valueOf(message.getId()));
        message.setReportStatus(1);
        
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }
    
    void showMessage(int resId)
    {
        CustomToast.buildToastFromRes(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }
}
