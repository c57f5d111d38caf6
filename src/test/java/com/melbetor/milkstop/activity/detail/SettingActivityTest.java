/*
 * Walks the settings screen after signing in as "3". The about-us row opens AboutUsActivity, whose
 * back button finishes it. The logout row starts LoginActivity, finishes the settings screen and
 * leaves the stored isLogin flag false.
 */
package com.melbetor.milkstop.activity.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.activity.LoginActivity;
import com.melbetor.milkstop.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class SettingActivityTest extends AppTestSupport {

	@Test
	public void aboutUsOpensAndLogOutReturnsToLogin() {
		signIn("3");
		ActivityController<SettingActivity> controller = open(SettingActivity.class, new Intent());
		SettingActivity setting = controller.get();
		setting.findViewById(R.id.setting_ll_about_us).performClick();
		// The settings screen is paused and stopped as a covered activity would be, then restarted
		// and resumed once the about screen has finished.
		controller.pause().stop();
		AboutUsActivity about = follow(setting, AboutUsActivity.class);
		about.findViewById(R.id.title_left_btn).performClick();
		assertTrue(about.isFinishing());
		controller.restart().resume();

		setting.findViewById(R.id.setting_ll_logout).performClick();
		waitFor("the login screen", () -> shadowOf(setting).peekNextStartedActivity() != null);
		follow(setting, LoginActivity.class);
		assertTrue(setting.isFinishing());
		// The default here is true, so the assertion passes only if false was actually stored.
		assertFalse(SharedPreferencesUtils.getBoolean(setting, "isLogin", true));
	}
}
