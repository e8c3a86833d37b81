/*
 * Finishes the activity hosting ReportRecordFragment on click; the fragment must still be attached
 * when the click arrives.
 */
package com.solsalix.extlib.smsfilter;

import android.view.View;

final class ReportRecordCloseListener implements View.OnClickListener
{
    private ReportRecordFragment fragment;

    ReportRecordCloseListener(ReportRecordFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View v)
    {
        fragment.getActivity().finish();
    }
}
