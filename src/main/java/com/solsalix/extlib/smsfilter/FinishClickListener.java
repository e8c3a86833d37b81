/*
 * Click handler for the title that finishes the whole activity hosting the given tab fragment.
 */
package com.solsalix.extlib.smsfilter;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
    private FilterTabFragment fragment;
    
    FinishClickListener(FilterTabFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view)
    {
        fragment.getActivity().finish();
    }
}
