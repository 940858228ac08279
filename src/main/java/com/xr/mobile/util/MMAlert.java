/*
 * Dialog helpers with two callback interfaces. loading and the message alert return dialogs that
 * are not yet shown, so the caller must show them. The item list and text input variants call
 * show() themselves and return a visible dialog.
 */
package com.xr.mobile.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 加载框与提示框
 */
public class MMAlert {

	/**
	 * Receives the zero-based index of the chosen list item.
	 */
	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	/**
	 * Receives the edited text when the positive button is pressed.
	 */
	public interface OnEditSubmit {
		void onSubmit(String text);
	}

	/**
	 * 加载框，未显示，由调用者 show()/dismiss()
	 */
	public static Dialog loading(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		return dialog;
	}

	/**
	 * 带“确定”按钮的提示框，未显示
	 */
	public static Dialog showAlert(Context context, String message, String title) {
		// A null listener on the positive button just closes the dialog when pressed.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).create();
	}

	/**
	 * 选项列表，选中后回调其序号；exit 不为 null 时加一个取消按钮
	 */
	public static Dialog showAlert(Context context, String title, String[] items, String exit, final OnAlertSelectId alertDo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the position in items, e.g. 1 for the second entry, and the
						// dialog closes after the click.
						alertDo.onClick(which);
					}
				});
		if (exit != null) {
			builder.setNegativeButton(exit, null);
		}
		// builder.show() both creates and shows, so this dialog is already visible on return.
		return builder.show();
	}

	/**
	 * 输入框，确定后回调输入的文字
	 */
	public static Dialog showETAlert(Context context, String title, String defaultText, final OnEditSubmit submit) {
		// Declared final so the button listener below can read the field when pressed.
		final EditText editText = new EditText(context);
		editText.setText(defaultText);
		return new AlertDialog.Builder(context).setTitle(title).setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Reads the text at click time, so edits made after the dialog opened are
						// included.
						submit.onSubmit(editText.getText().toString());
					}
				}).setNegativeButton("取消", null).show();
	}
}
