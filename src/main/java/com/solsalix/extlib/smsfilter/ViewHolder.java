/*
 * Holds one list row's four text views as the row's tag, so bindView does not look them up again.
 */
package com.solsalix.extlib.smsfilter;

import android.widget.TextView;

/**
 * 列表的view
 */
final class ViewHolder
{
    TextView phoneNumberView;
    
    // 上报状态
    TextView stateView;
    
    // 日期
    TextView dateView;
    
    // 内容
    TextView contentView;
}
