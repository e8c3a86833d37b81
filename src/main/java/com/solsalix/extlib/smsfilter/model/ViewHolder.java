/*
 * Keeps one row's four child views so a recycled row skips findViewById.
 */
package com.solsalix.extlib.smsfilter.model;

import android.widget.Button;
import android.widget.TextView;

final class ViewHolder {

    TextView phoneNumberView;
    TextView contentView;
    TextView stateView;
    Button deleteButton;
}
