/*
 * Checks NetExample's login and SMS requests against the stub server. A captcha request and a
 * submit started together each come back under their own tag; the captcha succeeds and the submit
 * is refused. The server stores an SMS code only for a known mobile.
 */
package com.melbetor.milkstop.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.http.base.BaseRequest;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.utils.TokenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class NetExampleTest extends AppTestSupport {

	/**
	 * Shared by the tests and cleared by answerTo, so each call sees only its own answer.
	 */
	private final List<MessageBean> answers = new CopyOnWriteArrayList<MessageBean>();

	/**
	 * Registers the collecting callback, runs the request, waits for exactly one answer and
	 * returns its state. In these tests that is "0" for the known mobile and "1" for the other.
	 */
	private String answerTo(Runnable request) {
		answers.clear();
		BaseRequest.setIcall(answers::add);
		request.run();
		waitFor("the answer", () -> answers.size() == 1);
		return answers.get(0).state;
	}

	private static HashMap<String, String> mobile(String mobile) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		return map;
	}

	@Test
	public void captchaAndLoginInFlightAreEachAnsweredUnderTheirOwnTag() {
		HashMap<String, String> captcha = mobile("13800138000");
		captcha.put("action", "captcha");
		captcha.put("token", TokenUtil.getToken("captcha"));
		HashMap<String, String> submit = mobile("13700000000");
		submit.put("action", "submit");
		submit.put("token", TokenUtil.getToken("submit"));
		// The callback is set before either request starts, so neither answer is missed.
		BaseRequest.setIcall(answers::add);
		NetExample.loginRequest(captcha, 103);
		NetExample.loginRequest(submit, 101);
		waitFor("both answers", () -> answers.size() == 2);

		for (MessageBean answer : answers) {
			// Tag 103 is the captcha request, which must succeed with "0"; tag 101 is the submit,
			// which must come back as "1".
			assertEquals(answer.tag == 103 ? "0" : "1", answer.state);
		}
		assertTrue(answers.get(0).tag != answers.get(1).tag);
		assertNotNull(server.captchas.get("13800138000"));
	}

	@Test
	public void sendsTheSmsCodeToAKnownMobileOnly() {
		assertEquals("0", answerTo(() -> NetExample.sendSMSrequest(mobile("13800138000"), 1)));
		assertNotNull(server.captchas.get("13800138000"));

		assertEquals("1", answerTo(() -> NetExample.sendSMSrequest(mobile("13700000000"), 1)));
		assertNull(server.captchas.get("13700000000"));
	}
}
