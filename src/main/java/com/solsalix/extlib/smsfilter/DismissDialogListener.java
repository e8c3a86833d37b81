/*
 * Dialog button handler that only closes the dialog; the fragment passed to its constructor is not
 * kept.
 */
package com.solsalix.extlib.smsfilter;

import com.solsalix.extlib.smsfilter.widget.ButtonCallback;
import com.solsalix.extlib.smsfilter.widget.FrameDialog;

final class DismissDialogListener implements ButtonCallback
{
    DismissDialogListener(SmsInterceptFragment fragment)
    {
        
    }
    
    @Override
    public final void onButtonClick(FrameDialog dialog)
    {
        dialog.dismiss();
    }
}
