package com.melbetor.milkstop.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.R;

import org.junit.Test;

public class MarketOrderActivityTest extends AppTestSupport {

	@Test
	public void showsTenRowsAndClosesOnBack() {
		MarketOrderActivity market = launch(MarketOrderActivity.class);
		assertEquals(10, dataRows((ListView) market.findViewById(R.id.marketorder_xlistview)));
		market.findViewById(R.id.title_left_btn).performClick();
		assertTrue(market.isFinishing());
	}
}
