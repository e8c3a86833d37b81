/*
 * Builds and shows a confirmation dialog for clearing intercepted records when clicked. The
 * fragment passed in supplies the context and is also handed to the cancel and confirm button
 * listeners, DismissDialogListener and ClearFilterListener.
 */
package com.solsalix.extlib.smsfilter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.widget.FrameDialog;

final class ClearButtonListener implements View.OnClickListener {

    private SmsInterceptFragment fragment;

    ClearButtonListener(SmsInterceptFragment recordsFragment) {
        fragment = recordsFragment;
    }

    public final void onClick(View v) {
        FrameDialog frameDialog = new FrameDialog(fragment.context);
        frameDialog.setTitle(R.string.sms_filter_clear_intercept);
        // The layout is inflated with no parent and cast directly, so its root view must be a
        // TextView.
        TextView textView = (TextView) LayoutInflater.from(fragment.context)
                .inflate(R.layout.sms_layout_dlg_confirm, null);
        textView.setText(R.string.sms_filter_clear_msg);
        frameDialog.addContent(textView);
        frameDialog.setLeftButton(R.string.sms_cancle, new DismissDialogListener(fragment));
        frameDialog.setRightButton(R.string.sms_confirm, new ClearFilterListener(fragment));
        frameDialog.show();
    }
}
