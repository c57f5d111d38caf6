/*
 * Tests the message list of "3": a first page of ten, a load-more that brings the rest, and a
 * pull-to-refresh that goes back to page one. The second test calls the activity's response
 * callback directly with a hand-built MessageBean marked as an error, so no request is involved,
 * and expects the progress bar hidden and the error text toasted.
 */
package com.melbetor.milkstop.activity.detail;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.common.CommonConfig;
import com.melbetor.milkstop.http.base.MessageBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MessageActivityTest extends AppTestSupport {

	@Test
	public void pagesOfTenLoadMoreAndRefresh() {
		signIn("3");
		MessageActivity messages = launch(MessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.message_listview);
		waitFor("the first page", () -> dataRows(list) == 10);
		assertEquals(server.messagesOf("3").get(0).title,
				((TextView) row(list, 1).findViewById(R.id.message_tv_title)).getText().toString());

		loadMore(list);
		waitFor("the second page", () -> dataRows(list) == server.messagesOf("3").size());

		pullToRefresh(list);
		// Refresh replaces the rows rather than adding to them, so the count falls back to 10
		// instead of staying at the full size.
		waitFor("page one again", () -> dataRows(list) == 10);
	}

	@Test
	public void aRefusedRequestStopsTheProgressAndSaysWhy() {
		signIn("3");
		MessageActivity messages = launch(MessageActivity.class);
		// as HttpUtil hands on an answer whose code is not 0
		MessageBean refused = new MessageBean();
		refused.tag = 118;
		refused.state = CommonConfig.MSG_ERROR;
		refused.error = "登录已过期";
		messages.response(refused);
		assertEquals(View.GONE, messages.findViewById(R.id.progressbar).getVisibility());
		assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
	}
}
