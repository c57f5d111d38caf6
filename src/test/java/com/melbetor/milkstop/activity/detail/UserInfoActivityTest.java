/*
 * Tests the profile screen of a signed-in account. It must show the server's profile fields and
 * two dealers, and edit name, sex and birthday through UserInfoEditActivity, with each result
 * handed back by hand. Each edit must reach the server record, this screen, the main screen's name
 * and the user info held by AppGlobal. A picked picture is uploaded once and becomes the new
 * avatar on this screen and on the main screen. The second test checks that an empty birthday
 * opens the date picker at today.
 */
package com.melbetor.milkstop.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.activity.MainActivity;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.stub.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class UserInfoActivityTest extends AppTestSupport {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a row, acts in the edit screen it opens, then hands the edit screen's result back. */
	private void edit(UserInfoActivity info, int rowId, String title, Consumer<UserInfoEditActivity> act) {
		info.findViewById(rowId).performClick();
		// Robolectric only records startActivityForResult, so the intent is taken from the shadow.
		// Its "title" extra names the field being edited.
		IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(title, asked.intent.getStringExtra("title"));
		UserInfoEditActivity edit = launch(UserInfoEditActivity.class, asked.intent);
		act.accept(edit);
		// Waiting for isFinishing ensures the edit screen has set its result code and intent
		// before receiveResult passes them to the profile screen.
		waitFor("the edit of " + title, edit::isFinishing);
		shadowOf(info).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	/**
	 * Finds the save control by position, as the first child of the right navigation frame, not by
	 * id.
	 */
	private static void save(UserInfoEditActivity edit) {
		((FrameLayout) edit.findViewById(R.id.fl_navi_right)).getChildAt(0).performClick();
	}

	@Test
	public void showsAndEditsTheProfile() throws Exception {
		signIn("3");
		BackendServer.Manager me = server.manager("3");
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.main_civ_head_portrait).performClick();
		UserInfoActivity info = follow(main, UserInfoActivity.class);
		assertEquals(me.nickname, text(info, R.id.userinfo_tv_name));
		assertEquals(me.mobile, text(info, R.id.userinfo_tv_phone));
		assertEquals(me.idcard, text(info, R.id.userinfo_tv_idcard));
		// The stub profile starts out shown as 男. After the edit the server holds "1" and the
		// screen shows 女.
		assertEquals("男", text(info, R.id.userinfo_tv_sex));
		assertEquals(me.birthday, text(info, R.id.userinfo_tv_birth));
		ListView dealers = (ListView) info.findViewById(R.id.userinfo_listview_dealer);
		assertEquals(2, dealers.getAdapter().getCount());
		assertEquals(me.dealer.get(1).get("dealer_title"), dealers.getAdapter().getItem(1));

		edit(info, R.id.userinfo_rl_name, "姓名", e -> {
			((EditText) e.findViewById(R.id.edit_title)).setText("王建军");
			save(e);
		});
		// Tapping the option alone saves the sex: the helper's wait for isFinishing passes with no
		// save click.
		edit(info, R.id.userinfo_rl_sex, "性别", e -> e.findViewById(R.id.edit_sex_woman).performClick());
		edit(info, R.id.userinfo_rl_birth, "出生日期", e -> {
			e.findViewById(R.id.edit_textview_birthday).performClick();
			PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			DatePicker picker = (DatePicker) pw.getContentView().findViewById(R.id.timepicker);
			assertEquals(me.birthday, String.format("%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
			// DatePicker months count from 0, so month 2 becomes 03 in the saved text. The check
			// above adds 1 the same way to compare with the stored birthday.
			picker.updateDate(1983, 2, 9);
			pw.getContentView().findViewById(R.id.btnSubmit).performClick();
			save(e);
		});
		assertEquals("王建军", me.nickname);
		assertEquals("1", me.sex);
		assertEquals("1983-03-09", me.birthday);
		assertEquals("王建军", text(info, R.id.userinfo_tv_name));
		assertEquals("女", text(info, R.id.userinfo_tv_sex));
		assertEquals("1983-03-09", text(info, R.id.userinfo_tv_birth));
		assertEquals("王建军", text(main, R.id.main_tv_name));
		assertEquals("1983-03-09", AppGlobal.getInstance().getUserInfo().birthday);

		// Writes a real 40 by 30 PNG to the cache directory so the picked Uri points at a
		// decodable file.
		File picture = new File(info.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageView head = (ImageView) info.findViewById(R.id.userinfo_civ_headimg), top = (ImageView) main.findViewById(R.id.main_civ_head_portrait);
		// The old drawables are kept so a change can be detected by identity in both image views.
		Drawable was = head.getDrawable(), topWas = top.getDrawable();
		info.findViewById(R.id.userinfo_rl_headimg).performClick();
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// Answers the gallery pick with RESULT_OK and a file Uri to the PNG.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitForToast("头像修改成功");
		assertEquals(1, server.uploads.size());
		waitFor("the new avatar", () -> head.getDrawable() != was && top.getDrawable() != topWas);
		// Clearing the held user info makes the next assertion read what getUserInfo obtains anew,
		// not the object already held.
		AppGlobal.userInfo = null;
		assertEquals("http://203.0.113.10/" + me.avatar, AppGlobal.getInstance().getUserInfo().avatar);
	}

	@Test
	public void aManagerWithNoBirthdayPicksItFromToday() {
		// The empty birthday is set before signing in, so the account starts with no date to show.
		server.manager("4").birthday = "";
		signIn("4");
		UserInfoActivity info = launch(UserInfoActivity.class);
		info.findViewById(R.id.userinfo_rl_birth).performClick();
		UserInfoEditActivity edit = launch(UserInfoEditActivity.class, shadowOf(info).getNextStartedActivityForResult().intent);
		edit.findViewById(R.id.edit_textview_birthday).performClick();
		DatePicker picker = (DatePicker) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.timepicker);
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.YEAR), picker.getYear());
		// Calendar and DatePicker both count months from 0, so the values compare directly.
		assertEquals(today.get(Calendar.MONTH), picker.getMonth());
		assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
	}
}
