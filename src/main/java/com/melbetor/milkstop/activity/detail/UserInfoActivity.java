/*
 * Shows the stored user's profile and dealer list, opens an editor page for each text field, and
 * lets the user pick a new avatar from the album, which is then shrunk, uploaded and saved. Every
 * path reads the user from AppGlobal at the moment it runs. showUser fills the views, and onClick
 * passes the current values to UserInfoEditActivity. onActivityResult either refreshes the views
 * after an edit or runs shrink and then uploadHeadImg after a picture is chosen. A finished edit
 * and a successful upload post the same EventBusBean, so other subscribers can reload.
 */
package com.melbetor.milkstop.activity.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorretec.code.AppUtil;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.EditHeadimgBean;
import com.melbetor.milkstop.bean.EventBusBean;
import com.melbetor.milkstop.bean.UserInfo;
import com.melbetor.milkstop.common.UrlConstants;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.utils.LogUtil;
import com.melbetor.milkstop.utils.TokenUtil;
import com.melbetor.milkstop.utils.imgloder.ImagerLoaderHelper;
import com.melbetor.milkstop.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 个人信息：头像（从相册选择后上传），姓名、手机号、身份证号、性别、出生日期（进入修改页），所属经销商
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	/** 修改页的请求码 */
	private static final int EDIT_INFO = 10;

	private CircleImageView civ_head;
	private TextView tv_name, tv_phone, tv_idcard, tv_sex, tv_birth;
	private RelativeLayout rl_head, rl_name, rl_phone, rl_idcard, rl_sex, rl_birth;
	private ListView listview_dealer;
	/**
	 * Backing list for dealerAdapter. The adapter keeps this same list, so showUser changes it in
	 * place rather than replacing it.
	 */
	private List<String> dealers = new ArrayList<String>();
	private ArrayAdapter<String> dealerAdapter;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_userinfo, null);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		setTitleMsg();
		civ_head = (CircleImageView) findViewById(R.id.userinfo_civ_headimg);
		tv_name = (TextView) findViewById(R.id.userinfo_tv_name);
		tv_phone = (TextView) findViewById(R.id.userinfo_tv_phone);
		tv_idcard = (TextView) findViewById(R.id.userinfo_tv_idcard);
		tv_sex = (TextView) findViewById(R.id.userinfo_tv_sex);
		tv_birth = (TextView) findViewById(R.id.userinfo_tv_birth);
		rl_head = (RelativeLayout) findViewById(R.id.userinfo_rl_headimg);
		rl_name = (RelativeLayout) findViewById(R.id.userinfo_rl_name);
		rl_phone = (RelativeLayout) findViewById(R.id.userinfo_rl_phone);
		rl_idcard = (RelativeLayout) findViewById(R.id.userinfo_rl_idcard);
		rl_sex = (RelativeLayout) findViewById(R.id.userinfo_rl_sex);
		rl_birth = (RelativeLayout) findViewById(R.id.userinfo_rl_birth);
		listview_dealer = (ListView) findViewById(R.id.userinfo_listview_dealer);
		// Each dealer title is shown in the item_user_info_dealer TextView of its row.
		dealerAdapter = new ArrayAdapter<String>(this, R.layout.item_user_info_dealer, R.id.item_user_info_dealer, dealers);
		listview_dealer.setAdapter(dealerAdapter);
		// Runs after the adapter is set, because showUser calls notifyDataSetChanged on it.
		showUser();
	}

	private void setTitleMsg() {
		setTitle("个人信息");
		ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
		// This activity is passed as the listener, so the back button's click arrives in onClick.
		setLeft(back, this);
		mNavigationBar.setLeftViewGone(false);
	}

	/** 显示保存的用户 */
	private void showUser() {
		// Reads whatever user AppGlobal holds now, so calling this again after an edit or an
		// upload shows the saved values.
		UserInfo.Data user = AppGlobal.getInstance().getUserInfo();
		tv_name.setText(user.nickname);
		tv_phone.setText(user.mobile);
		tv_idcard.setText(user.idcard);
		tv_sex.setText(sexText(user.sex));
		tv_birth.setText(user.birthday);
		// The shared options show the default portrait while loading and for an empty or failed
		// avatar URL.
		ImageLoader.getInstance().displayImage(user.avatar, civ_head, ImagerLoaderHelper.getInstance().getOptions());
		// Clearing first keeps repeated calls from duplicating dealers. A null dealer array leaves
		// the list empty.
		dealers.clear();
		if (user.dealer != null) {
			for (UserInfo.Data.Dealer dealer : user.dealer) {
				dealers.add(dealer.dealer_title);
			}
		}
		dealerAdapter.notifyDataSetChanged();
	}

	/**
	 * Maps the stored sex code to display text: "0" gives 男, "1" gives 女, and null or any other
	 * value gives an empty string.
	 */
	private String sexText(String sex) {
		if ("0".equals(sex)) {
			return "男";
		}
		return "1".equals(sex) ? "女" : "";
	}

	@Override
	protected void setListener() {
		rl_head.setOnClickListener(this);
		rl_name.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
		rl_idcard.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_birth.setOnClickListener(this);
	}

	@Override
	protected void loadData(Map<String, String> map, int tag) {
	}

	@Override
	public void response(MessageBean messageBean) {
	}

	/** 打开修改页 */
	private void edit(String title, String text) {
		Intent intent = new Intent(this, UserInfoEditActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("text", text);
		// Both extras are plain strings, and the result comes back to onActivityResult under
		// EDIT_INFO.
		startActivityForResult(intent, EDIT_INFO);
	}

	@Override
	public void onClick(View v) {
		// Fetched at click time, so the editor receives the current stored values rather than
		// those shown when the page opened.
		UserInfo.Data user = AppGlobal.getInstance().getUserInfo();
		switch (v.getId()) {
		case R.id.title_left_btn:// 左边 返回
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.userinfo_rl_headimg:
			// The picked image comes back through onActivityResult with request code
			// AppUtil.RESULT_SELPICTURE_FROM_ALBUM.
			AppUtil.selPictureFromAlbum(this);
			break;
		case R.id.userinfo_rl_name:
			edit("姓名", user.nickname);
			break;
		case R.id.userinfo_rl_phone:
			edit("手机号", user.mobile);
			break;
		case R.id.userinfo_rl_idcard:
			edit("身份证号", user.idcard);
			break;
		case R.id.userinfo_rl_sex:
			// The editor gets the display text (男 or 女), not the stored code.
			edit("性别", sexText(user.sex));
			break;
		case R.id.userinfo_rl_birth:
			edit("出生日期", user.birthday);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit or album pick does nothing, not even a refresh.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == EDIT_INFO) {
			showUser();
			// Tells other subscribers that the user changed. The same event follows a successful
			// avatar upload.
			EventBus.getDefault().post(new EventBusBean(true, "0"));
		} else if (requestCode == AppUtil.RESULT_SELPICTURE_FROM_ALBUM && data != null) {
			String path = AppUtil.selPictureFromAlbumToResult(this, data);
			// If the path cannot be resolved or shrinking fails, the pick is dropped without any
			// message.
			if (path != null) {
				File file = shrink(path);
				if (file != null) {
					uploadHeadImg(file);
				}
			}
		}
	}

	/**
	 * 把选中的图片缩小、转正后存成文件，与添加员工的头像相同
	 */
	private File shrink(String path) {
		// Returns null when the file cannot be decoded, so the caller skips the upload.
		Bitmap bitmap = AddStaffActivity.compressImageFromFile(path);
		if (bitmap == null) {
			return null;
		}
		try {
			// The bitmap is rotated by the orientation read from the file, so a sideways photo is
			// saved upright. A failed save returns null.
			return AddStaffActivity.saveMyBitmap(AddStaffActivity.rotate(bitmap, AddStaffActivity.readPictureDegree(path)));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 上传头像，成功后保存并显示新头像
	 */
	private void uploadHeadImg(File file) {
		// Final so that the callback can update and store this same user object after the upload.
		final UserInfo.Data user = AppGlobal.getInstance().getUserInfo();
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("UserId", user.id);
		params.addBodyParameter("image", file);
		// The token is built from an empty action, so it depends only on the current date.
		params.addBodyParameter("token", TokenUtil.getToken(""));

		HttpUtils httpUtils = new HttpUtils();
		// Multipart POST of the user id, the shrunk image file and the token. All view updates
		// happen in the callback.
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlConstants.EDITPORTRAITS, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only logs and shows a toast; the stored avatar is left
				// unchanged.
				LogUtil.e("-------上传失败  ", msg);
				Toast.makeText(UserInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				EditHeadimgBean model = new Gson().fromJson(responseInfo.result, EditHeadimgBean.class);
				// Only code "0" counts as success. Any other code shows the server's desc in the
				// toast.
				if ("0".equals(model.code)) {
					// The server returns a relative path, which is turned into a full URL before
					// it is stored.
					user.avatar = "http://203.0.113.10/" + model.data.path;
					// Saved before display, so later reads of AppGlobal, including showUser and
					// onClick, see the new avatar.
					AppGlobal.getInstance().setUserInfo(user);
					ImageLoader.getInstance().displayImage(user.avatar, civ_head);
					EventBus.getDefault().post(new EventBusBean(true, "0"));
					Toast.makeText(UserInfoActivity.this, "头像修改成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UserInfoActivity.this, "头像上传失败," + model.desc, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
