/*
 * Starts a removal when the adapter reports an action on a reported item. It remembers the
 * position on the fragment and wraps the item id in a ClientStatReporter. It then submits the
 * request through the fragment's current HttpLoader with Load_Code 2, so the reply reaches the
 * removal branch of handle.
 */
package com.solsalix.extlib.smsfilter;

import android.os.Bundle;
import android.view.View;

import com.solsalix.extlib.smsfilter.model.ClientStatReporter;
import com.solsalix.extlib.smsfilter.model.ItemActionListener;
import com.solsalix.extlib.smsfilter.model.ReportedItem;

final class ReportRecordRemoveListener implements ItemActionListener
{
    private ReportRecordFragment fragment;

    ReportRecordRemoveListener(ReportRecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemAction(ReportedItem item, int position)
    {
        // Set before the request because handle reads it when the reply arrives.
        fragment.clickedPosition = position;
        ClientStatReporter request = new ClientStatReporter(item.getId(), fragment.context);
        Bundle bundle = new Bundle();
        bundle.putString("URL", "http://203.0.113.58/spamreport/spamService/remove_report.htm?");
        bundle.putInt("Load_Code", 2);
        bundle.putSerializable("Param", request);
        try
        {
            // The loader exists only after onActivityCreated ran its first page fetch.
            boolean started = fragment.loader.load(fragment.getActivity(), bundle, true);
            if (!started)
            {
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
