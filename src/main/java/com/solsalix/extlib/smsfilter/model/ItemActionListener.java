/*
 * Callback from ReportedListAdapter when a row's delete button is clicked.
 */
package com.solsalix.extlib.smsfilter.model;

public interface ItemActionListener {
    void onItemAction(ReportedItem item, int position);
}
