/*
 * Closes the settings screen: a click finishes the fragment's hosting activity, so the fragment
 * must be attached when clicked.
 */
package com.solsalix.extlib.smsfilter;

import android.view.View;

final class FilterSettingFragmentCloseListener implements View.OnClickListener
{
    private FilterSettingFragment fragment;

    FilterSettingFragmentCloseListener(FilterSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View v)
    {
        fragment.getActivity().finish();
    }
}
