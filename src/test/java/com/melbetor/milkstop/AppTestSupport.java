package com.melbetor.milkstop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.bean.UserInfo;
import com.melbetor.milkstop.stub.BackendServer;
import com.melbetor.milkstop.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend stand-in for each test and points the app's proxy at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected BackendServer server;
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void startServer() {
		server = BackendServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		AppGlobal.userInfo = null;
		AppGlobal.isLogin = false;
		// A phone's screen is touched, so lists keep no selection of their own.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	@After
	public void stopServer() {
		// Closes every screen, so none stays registered on EventBus for the next test.
		for (ActivityController<?> controller : opened) {
			try {
				controller.destroy();
			} catch (RuntimeException e) {
				// already destroyed
			}
		}
		opened.clear();
		System.setProperty("http.proxyPort", "9");
		server.stop();
	}

	/** Signs the manager in as LoginActivity does after a successful login. */
	protected UserInfo.Data signIn(String managerId) {
		BackendServer.Manager m = server.manager(managerId);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("id", m.id);
		data.put("mobile", m.mobile);
		data.put("nickname", m.nickname);
		data.put("sex", m.sex);
		data.put("avatar", "");
		data.put("birthday", m.birthday);
		data.put("idcard", m.idcard);
		data.put("dealer", m.dealer);
		UserInfo.Data user = new Gson().fromJson(new Gson().toJson(Map.of("data", data)), UserInfo.class).data;
		AppGlobal.getInstance().setUserInfo(user);
		SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
		SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "userid", m.id);
		return user;
	}

	/** Runs the main looper until the condition holds, as answers arrive from other threads. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		opened.add(controller);
		return controller.setup();
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return open(type, intent).get();
	}

	protected static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Checks that the activity opened the given screen, and starts it. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was opened", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return launch(type, next);
	}

	/** Pulls the list down from its top, as a user asks for a refresh. */
	protected static void pullToRefresh(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	/** Taps the list's load-more footer. */
	protected static void loadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** The rows of a list that carry data, without its header and footer views. */
	protected static int dataRows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A row's view, laid out as the list would show it. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
