/*
 * Confirm callback for the whitelist rename dialog. It compares the typed name with the original
 * one. If they differ, it writes the new contact_name to that entry's whitelist row, refreshes the
 * fragment's cursor and closes the dialog.
 */
package com.solsalix.extlib.smsfilter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.solsalix.extlib.smsfilter.model.UploadRequest;
import com.solsalix.extlib.smsfilter.store.DatabaseHelper;
import com.solsalix.extlib.smsfilter.store.WhiteListStore;
import com.solsalix.extlib.smsfilter.widget.FrameDialog;
import com.solsalix.extlib.smsfilter.widget.ButtonCallback;

/**
 * 白名单名称修改确认事件
 */
final class WhiteEditConfirmListener implements ButtonCallback{
	
	private WhiteListFragment fragment;
	/** 编辑名称输入框 */
	private final EditText nameInput;
	/** 原名称 */
	private final String originalName;
	/** 数据对象 */
	private final UploadRequest entry;
	
	WhiteEditConfirmListener(WhiteListFragment fragment, EditText nameInput, String originalName,
			UploadRequest entry) {
		this.fragment = fragment;
		this.nameInput = nameInput;
		this.originalName = originalName;
		this.entry = entry;
	}
	
	/**
	 * 修改按钮点击后处理,更新本地库
	 */
	@Override
	public void onButtonClick(FrameDialog dialog) {
		String name = nameInput.getText().toString();
		if (name == null) {
			name = "";
		}
		// 直接关闭弹出框
		if (originalName != null && originalName.equals(name)) {
			// Unchanged text, e.g. both "home", closes without a write; a null original always
			// leads to an update, even when the new name is empty.
			dialog.dismiss();
			return;
		}
		Context context = fragment.context;
		// getId() holds the row's _id, which the where clause matches.
		long id = entry.getId();
		SQLiteDatabase database = DatabaseHelper.getWritableDb(context);
		ContentValues values = new ContentValues();
		values.put("contact_name", name);
		// The row is matched by its _id passed as a string argument, and contact_name is the only
		// column changed.
		database.update("whitelist", values, "_id= ?", new String[]{String.valueOf(id)});
		// 修改成功更新列表
		if (fragment.adapter != null) {
			// requery re-reads the existing cursor so the new name appears in the list.
			Cursor c = fragment.adapter.getCursor();
			c.requery();
		}
		dialog.dismiss();
	}
}
