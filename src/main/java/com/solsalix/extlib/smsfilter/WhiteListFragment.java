/*
 * Shows the local whitelist from a WhiteListLoader cursor and lets the user rename, add and delete
 * entries. onActivityCreated sets the context before starting the loader, applies editMode to the
 * choice mode and footer, and wires the title, bottom button, delete icon, all and delete buttons
 * to listener objects that read and change this fragment's package-level fields. Each load result
 * creates or refreshes the WhiteListAdapter and switches between the empty view and the delete
 * icon. Deletion removes numbers from a running SmsFilterEngine, deletes the rows with one SQL
 * statement and leaves edit mode when nothing remains.
 */
package com.solsalix.extlib.smsfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.model.UploadRequest;
import com.solsalix.extlib.smsfilter.store.DatabaseHelper;
import com.solsalix.extlib.smsfilter.store.WhiteListLoader;
import com.solsalix.extlib.smsfilter.store.WhiteListStore;
import com.solsalix.extlib.smsfilter.widget.LoadingLayout;
import com.solsalix.extlib.smsfilter.widget.FrameDialog;

/**
 * 本地白名单列表
 */
public final class WhiteListFragment
		extends ListFragment
		implements LoaderCallbacks, OnItemClickListener {
	/** 上下文 */
	Context context;
	/** 右侧删除按钮 */
	ImageView deleteIcon;
	/** 编辑模式标识 */
	boolean editMode = false;
	/** 无数据显示view */
	private LinearLayout emptyView;
	/** adapter数据列表 */
	WhiteListAdapter adapter;
	/** ListView对象 */
	ListView listView;
	/** 操作按钮 */
	LinearLayout deleteFooter;
	/** 加载进度 */
	private LoadingLayout loadingLayout;
	private TextView titleView;
	/**
	 * bottomButton opens the add options, allButton toggles select-all, and deleteButton goes to a
	 * SettingsClickListener.
	 */
	private Button bottomButton, allButton, deleteButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 加载各个view控件
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only looks up views; the list, loader and listeners are set up in onActivityCreated,
		// once getListView() and the activity exist.
		View root = inflater.inflate(R.layout.sms_fragment_whitelist,
				container, false);
		titleView = (TextView) root.findViewById(R.id.sms_title);
		titleView.setText(getResources().getString(R.string.sms_black_white));
		emptyView = (LinearLayout) root.findViewById(android.R.id.empty);
		loadingLayout = (LoadingLayout) root.findViewById(R.id.loading);
		bottomButton = (Button) root.findViewById(R.id.bottom_btn);
		deleteIcon = (ImageView) root.findViewById(R.id.sms_btn);
		deleteFooter = (LinearLayout) root.findViewById(R.id.sms_delete_footer);
		allButton = (Button) root.findViewById(R.id.all_btn);
		deleteButton = (Button) root.findViewById(R.id.del_btn);
		return root;
	}

	/** view加载后的处理 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Assigned before initLoader below, because onCreateLoader builds the loader from this
		// field.
		context = getActivity();
		emptyView.setVisibility(View.GONE);
		listView = getListView();
		// editMode survives view recreation on the same instance, so the current mode is applied
		// again here.
		if (editMode) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			deleteFooter.setVisibility(View.VISIBLE);
		} else {
			listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
			deleteFooter.setVisibility(View.GONE);
		}
		listView.setOnItemClickListener(this);
		// 点击返回上一个界面
		titleView.setOnClickListener(new CloseClickListener(
				this));
		// 点击添加,弹出添加方式列表
		bottomButton.setOnClickListener(new WhiteAddClickListener(
				this));
		// 加载数据列表
		getLoaderManager().initLoader(0, null, this);
		// 设置可编辑标志
		deleteIcon.setImageResource(R.drawable.sms_ic_delete);
		deleteIcon.setOnClickListener(new WhiteEditToggleListener(this));

		// 点击全选事件
		allButton.setOnClickListener(new WhiteSelectAllListener(this));
		// 点击删除按钮事件
		deleteButton.setOnClickListener(new SettingsClickListener(this));
	}

	/** 初始化loader事件 */
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return new WhiteListLoader(context);
	}

	/** 重置数据 */
	@Override
	public void onLoaderReset(Loader loader) {
		// Detaches the cursor the loader is about to release.
		if (adapter != null) {
			adapter.swapCursor(null);
		}
	}

	/** 点击item条目事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Edit-mode taps only change checks, and without an adapter there is no entry to edit.
		if (adapter == null || editMode) {
			return;
		}
		// 弹出修改名称对话框,号码不可编辑
		UploadRequest entry = adapter.getContact(position);
		FrameDialog dialog = new FrameDialog(context);
		dialog.setTitle(R.string.sms_modify_white);
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.sms_layout_dlg_addlist, null);
		EditText numberInput = (EditText) dialogView.findViewById(R.id.edit_num);
		EditText nameInput = (EditText) dialogView.findViewById(R.id.edit_name);
		String number = entry.getNumber();
		String name = entry.getName();
		// The number field is filled but disabled and unfocusable, so only the name can change;
		// WhiteEditConfirmListener later compares it with the original.
		numberInput.setText(number);
		numberInput.setEnabled(false);
		numberInput.setFocusable(false);
		nameInput.setText(name);
		dialog.addContent(dialogView);
		dialog.setLeftButton(R.string.sms_cancle, new MainDialogCancelListener(this));
		dialog.setRightButton(R.string.sms_confirm, new WhiteEditConfirmListener(this,
				nameInput, name, entry));
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回码为0或者1时刷新列表
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == 1
						|| requestCode == 0)
				&& adapter != null) {
			// An OK result for request code 0 or 1 re-reads the current cursor rather than
			// restarting the loader; the delete icon is then shown only if rows remain.
			Cursor c = adapter.getCursor();
			c.requery();

			if (adapter.getCount() > 0) {
				deleteIcon.setVisibility(View.VISIBLE);
			} else {
				deleteIcon.setVisibility(View.GONE);
			}
		}
	}

	/** 重新加载界面 */
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor cursor = (Cursor) data;
		// A null cursor skips the adapter work, yet the loading indicator is hidden either way.
		if (cursor != null) {
			// The adapter is created once, on the first cursor, and only swapped afterwards.
			if (adapter == null) {
				adapter = new WhiteListAdapter(
						this, getActivity(), cursor);
				setListAdapter(adapter);
			} else {
				adapter.swapCursor(cursor);
			}
			int count = adapter.getCount();
			if (count <= 0) {
				emptyView.setVisibility(View.VISIBLE);
				deleteIcon.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				deleteIcon.setVisibility(View.VISIBLE);
			}
		}

		loadingLayout.setVisibility(View.GONE);
	}

	/** 删除选中的白名单 */
	static void deleteSelected(WhiteListFragment fragment) {
		// Checked ids come from the ListView and are turned into entries through getContact,
		// giving one database id per checked row.
		long[] checkItemIds = fragment.listView.getCheckItemIds();
		SmsFilterEngine engine = null;
		// An existing engine is kept in step; none is created for the delete.
		if (SmsFilterEngine.isCreated()) {
			engine = SmsFilterEngine.getInstance(fragment.context);
		}
		long[] ids = new long[checkItemIds.length];
		for (int i = 0; i < checkItemIds.length; i++) {
			// The entry's getId() is the whitelist _id that gets deleted.
			UploadRequest entry = fragment.adapter.getContact((int) checkItemIds[i]);
			ids[i] = entry.getId();
			if (engine != null) {
				engine.removeWhiteNumber(entry.getNumber());
			}
		}
		Context context = fragment.context;
		// With nothing checked the statement is skipped, which also keeps the trailing-comma trim
		// from running on an empty builder.
		if (ids != null && ids.length > 0) {
			SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDatabase();
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < ids.length; i++) {
				builder.append("'" + ids[i] + "',");
			}
			// 去掉末尾的逗号
			String idList = builder.substring(0, builder.length() - 1);
			// For ids 4 and 9 the builder holds '4','9', and the trimmed list gives delete from
			// whitelist where _id in( '4','9' ).
			database.execSQL("delete from whitelist where _id in( " + idList + " )");
		}
		// Clears checks before the requery so old positions are not applied to the rows that
		// remain.
		fragment.listView.clearChoices();
		if (fragment.adapter != null) {
			// requery refreshes the same cursor with the rows left after the delete.
			fragment.adapter.getCursor().requery();
			// An empty list leaves nothing to select, so edit mode, the delete footer and
			// multi-choice are switched off.
			if (fragment.adapter.getCount() <= 0) {
				fragment.editMode = false;
				fragment.deleteIcon.setVisibility(View.GONE);
				fragment.deleteFooter.setVisibility(View.GONE);
				fragment.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
			}
		}
	}

	/** 弹出手动添加对话框 */
	static void showAddByHandDialog(WhiteListFragment fragment) {
		// Builds the add dialog with empty, editable fields; WhiteListAddListener gets both inputs
		// to read when confirm is pressed, and MainDialogDismissListener handles cancel.
		FrameDialog dialog = new FrameDialog(fragment.context);
		dialog.setTitle(R.string.sms_add_by_hand);
		View dialogView = LayoutInflater.from(fragment.context).inflate(
				R.layout.sms_layout_dlg_addlist, null);
		EditText numberInput = (EditText) dialogView.findViewById(R.id.edit_num);
		EditText nameInput = (EditText) dialogView.findViewById(R.id.edit_name);
		dialog.addContent(dialogView);
		dialog.setLeftButton(R.string.sms_cancle, new MainDialogDismissListener(fragment));
		dialog.setRightButton(R.string.sms_confirm, new WhiteListAddListener(fragment,
				numberInput, nameInput));
		dialog.show();
	}

}
