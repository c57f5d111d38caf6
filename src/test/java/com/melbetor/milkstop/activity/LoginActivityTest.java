/*
 * Drives LoginActivity against the local BackendServer. A code is requested for the typed mobile,
 * then the code the server recorded for that mobile is entered. Checks cover a sign-in that opens
 * MainActivity showing the manager's name and mobile, an unregistered mobile, a wrong code, and
 * the input checks that toast without sending any request.
 */
package com.melbetor.milkstop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.base.AppGlobal;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestSupport {

	private LoginActivity login;
	private EditText phone;
	private EditText code;

	@Before
	public void open() {
		login = launch(LoginActivity.class);
		phone = (EditText) login.findViewById(R.id.login_et_phone_number);
		code = (EditText) login.findViewById(R.id.login_et_auth_code);
	}

	/**
	 * Types the mobile and taps the get-code button; the answer arrives off the main thread, so
	 * callers wait for the toast.
	 */
	private void getCode(String mobile) {
		phone.setText(mobile);
		login.findViewById(R.id.login_iv_achieve_code).performClick();
	}

	@Test
	public void signsInWithTheCodeTheBackendSent() {
		getCode("13800138000");
		waitForToast("验证码已发送，请注意查收");
		// The server's captchas map, keyed by mobile, holds the code it sent.
		code.setText(server.captchas.get("13800138000"));
		login.findViewById(R.id.login_iv).performClick();
		waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);

		MainActivity main = follow(login, MainActivity.class);
		assertTrue(AppGlobal.isLogin);
		assertEquals("王建国", ((TextView) main.findViewById(R.id.main_tv_name)).getText().toString());
		assertEquals("13800138000", ((TextView) main.findViewById(R.id.main_tv_phone_number)).getText().toString());

		// The saved user comes back from preferences once the app forgets it.
		AppGlobal.userInfo = null;
		assertEquals("王建国", AppGlobal.getInstance().getUserInfo().nickname);
	}

	@Test
	public void unknownMobileAndWrongCodeAreRefused() {
		getCode("13700000000");
		waitForToast("您的号码尚未注册，请联系管理员");

		getCode("13900139000");
		waitForToast("验证码已发送，请注意查收");
		String right = server.captchas.get("13900139000");
		// Picks a code that is certain to differ from the one sent.
		code.setText(right.equals("1111") ? "2222" : "1111");
		login.findViewById(R.id.login_iv).performClick();
		waitForToast("验证码错误");
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void checksThePhoneAndCodeBeforeSendingAnything() {
		getCode("");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		getCode("1380013");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("13800138000");
		login.findViewById(R.id.login_iv).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		phone.setText("");
		code.setText("1234");
		login.findViewById(R.id.login_iv).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		// With a true condition, waitFor only idles the main looper once. Any request these taps
		// started would therefore have run before the captchas map is checked.
		waitFor("nothing", () -> true);
		assertTrue(server.captchas.isEmpty());
		// One toast per tap: four taps give four messages.
		assertEquals(4, ShadowToast.shownToastCount());
	}
}
