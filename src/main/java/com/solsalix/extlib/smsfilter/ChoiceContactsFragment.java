/*
 * Contacts picker screen: a multi-choice list filled by ContactsLoader, with a title that closes
 * the screen and a bottom button that saves the checked contacts. Loading starts in
 * onActivityCreated. onLoadFinished builds or refreshes ContactAdapter, switches between the
 * footer and the empty view, and then hides the loading view. The adapter, context and blackMode
 * fields are package-visible so ChoiceContactsConfirmListener and ContactAdapter can read them.
 */
package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.model.UpdateRulesRequest;
import com.solsalix.extlib.smsfilter.store.ContactsLoader;
import com.solsalix.extlib.smsfilter.widget.LoadingLayout;

import java.util.List;

public final class ChoiceContactsFragment extends ListFragment implements
		LoaderCallbacks, OnItemClickListener {

	/**
	 * This stays null until the first non-null load result arrives, which is why the confirm
	 * listener checks it.
	 */
	ContactAdapter adapter;
	Context context;
	boolean blackMode;
	private LoadingLayout loadingLayout;
	private TextView titleView;
	private Button bottomButton;
	private RelativeLayout footerLayout;
	private LinearLayout emptyLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "black" intent extra chooses whether confirmed contacts go to the blacklist (true,
		// also the default when the extra is absent) or to the whitelist.
		blackMode = getActivity().getIntent().getBooleanExtra("black", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.sms_fragment_choicecontacts,
				container, false);

		titleView = (TextView) view.findViewById(R.id.sms_title);
		titleView.setText(getResources().getString(R.string.sms_add_from_contact));
		ImageView actionBtn = (ImageView) view.findViewById(R.id.sms_btn);
		actionBtn.setVisibility(View.GONE);

		footerLayout = (RelativeLayout) view.findViewById(R.id.sms_footer);
		emptyLayout = (LinearLayout) view.findViewById(android.R.id.empty);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);

		bottomButton = (Button) view.findViewById(R.id.bottom_btn);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This must be assigned before initLoader below, because onCreateLoader and the adapter's
		// getView both use this context.
		context = getActivity();

		emptyLayout.setVisibility(View.GONE);
		final ListView listView = getListView();
		// In multiple choice mode the ListView tracks checked rows itself, which is why
		// onItemClick can stay empty.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(this);
		// Loader id 0 is the only loader here; initLoader reuses an existing loader with that id
		// instead of starting a new one.
		getLoaderManager().initLoader(0, null, this);
		titleView.setOnClickListener(new ChoiceContactsCloseListener(this));
		bottomButton.setOnClickListener(new ChoiceContactsConfirmListener(this));
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return new ContactsLoader(context);
	}

	@Override
	public void onLoadFinished(Loader loader, Object result) {
		List<UpdateRulesRequest> items = (List<UpdateRulesRequest>) result;
		if (items != null) {
			// The first result creates and attaches the adapter; later results swap its items in
			// place and notify, so the list keeps the same adapter.
			if (adapter == null) {
				adapter = new ContactAdapter(this, items);
				setListAdapter(adapter);
			} else {
				adapter.items = items;
				adapter.notifyDataSetChanged();
			}
			// With zero contacts the footer is hidden and the empty view shown; otherwise it is
			// the reverse.
			if (adapter.getCount() <= 0) {
				footerLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}

		}
		// This runs even for a null result, so the loading view is always removed, but a null
		// result leaves the list, footer and empty view as they were.
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
