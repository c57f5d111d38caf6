/*
 * A popup with a DatePicker plus confirm and cancel buttons. Confirm builds a Date from the picked
 * day and hands it to the listener, and either button closes the window. Callers construct it with
 * the initial date, register a listener, then show it with an upper date limit.
 */
package com.melbetor.milkstop.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.melbetor.milkstop.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期的弹出窗口(年月日)
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	public enum Type {
		YEAR_MONTH_DAY
	}

	/** 点确定时回调选中的日期 */
	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private DatePicker picker;
	private OnTimeSelectListener timeSelectListener;

	/**
	 * @param month 0-11, 同Calendar.MONTH
	 */
	public TimePopupWindow(Context context, Type type, int year, int month, int day) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
		picker = (DatePicker) view.findViewById(R.id.timepicker);
		// month is 0-based, e.g. 5 shows June.
		picker.updateDate(year, month, day);
		view.findViewById(R.id.btnSubmit).setOnClickListener(this);
		view.findViewById(R.id.btnCancel).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// With focusable and outside-touchable set, touching outside the popup or pressing back
		// closes it.
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.timeSelectListener = listener;
	}

	/**
	 * 显示窗口, maxDate 为可选的最晚日期
	 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date maxDate) {
		// maxDate must not be null. The limit is applied before the window appears.
		picker.setMaxDate(maxDate.getTime());
		showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		// Cancel, or confirm with no listener set, only dismisses.
		if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
			Calendar calendar = Calendar.getInstance();
			// clear zeroes the time fields, so the Date is local midnight of the picked day rather
			// than carrying the current time of day.
			calendar.clear();
			calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
			timeSelectListener.onTimeSelect(calendar.getTime());
		}
		dismiss();
	}
}
