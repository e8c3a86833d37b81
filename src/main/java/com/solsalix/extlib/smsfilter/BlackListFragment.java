/*
 * Shows the locally stored blacklist in a list fed by a BlackListLoader cursor, with an edit mode
 * for selecting rows to delete. onCreateView only looks up views. onActivityCreated sets the
 * context, applies the current editMode to the list's choice mode and footer, starts the loader
 * and attaches the click listeners. onLoadFinished builds or refreshes the BlackListAdapter and
 * shows either the empty view or the delete icon. Tapping a row outside edit mode opens a rename
 * dialog, while the static helpers take the fragment as a parameter to build the add dialogs,
 * toggle select-all and delete the checked rows.
 */
package com.solsalix.extlib.smsfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.model.UpdateBlackRequest;
import com.solsalix.extlib.smsfilter.store.BlackListDao;
import com.solsalix.extlib.smsfilter.store.BlackListLoader;
import com.solsalix.extlib.smsfilter.phone.SmsLogger;
import com.solsalix.extlib.smsfilter.widget.FrameDialog;
import com.solsalix.extlib.smsfilter.widget.ListDialog;
import com.solsalix.extlib.smsfilter.widget.LoadingLayout;

import java.util.Arrays;

/**
 * 本地黑名单列表
 */
public final class BlackListFragment
		extends ListFragment
		implements LoaderCallbacks, OnItemClickListener {
	/**
	 * Set from getActivity() in onActivityCreated and null before that; the loader is started
	 * after this assignment, so onCreateLoader receives it.
	 */
	Context context;
	ImageView deleteIcon;
	private LinearLayout emptyView;
	/** adapter数据列表 */
	BlackListAdapter adapter;
	/**
	 * When true, the list uses multi-choice, the delete footer is visible and row taps no longer
	 * open the rename dialog; deleteSelected sets it back to false once the list is empty.
	 */
	boolean editMode = false;
	/** ListView对象 */
	ListView listView;
	/** 操作按钮 */
	LinearLayout deleteFooter;
	/** 加载进度 */
	private LoadingLayout loadingLayout;
	private TextView titleView;
	private Button bottomButton, allButton, deleteButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** 加载view视图 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only resolves view references here; list settings and listeners wait for
		// onActivityCreated, where getListView() and the activity are available.
		View root = inflater.inflate(R.layout.sms_fragment_blacklist,
				container, false);
		titleView = (TextView) root.findViewById(R.id.sms_title);
		titleView.setText(getResources().getString(R.string.sms_black_list));
		emptyView = (LinearLayout) root.findViewById(android.R.id.empty);
		loadingLayout = (LoadingLayout) root.findViewById(R.id.loading);
		bottomButton = (Button) root.findViewById(R.id.bottom_btn);
		deleteIcon = (ImageView) root.findViewById(R.id.sms_btn);
		deleteFooter = (LinearLayout) root.findViewById(R.id.sms_delete_footer);
		allButton = (Button) root.findViewById(R.id.all_btn);
		deleteButton = (Button) root.findViewById(R.id.del_btn);
		return root;
	}

	/** view加载后处理 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// The empty view stays hidden until the first load result shows whether there are any
		// rows.
		emptyView.setVisibility(View.GONE);
		listView = getListView();
		// Re-applies editMode, which lives on the fragment instance, so a recreated view keeps
		// multi-choice and the footer while editing.
		if (editMode) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			deleteFooter.setVisibility(View.VISIBLE);
		} else {
			listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
			deleteFooter.setVisibility(View.GONE);
		}
		listView.setOnItemClickListener(this);
		// 读取数据列表
		getLoaderManager().initLoader(0, null, this);

		bottomButton.setOnClickListener(new MainTitleClickListener(this));
		titleView.setOnClickListener(new BlackListFinishClickListener(this));
		// 设置删除图标
		deleteIcon.setImageResource(R.drawable.sms_ic_delete);
		deleteIcon.setOnClickListener(new EditModeClickListener(this));

		allButton.setOnClickListener(new BlackListAddClickListener(this));
		deleteButton.setOnClickListener(new BlackListDeleteClickListener(this));
	}

	/** 创建加载申明 */
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Called through initLoader with id 0, and depends on the context field having been set
		// first.
		return new BlackListLoader(context);
	}

	/** 加载数据重置 */
	@Override
	public void onLoaderReset(Loader loader) {
		// Drops the adapter's cursor when the loader discards it, so the list stops reading from
		// it.
		if (adapter != null) {
			adapter.swapCursor(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In edit mode a tap only toggles the row's check, so no dialog opens; before the first
		// load there is no adapter to read an entry from.
		if (adapter == null || editMode) {
			return;
		}

		// 弹出修改名称对话框,号码不可编辑
		UpdateBlackRequest entry = adapter.getContact(position);
		FrameDialog dialog = new FrameDialog(context);
		dialog.setTitle(R.string.sms_modify_balck);
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.sms_layout_dlg_addlist, null);
		EditText numberInput = (EditText) dialogView.findViewById(R.id.edit_num);
		EditText nameInput = (EditText) dialogView.findViewById(R.id.edit_name);
		String number = entry.getNumber();
		String name = entry.getName();
		// The number is shown but locked, so only the name can change; the original name and the
		// entry go to the confirm callback for comparison and update.
		numberInput.setText(number);
		numberInput.setEnabled(false);
		numberInput.setFocusable(false);
		nameInput.setText(name);
		dialog.addContent(dialogView);
		dialog.setLeftButton(R.string.sms_cancle, new BlackListDialogCancelListener(this));
		dialog.setRightButton(R.string.sms_confirm, new SmsFilterUtils(this,
				nameInput, name, entry, number));
		dialog.show();
	}

	/** 处理返回结果 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回码为0或者1时刷新列表
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == 1
						|| requestCode == 0)
				&& adapter != null) {
			// Only OK results for request codes 0 and 1 refresh the list; requery reloads the
			// current cursor in place instead of restarting the loader, and the delete icon then
			// follows the row count, e.g. 0 rows hides it.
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
		// A null result leaves the current list as it is, but the loading indicator below is
		// hidden either way.
		if (cursor != null) {
			// The first cursor creates and installs the adapter; later ones are swapped into it,
			// so the list keeps the same adapter.
			if (adapter == null) {
				adapter = new BlackListAdapter(
						this, getActivity(), cursor);
				setListAdapter(adapter);
			} else {
				adapter.swapCursor(cursor);
			}
			int count = adapter.getCount();
			// With no rows there is nothing to delete, so the delete icon is hidden and the empty
			// view shown.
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

	/** 弹出添加方式列表 */
	static void showAddDialog(BlackListFragment fragment) {
		// Lists the add options from the sms_opera_add_black string array; the item listener gets
		// both the fragment and the dialog, so the chosen option is handled there.
		ListDialog listDialog = new ListDialog(fragment.context);
		listDialog.setTitle(R.string.sms_add_black);
		ListView optionList = listDialog.getListView();
		String[] options = fragment.getResources().getStringArray(
				R.array.sms_opera_add_black);
		optionList.setAdapter(new ArrayAdapter(fragment.context,
				R.layout.sms_list_item, R.id.TextView01, options));
		optionList.setOnItemClickListener(new BlackListMenuItemClickListener(
				fragment, listDialog));
		listDialog.show();
	}

	/** 全选或取消全选 */
	static void selectAll(BlackListFragment fragment) {
		// Works as a toggle: with 5 rows and 5 checked, every row is unchecked; with 3 of 5
		// checked, all 5 become checked. With no rows, 0 equals 0 and both loops do nothing.
		if (fragment.adapter != null) {
			int count = fragment.adapter.getCount();
			int checkedCount;
			// getCheckedItemCount exists only from Honeycomb on; older releases count the array of
			// checked ids instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				checkedCount = fragment.listView.getCheckedItemCount();
			} else {
				checkedCount = fragment.listView.getCheckItemIds().length;
			}
			if (checkedCount == count) {
				for (int i = 0; i < count; i++) {
					fragment.listView.setItemChecked(i, false);
				}
				return;
			}
			for (int i = 0; i < count; i++) {
				fragment.listView.setItemChecked(i, true);
			}
		}
	}

	/** 删除选中的黑名单 */
	static void deleteSelected(BlackListFragment fragment) {
		// Each checked id is looked up through getContact, and the entry's getId() (the row
		// _id) is what gets deleted.
		long[] checkItemIds = fragment.listView.getCheckItemIds();
		SmsLogger.log("deleteBlacks ids:" + Arrays.toString(checkItemIds));
		// Filled in step with checkItemIds, one database id per checked entry.
		long[] ids = new long[checkItemIds.length];
		SmsFilterEngine engine = null;
		// Only an existing engine is updated; none is created here. Deleted numbers leave the
		// cache before their rows leave the database.
		if (SmsFilterEngine.isCreated()) {
			engine = SmsFilterEngine.getInstance(fragment.context);
		}
		for (int i = 0; i < checkItemIds.length; i++) {
			UpdateBlackRequest entry = fragment.adapter.getContact((int) checkItemIds[i]);
			ids[i] = entry.getId();
			if (engine != null) {
				engine.removeBlackNumber(entry.getNumber());
			}
		}
		// All gathered ids are deleted in one call; with nothing checked the array is empty.
		BlackListDao.deleteByIds(fragment.context, ids);
		// Clears checks so positions checked before the delete are not applied to the rows that
		// move into them.
		fragment.listView.clearChoices();
		if (fragment.adapter != null) {
			// requery re-reads the same cursor so the list shows only the rows left after the
			// delete.
			fragment.adapter.getCursor().requery();
			// Once the list is empty, edit mode, the footer and multi-choice are switched off.
			if (fragment.adapter.getCount() <= 0) {
				fragment.editMode = false;
				fragment.deleteIcon.setVisibility(View.GONE);
				fragment.deleteFooter.setVisibility(View.GONE);
				fragment.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
			}
		}
	}

	/** 弹出手动添加对话框 */
	static void showAddByHandDialog(BlackListFragment fragment) {
		// Reuses the add/edit layout with both fields empty and editable; BlackListAddListener
		// receives the two inputs and reads them when confirm is pressed.
		FrameDialog dialog = new FrameDialog(fragment.context);
		dialog.setTitle(R.string.sms_add_by_hand);
		View dialogView = LayoutInflater.from(fragment.context).inflate(
				R.layout.sms_layout_dlg_addlist, null);
		EditText numberInput = (EditText) dialogView.findViewById(R.id.edit_num);
		EditText nameInput = (EditText) dialogView.findViewById(R.id.edit_name);
		dialog.addContent(dialogView);
		dialog.setLeftButton(R.string.sms_cancle, new BlackListDialogDismissListener(fragment));
		dialog.setRightButton(R.string.sms_confirm, new BlackListAddListener(fragment,
				numberInput, nameInput));
		dialog.show();
	}
}
