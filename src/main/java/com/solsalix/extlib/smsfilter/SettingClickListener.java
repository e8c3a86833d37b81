/*
 * Opens the filter settings screen: FilterSettingActivity on API 14 and above,
 * FilterSettingActivity2 on older devices.
 */
package com.solsalix.extlib.smsfilter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

/**
 * 设置界面
 */
final class SettingClickListener implements View.OnClickListener
{
    private FilterTabFragment fragment;
    
    SettingClickListener(FilterTabFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view)
    {
        // Example: a device on API 10 fails this test and gets FilterSettingActivity2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            Intent intent = new Intent(fragment.getActivity(), FilterSettingActivity.class);
            fragment.startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(fragment.getActivity(), FilterSettingActivity2.class);
            fragment.startActivity(intent);
        }
        
    }
}
