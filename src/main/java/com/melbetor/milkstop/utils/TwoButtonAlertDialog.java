/*
 * Sets up a titleless dialog from the dialog_double layout with a transparent window background,
 * fills its title and content texts, and wires the two buttons.
 */
package com.melbetor.milkstop.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melbetor.milkstop.R;

/**
 * 标题、内容和两个按钮的对话框：左侧按钮关闭，右侧按钮执行onOk
 */
public class TwoButtonAlertDialog extends Dialog {

	public TwoButtonAlertDialog(Context context, String title, String content, String cancel, String ok,
			View.OnClickListener onOk) {
		super(context);
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_double);
		// Clears the default window background, so only the layout draws.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((TextView) findViewById(R.id.tv_dialog_double_title)).setText(title);
		((TextView) findViewById(R.id.tv_dialog_double_content)).setText(content);
		TextView tvCancel = (TextView) findViewById(R.id.tv_settings_quit_cancel);
		tvCancel.setText(cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView tvOk = (TextView) findViewById(R.id.tv_settings_quit_ok);
		tvOk.setText(ok);
		// onOk does not dismiss by itself, so the listener must call dismiss if the dialog should
		// close.
		tvOk.setOnClickListener(onOk);
	}
}
