/*
 * Lists the user's reported spam numbers, fetched page by page from a remote service, and removes
 * entries on request. Each request is a Bundle with URL, Param and Load_Code, given to an
 * HttpLoader that takes this fragment as its handler. transform posts Param to URL and stores the
 * reply under ResponeData. handle reads that reply back and branches on Load_Code: 1 for a page of
 * reports, 2 for a removal. The fields records, pageIndex, loading, clickedPosition and loader are
 * shared between these steps and ReportRecordRemoveListener.
 */
package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.extlib.smsfilter.model.ClientStatReporterExt;
import com.solsalix.extlib.smsfilter.model.ReportedListAdapter;
import com.solsalix.extlib.smsfilter.model.ResponseData;
import com.solsalix.extlib.smsfilter.model.ServerConfig;
import com.solsalix.extlib.smsfilter.net.BundleHandler;
import com.solsalix.extlib.smsfilter.net.HttpLoader;
import com.solsalix.extlib.smsfilter.net.HttpRequester;
import com.solsalix.extlib.smsfilter.phone.SmsLogger;
import com.solsalix.extlib.smsfilter.widget.CustomToast;
import com.solsalix.extlib.smsfilter.widget.LoadingLayout;
import com.solsalix.extlib.smsfilter.widget.MListView;
import com.solsalix.extlib.smsfilter.widget.OnRefreshListener;

import java.util.ArrayList;

public final class ReportRecordFragment extends Fragment
        implements BundleHandler, OnRefreshListener
{
    private ReportedListAdapter adapter;
    private MListView listView;
    private TextView titleView;
    Context context;
    LinearLayout emptyView;
    LoadingLayout loadingLayout;
    /**
     * One-based page number for the next query; it advances only after a success reply.
     */
    private int pageIndex = 1;
    /**
     * All rows loaded so far, created on the first page reply; removals index into it by position.
     */
    private ArrayList records;
    /**
     * Rows asked for per page; a reply with fewer rows marks the last page.
     */
    private int pageSize = 10;
    /**
     * True from transform until handle, so onRefresh skips starting a second page query meanwhile.
     */
    private boolean loading = false;
    /**
     * Replaced on every page fetch; ReportRecordRemoveListener reuses whichever is current, so it
     * is null before the first fetch.
     */
    HttpLoader loader;
    /**
     * Position of the row being removed, set by ReportRecordRemoveListener and read when the
     * removal reply arrives.
     */
    int clickedPosition;

    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.sms_fragment_reportrecord, container, false);
        titleView = (TextView) view.findViewById(R.id.sms_title);
        titleView.setText(getResources().getString(R.string.sms_my_report_record));
        ((ImageView) view.findViewById(R.id.sms_btn)).setVisibility(View.GONE);
        emptyView = (LinearLayout) view.findViewById(android.R.id.empty);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        listView = (MListView) view.findViewById(R.id.list);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Hidden during the first load; pull refresh stays off, and pull load is turned on only
        // once a page brings rows.
        emptyView.setVisibility(View.GONE);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        titleView.setOnClickListener(new ReportRecordCloseListener(this));
        adapter = new ReportedListAdapter(context, null);
        listView.setAdapter(adapter);
        adapter.setListener(new ReportRecordRemoveListener(this));
        fetchPage(String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    private void fetchPage(String page, String size)
    {
        loader = new HttpLoader(this);
        Bundle bundle = new Bundle();
        // Request parameters travel in Param as a serializable object posted by transform, not
        // appended to this URL.
        bundle.putString("URL", "http://203.0.113.58/spamreport/spamService/query_spam_reports.htm?");
        bundle.putSerializable("Param", new ClientStatReporterExt(page, size, context));
        // Load_Code 1 routes the reply to the page branch of handle.
        bundle.putInt("Load_Code", 1);
        try
        {
            boolean started = loader.load(getActivity(), bundle, false);
            // A false return from load is treated as no request: the spinner hides and the empty
            // view shows.
            if (!started)
            {
                loadingLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            SmsLogger.log(new StringBuilder("report fragment error: ").append(e.toString()).toString());
        }
    }

    @Override
    public final void onRefresh()
    {
        if (loading)
            return;
        fetchPage(String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    private void stopRefreshing()
    {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(null);
    }

    @Override
    public final Bundle transform(Bundle bundle)
    {
        loading = true;
        String url = bundle.getString("URL");
        // Stays null if the post throws, which handle treats the same as an empty reply.
        String response = null;
        HttpRequester requester = new HttpRequester(getActivity());
        try
        {
            response = requester.post(url, bundle.getSerializable("Param"));
        }
        catch (Exception e)
        {
            SmsLogger.log(new StringBuilder("load_cmd: ").append(e.toString()).toString());
        }
        // The key spelling ResponeData must match the one read in handle.
        bundle.putString("ResponeData", response);
        return bundle;
    }

    @Override
    public final void handle(Bundle bundle)
    {
        // With no activity, the reply is dropped without touching any views.
        if (getActivity() == null) {

            return;
        }
        loading = false;
        String data = bundle.getString("ResponeData");
        // The empty view appears only if nothing is listed yet, so a failed later page keeps the
        // earlier rows visible.
        if (TextUtils.isEmpty(data))
        {
            CustomToast.buildToast(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            if (adapter.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            stopRefreshing();
            return;
        }
        // getInt gives 0 for a missing code, which, like any other unknown code, falls to default
        // and does nothing.
        int loadCode = bundle.getInt("Load_Code");
        switch (loadCode)
        {
            default:
                break;
            case 1:{
                if (records == null)
                    records = new ArrayList();
            
                // An unparsable reply hides the spinner but leaves the empty view unchanged.
                ResponseData responseData = HttpLoader.parse(context, data, ResponseData.class);
                if (responseData == null)
                {
                    loadingLayout.setVisibility(View.GONE);
                    stopRefreshing();
                    return;
                }
                // A non-success state shows the server description and leaves pageIndex alone, so
                // the next refresh asks for the same page.
                if (!"success".equals(responseData.getState()))
                {
                    CustomToast.buildToast(context, responseData.getDescription(), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    pageIndex++;
                    if ((responseData.getNumbers() != null) && (responseData.getNumbers().size() > 0))
                    {
                        records.addAll(responseData.getNumbers());
                        adapter.setItems(records);
                        listView.setPullLoadEnable(true);
                    }
                    // Example with total 23 and pageSize 10: pages 1 and 2 bring 10 rows each, so
                    // records is 20 and load more stays on. Page 3 brings 3 rows, fewer than 10,
                    // so load more turns off. With total 20, it turns off after page 2, since
                    // records reaches the total.
                    if ((responseData.getNumbers() == null) || (responseData.getNumbers().size() < pageSize) || (records.size() >= Integer.valueOf(responseData.getTotal()).intValue()))
                    {
                        listView.setPullLoadEnable(false);
                        listView.finishLoadMore();
                    }
                    if (adapter.getCount() <= 0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                }
                loadingLayout.setVisibility(View.GONE);
                stopRefreshing();
                return;
            }
            case 2:{
                ServerConfig serverConfig = HttpLoader.parse(getActivity(), data, ServerConfig.class);
                if (serverConfig == null)
                    return;

                String state = serverConfig.getState();
                if ("success".equals(state))
                {
                    if (SmsLogger.enabled) {
                        SmsLogger.log(new StringBuilder("click item: ").append(clickedPosition).toString());
                    }
                    // clickedPosition is an int, so ArrayList removes by index; this relies on
                    // adapter positions matching the order of records.
                    records.remove(clickedPosition);
                    adapter.setItems(records);
                    if (records.size() <= 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Duration 0 equals Toast.LENGTH_SHORT.
                    CustomToast.buildToast(getActivity(),
                    getResources().getString(R.string.sms_toast_msg_delete_ok), 0).show();
                }
                else
                {
                    CustomToast.buildToast(context, serverConfig.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
