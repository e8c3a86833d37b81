/*
 * Delete-button handler for one row: passes that row's item and position to the adapter's
 * listener, read at click time, so with none set the click does nothing.
 */
package com.solsalix.extlib.smsfilter.model;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    private final ReportedItem item;
    private final int position;
    private ReportedListAdapter adapter;

    DeleteClickListener(ReportedListAdapter adapter, ReportedItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemAction(item, position);
        }
    }
}
