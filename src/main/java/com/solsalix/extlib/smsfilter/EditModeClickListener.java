/*
 * Toggles the black-list fragment's edit mode and sets up its list to match. Earlier checks are
 * cleared first. Turning the mode on shows the delete footer with multiple selection, and turning
 * it off hides both. Rows are then redrawn so the adapter shows or hides their check boxes.
 */
package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

final class EditModeClickListener implements OnClickListener {
	
	private BlackListFragment host;
	
	EditModeClickListener(BlackListFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.editMode = !host.editMode;
		host.getListView().clearChoices();
		if (host.editMode) {
			host.deleteFooter.setVisibility(View.VISIBLE);
			host.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		} else {
			host.deleteFooter.setVisibility(View.GONE);
			host.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		}
		if (host.adapter != null)
			host.adapter.notifyDataSetChanged();
	}
}
