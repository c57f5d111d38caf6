/*
 * Tests MainActivity with a manager signed in. Each entry view should start its own screen, and
 * the market-order entry only shows a toast. An allocation event marks the dot and redraws the
 * header from the shared user info. The first back press asks for a second one. An update check
 * shows the server's version, and confirming it ends in a failure toast with no apk saved.
 */
package com.melbetor.milkstop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.activity.detail.AllocationNumberActivity;
import com.melbetor.milkstop.activity.detail.AllocationOrderActivity;
import com.melbetor.milkstop.activity.detail.MessageActivity;
import com.melbetor.milkstop.activity.detail.SettingActivity;
import com.melbetor.milkstop.activity.detail.TotalOrderActivity;
import com.melbetor.milkstop.activity.detail.TotalStaffActivity;
import com.melbetor.milkstop.activity.detail.UserInfoActivity;
import com.melbetor.milkstop.activity.detail.WalletActivity;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.bean.EventBusBean;
import com.melbetor.milkstop.utils.SharedPreferencesUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

public class MainActivityTest extends AppTestSupport {

	/**
	 * getNextStartedActivity removes the intent it returns, so each call here sees only the screen
	 * started by this click.
	 */
	private void opens(MainActivity main, int id, Class<?> screen) {
		main.findViewById(id).performClick();
		assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachEntryOpensItsScreen() {
		signIn("3");
		MainActivity main = launch(MainActivity.class);
		opens(main, R.id.main_iv_setting, SettingActivity.class);
		opens(main, R.id.main_civ_head_portrait, UserInfoActivity.class);
		opens(main, R.id.main_iv_wallet, WalletActivity.class);
		opens(main, R.id.main_milk_allocation_total_num, AllocationNumberActivity.class);
		opens(main, R.id.main_ll_allocation_order, AllocationOrderActivity.class);
		opens(main, R.id.main_ll_total_order, TotalOrderActivity.class);
		opens(main, R.id.main_ll_total_staff, TotalStaffActivity.class);
		opens(main, R.id.main_ll_my_message, MessageActivity.class);

		main.findViewById(R.id.main_ll_market_order).performClick();
		assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
		// Null shows the market entry started nothing, since earlier intents were already consumed
		// by opens.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void allocationEventShowsTheDotAndRefreshesTheHeader() {
		signIn("3");
		MainActivity main = launch(MainActivity.class);
		View dot = main.findViewById(R.id.main_iv_my_allocation_point);
		// The dot starts INVISIBLE, not GONE, so it keeps its space.
		assertEquals(View.INVISIBLE, dot.getVisibility());

		// The nickname changes in the shared user info before the event. The header must then show
		// the new name, which proves it is read again.
		AppGlobal.getInstance().getUserInfo().nickname = "王建军";
		EventBus.getDefault().post(new EventBusBean(true, "1"));
		waitFor("the header", () -> dot.getVisibility() == View.VISIBLE);
		assertEquals("王建军", ((TextView) main.findViewById(R.id.main_tv_name)).getText().toString());
	}

	@Test
	public void firstBackAsksForASecond() {
		signIn("3");
		MainActivity main = launch(MainActivity.class);
		// A true return means the first back press is consumed instead of closing the screen.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionIsOfferedAndAForeignDownloadRefused() {
		signIn("3");
		// With isUpdate set, MainActivity checks for a new version and clears the flag on launch,
		// so the check runs once.
		SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "isUpdate", true);
		MainActivity main = launch(MainActivity.class);
		assertFalse(SharedPreferencesUtils.getBoolean(main, "isUpdate", true));
		waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		Dialog dialog = ShadowDialog.getLatestDialog();
		String content = ((TextView) dialog.findViewById(R.id.tv_dialog_double_content)).getText().toString();
		// The dialog text must start with "1" followed by the first ;-separated part of the
		// server's version description.
		assertTrue(content, content.startsWith("1" + server.version.desc.split(";")[0]));
		dialog.findViewById(R.id.tv_settings_quit_ok).performClick();
		// Confirming closes the dialog. The download then fails with a toast and leaves no apk in
		// external storage.
		assertFalse(dialog.isShowing());
		waitForToast("更新失败");
		assertFalse(new File(Environment.getExternalStorageDirectory(), "订奶啦奶站端.apk").exists());
	}
}
