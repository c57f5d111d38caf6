/*
 * Exercises HttpUtil's request path against the BackendServer stub. Two requests started back to
 * back must each come back once through the callback set with BaseRequest.setIcall, with state
 * "0", their own tag and the bean class for that tag. With no active network, the staff screen
 * must show the no-network toast and no rows.
 */
package com.melbetor.milkstop.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.activity.detail.TotalStaffActivity;
import com.melbetor.milkstop.bean.MyMessageBean;
import com.melbetor.milkstop.bean.WalletBean;
import com.melbetor.milkstop.common.RequestTag;
import com.melbetor.milkstop.common.UrlConstants;
import com.melbetor.milkstop.http.base.BaseRequest;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.utils.TokenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HttpUtilTest extends AppTestSupport {

	@Test
	public void twoRequestsInFlightAreEachAnsweredUnderTheirOwnTag() {
		// A CopyOnWriteArrayList lets the callback add answers while waitFor keeps reading the
		// size.
		List<MessageBean> answers = new CopyOnWriteArrayList<MessageBean>();
		BaseRequest.setIcall(answers::add);
		Map<String, String> map = new HashMap<String, String>();
		map.put("manage_id", "3");
		map.put("uid", "3");
		map.put("page", "1");
		map.put("token", TokenUtil.getToken(""));
		HttpUtil.request(UrlConstants.MYWALLETLIST, map, RequestTag.MY_WALLET_LIST);
		HttpUtil.request(UrlConstants.MYMESSAGE, map, RequestTag.MY_MESSAGE);
		waitFor("both answers", () -> answers.size() == 2);

		// Answers may arrive in either order, so each is checked against its own tag rather than
		// its position.
		for (MessageBean answer : answers) {
			assertEquals("0", answer.state);
			assertEquals(answer.tag == RequestTag.MY_WALLET_LIST ? WalletBean.class : MyMessageBean.class,
					answer.obj.getClass());
		}
		assertTrue(answers.get(0).tag != answers.get(1).tag);
	}

	@Test
	public void withNoNetworkTheScreenTakesItsErrorPath() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is cleared before launch, so the screen's first request already finds
		// no network.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		signIn("3");
		TotalStaffActivity staff = launch(TotalStaffActivity.class);
		waitForToast("网络不给力!");
		assertEquals(0, dataRows((ListView) staff.findViewById(R.id.totalstaff_listview)));
	}
}
