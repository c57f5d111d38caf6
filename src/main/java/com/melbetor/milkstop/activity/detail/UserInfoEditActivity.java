/*
 * Edits one profile field, chosen by the `title` extra: name, phone, ID number, gender or
 * birthday. Gender shows two checkboxes and sends a request on each tap. Birthday opens a date
 * picker that fills a text view. Every other title uses a text field with a save button in the
 * navigation bar. Each of these sends to `EDITUSERINFO` with the same tag. A successful `response`
 * writes the new value into the cached user info, stores it back in `AppGlobal`, returns
 * `RESULT_OK` and closes the screen.
 */
package com.melbetor.milkstop.activity.detail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.UserInfo;
import com.melbetor.milkstop.common.RequestTag;
import com.melbetor.milkstop.common.UrlConstants;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.http.request.HttpUtil;
import com.melbetor.milkstop.utils.TokenUtil;
import com.melbetor.milkstop.view.TimePopupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息修改：昵称，手机号，身份证号，性别，出生日期
 */
public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener {
	private EditText textview;
	private String textStr;
	/**
	 * `sex` holds `"0"` for the first checkbox and `"1"` for the second. `birthday` is the stored
	 * birthday and is used only as the picker's starting date.
	 */
	private String title, sex, birthday;
	private Bundle bundle;
	/**
	 * Taken from `AppGlobal` when the activity is built, changed in `response`, then saved back
	 * through `setUserInfo`.
	 */
	private UserInfo.Data userinfo = AppGlobal.getInstance().getUserInfo();
	private LinearLayout ll_man, ll_woman, ll_birthday;
	private ImageView iv_man, iv_woman, iv_down;
	private TextView tv_birthday;

	@Override
	protected View onCreateView(LayoutInflater layoutInflater, Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.activity_userinfo_edit, null);
		return view;
	}

	@Override
	protected void onViewCreated(final Bundle savedInstanceState) {
		textview = (EditText) findViewById(R.id.edit_title);
		ll_man = (LinearLayout) findViewById(R.id.edit_sex_man);
		ll_woman = (LinearLayout) findViewById(R.id.edit_sex_woman);
		iv_man = (ImageView) findViewById(R.id.edit_iv_man);
		iv_woman = (ImageView) findViewById(R.id.edit_iv_woman);
		ll_birthday = (LinearLayout) findViewById(R.id.edit_ll_birthday);
		tv_birthday = (TextView) findViewById(R.id.edit_textview_birthday);
		iv_down = (ImageView) findViewById(R.id.edit_birthday_iv_down);

		bundle = getIntent().getExtras();
		title = bundle.getString("title");
		// Starting text for the plain text field, used only when the title is neither gender nor
		// birthday.
		String text = bundle.getString("text");
		
		setTitleMsg();
		
		if ("性别".equals(title)) {
			textview.setVisibility(View.GONE);
			ll_man.setVisibility(View.VISIBLE);
			ll_woman.setVisibility(View.VISIBLE);
			// Any stored value other than `"0"`, null included, is shown as `"1"`.
			if ("0".equals(AppGlobal.getInstance().getUserInfo().sex)) {
				sex = "0";
				iv_man.setImageResource(R.drawable.iv_check_box_select);
				iv_woman.setImageResource(R.drawable.iv_check_box_default);
			} else {
				sex = "1";
				iv_man.setImageResource(R.drawable.iv_check_box_default);
				iv_woman.setImageResource(R.drawable.iv_check_box_select);
			}
		} else if ("出生日期".equals(title)) {
			textview.setVisibility(View.GONE);
			ll_birthday.setVisibility(View.VISIBLE);
			birthday = userinfo.birthday;
			tv_birthday.setText(birthday);
		} else {
			textview.setText(text);
		}
	}

	private void setTitleMsg() {
		setTitle("修改" + title);
		ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
		setLeft(back, this);
		// Gender gets no save button because each checkbox tap sends its own request through
		// `setSex`.
		if (!"性别".equals(title)) {
			setRightTitle();
		}

	}

	private void setRightTitle() {
		TextView title_right = new TextView(this);
		title_right.setText("保存");
		title_right.setTextColor(getResources().getColor(R.color.white));
		title_right.setTextSize(16);
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The map and tag passed here are not used, because `loadData` builds its own map
				// and picks the tag itself.
				loadData(null, 0);
			}
		});
		if (mNavigationBar != null) {
			mNavigationBar.setLeftViewGone(false);
			mNavigationBar.setRightView(title_right);
		}
	}

	@Override
	protected void setListener() {
		ll_man.setOnClickListener(this);
		ll_woman.setOnClickListener(this);
		tv_birthday.setOnClickListener(this);
		iv_down.setOnClickListener(this);
	}

	@Override
	protected void loadData(Map<String, String> map, int tag) {
		map = new HashMap<String, String>();
		map.put("token", TokenUtil.getToken(""));
		if ("出生日期".equals(title)) {
			map.put("UserId", userinfo.id);
			map.put("birthday", tv_birthday.getText().toString());
			HttpUtil.request(UrlConstants.EDITUSERINFO, map, RequestTag.USER_INFO_EDIT);
		} else {
			// The trimmed text is kept in `textStr` so that `response` can copy the same value
			// into the cached user info.
			textStr = textview.getText().toString().trim();
			if (!"".equals(textStr)) {
				map.put("UserId", userinfo.id);
				// Only the field matching the title is added; for any other title the request
				// carries just `UserId` and `token`.
				if ("手机号".equals(title)) {
					map.put("mobile", textStr);
				}
				if ("姓名".equals(title)) {
					map.put("realname", textStr);
				}
				if ("身份证号".equals(title)) {
					map.put("idcard", textStr);
				}
				HttpUtil.request(UrlConstants.EDITUSERINFO, map, RequestTag.USER_INFO_EDIT);
			} else {
				Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void response(MessageBean messageBean) {
		if ("0".equals(messageBean.state)) {
			switch (messageBean.tag) {
			case RequestTag.USER_INFO_EDIT:
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				if ("手机号".equals(title)) {
					userinfo.mobile = textStr;
				}
				if ("姓名".equals(title)) {
					// For the name title the edited text is stored in `nickname`, even though the
					// request sent it as `realname`.
					userinfo.nickname = textStr;
				}
				if ("身份证号".equals(title)) {
					userinfo.idcard = textStr;
				}
				if ("性别".equals(title)) {
					userinfo.sex = sex;
				}
				if ("出生日期".equals(title)) {
					userinfo.birthday = tv_birthday.getText().toString();
				}
				AppGlobal.getInstance().setUserInfo(userinfo);
				// `RESULT_OK` tells the calling screen that the profile changed. For gender this
				// means the screen closes after the first tap that succeeds.
				this.setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:// 左边 返回
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.edit_sex_man:
			sex = "0";
			iv_man.setImageResource(R.drawable.iv_check_box_select);
			iv_woman.setImageResource(R.drawable.iv_check_box_default);
			setSex(sex);
			break;
		case R.id.edit_sex_woman:
			sex = "1";
			iv_man.setImageResource(R.drawable.iv_check_box_default);
			iv_woman.setImageResource(R.drawable.iv_check_box_select);
			setSex(sex);
			break;
		case R.id.edit_textview_birthday:
		case R.id.edit_birthday_iv_down:
			// 没有生日时从今天选起
			String date = birthday != null && birthday.length() >= 10 ? birthday : new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			int year = Integer.parseInt(date.substring(0, 4));
			int month = Integer.parseInt(date.substring(5, 7)) - 1;
			int day = Integer.parseInt(date.substring(8));

			// Dims the whole window to 30% while the picker is open; the dismiss listener below
			// sets it back to full.
			setBackgroundAlpha(0.3f);
			TimePopupWindow tpwindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY, year, month, day);
			tpwindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					tv_birthday.setText(sdf.format(date));
				}
			});
			tpwindow.showAtLocation(tv_birthday, Gravity.BOTTOM, 0, 0, new Date());
			tpwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setBackgroundAlpha(1f);
				}
			});// 为了防止popWindow已经消失了而背景还没恢复亮度的情况
			break;
		}
	}

	private void setSex(String sex) {
		Map<String, String> map = new HashMap<String, String>();
		// The gender request adds `act=sex` along with the chosen value.
		map.put("UserId", userinfo.id);
		map.put("act", "sex");
		map.put("sex", sex);
		map.put("token", TokenUtil.getToken(""));
		HttpUtil.request(UrlConstants.EDITUSERINFO, map, RequestTag.USER_INFO_EDIT);
	}

	private void setBackgroundAlpha(float bgAlpha) {
		// The alpha is set on the activity's own window attributes, so it dims everything behind
		// the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
}
