/*
 * Builds and shows a TwoButtonAlertDialog, returning it so that the caller can dismiss it later.
 */
package com.melbetor.milkstop.utils;

import android.app.Activity;
import android.view.View;

public class DialogUtil {

	/**
	 * 显示版本升级提示框（取消 / 确定）
	 */
	public static TwoButtonAlertDialog showForVersion(Activity activity, String title, String content, String cancel,
			String ok, boolean cancelable, View.OnClickListener onOk) {
		TwoButtonAlertDialog dialog = new TwoButtonAlertDialog(activity, title, content, cancel, ok, onOk);
		// When cancelable is false, back presses cannot close it, so only the buttons can.
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
