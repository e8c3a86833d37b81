/*
 * Filters the list that InboxSmsLoader returns, working in place. Messages whose address matches a
 * contact number are removed, and the survivors found among FilterConfig's reported ids are
 * marked. A null result from the parent is passed on unchanged.
 */
package com.solsalix.extlib.smsfilter.store;

import android.content.Context;

import com.solsalix.extlib.smsfilter.model.UpdateWhiteRequest;
import com.solsalix.extlib.smsfilter.phone.SmsContactUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the inbox messages whose sender is not a contact, as InboxSmsLoader does, with report status 1
 * for a message already reported (its _id is among FilterConfig's rids).
 */
public final class UnFilterSmsLoader extends InboxSmsLoader {

    public UnFilterSmsLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        List list = (List) super.loadInBackground();
        if (list == null) {
            return null;
        }
        Context context = getContext();
        List contacts = SmsContactUtils.loadContactNumbers(context);
        String[] rids = FilterConfig.getInstance(context).getRids();
        // Ids are compared as strings through String.valueOf(id). When no ids are stored, the list
        // is empty and nothing is marked.
        List reported = Arrays.asList(rids == null ? new String[0] : rids);
        for (Iterator messages = list.iterator(); messages.hasNext();) {
            UpdateWhiteRequest message = (UpdateWhiteRequest) messages.next();
            // 联系人按后缀匹配, 与 SmsFilterEngine 相同
            String number = message.getAddress();
            for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
                // Address 13800000001 is removed for contact 13800000001 and also for contact
                // 0001, because only the ending has to match. A null address is never removed.
                if (number != null && number.endsWith((String) iterator.next())) {
                    messages.remove();
                    break;
                }
            }
            // This check also runs for a message that was just removed, and it then changes only
            // the discarded object.
            if (reported.contains(String.valueOf(message.getId()))) {
                message.setReportStatus(1);
            }
        }
        return list;
    }
}
