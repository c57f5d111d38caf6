/*
 * Checks the market order screen without signing in: ten data rows are there as soon as launch
 * returns, with no waiting, and the title's left button finishes the screen. It also checks that
 * Gson maps an answer whose data is a JSON array onto MarketOrderBean, one entry per array
 * element.
 */
package com.melbetor.milkstop.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.bean.MarketOrderBean;
import com.google.gson.Gson;

import org.junit.Test;

public class MarketOrderActivityTest extends AppTestSupport {

	@Test
	public void showsTenRowsAndClosesOnBack() {
		MarketOrderActivity market = launch(MarketOrderActivity.class);
		assertEquals(10, dataRows((ListView) market.findViewById(R.id.marketorder_xlistview)));
		market.findViewById(R.id.title_left_btn).performClick();
		assertTrue(market.isFinishing());
	}

	@Test
	public void theOrdersComeAsAList() {
		MarketOrderBean answer = new Gson().fromJson("{\"code\":\"1\",\"desc\":\"操作成功\",\"data\":"
				+ "[{\"order_sn\":\"DN170824092905049776\",\"order_type\":\"20\",\"status\":\"9\"}]}", MarketOrderBean.class);
		assertEquals(1, answer.data.size());
	}
}
