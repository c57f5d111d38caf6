/*
 * Launches StartActivity through the package's launch intent, which finishes at once and sets
 * isUpdate. Signed out, it leads to SplashActivity, whose enter button appears on pager index 2
 * and opens LoginActivity. Signed in, it leads straight to MainActivity.
 */
package com.melbetor.milkstop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartActivityTest extends AppTestSupport {

	private final Application app = RuntimeEnvironment.getApplication();

	private StartActivity launchFromLauncher() {
		// The launcher intent must resolve to StartActivity, so these tests start the app the way
		// the home screen would.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
		StartActivity start = launch(StartActivity.class, launcher);
		assertTrue(start.isFinishing());
		assertTrue(SharedPreferencesUtils.getBoolean(app, "isUpdate", false));
		return start;
	}

	@Test
	public void signedOutStartLeadsThroughTheGuideToLogin() {
		SplashActivity splash = follow(launchFromLauncher(), SplashActivity.class);

		View enter = splash.findViewById(R.id.tv_click);
		ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_guide_viewpage);
		// The enter view stays GONE until the pager moves to index 2.
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void signedInStartOpensTheMainScreen() {
		signIn("3");
		follow(launchFromLauncher(), MainActivity.class);
	}
}
