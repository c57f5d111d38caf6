/*
 * Drives the order-allocation screens against the BackendServer stub held in server, signed in as
 * "3" so every answer belongs to that account. The first test allocates the first new order to the
 * first staff member, then checks that the order leaves both the list and the total and that the
 * server now lists it under that member. The second test opens the staff picker for order 1001,
 * which the server refuses, and checks that the order keeps its shopper.
 */
package com.melbetor.milkstop.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.bean.AllocationOrderBean;
import com.melbetor.milkstop.stub.BackendServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AllocationOrderActivityTest extends AppTestSupport {

	@Test
	public void allocatedOrderLeavesTheList() {
		signIn("3");
		int n = server.newOrdersOf("3").size();
		ActivityController<AllocationOrderActivity> c = open(AllocationOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AllocationOrderActivity.class));
		AllocationOrderActivity orders = c.get();
		TextView total = (TextView) orders.findViewById(R.id.allocationorder_tv_total_number);
		ListView list = (ListView) orders.findViewById(R.id.allocationorder_xlistview);
		// Waits until the list holds n data rows and the total label reads n. Adapter item 1 is
		// then compared with the server's first new order, so position 1 is the first order.
		waitFor("the new orders", () -> dataRows(list) == n && total.getText().toString().equals("" + n));
		String orderId = ((AllocationOrderBean.Data) list.getAdapter().getItem(1)).id;
		assertEquals(server.newOrdersOf("3").get(0).id, orderId);

		row(list, 1).findViewById(R.id.allocation_order_item_iv_allocation).performClick();
		// The first screen is paused before the started staff picker is followed and stopped after
		// it, as a covered activity would be, so the later restart and resume make sense.
		c.pause();
		AllocationOrderStaffListActivity pick = follow(orders, AllocationOrderStaffListActivity.class);
		c.stop();
		assertEquals(orderId, pick.getIntent().getStringExtra("o_id"));
		ListView staff = (ListView) pick.findViewById(R.id.allocationstafflist_xlistview);
		waitFor("the staff", () -> dataRows(staff) > 0);
		BackendServer.Staff member = server.staffOf("3").get(0);
		row(staff, 1).findViewById(R.id.allocationstafflist_item_iv_allocation).performClick();
		waitForToast("分配成功");
		assertTrue(pick.isFinishing());

		// The wait below expects the screen, once restarted and resumed, to show n - 1 rows and a
		// total of n - 1.
		c.restart().start().resume();
		waitFor("the list without it", () -> dataRows(list) == n - 1 && total.getText().toString().equals("" + (n - 1)));
		for (int i = 1; i < n; i++) {
			assertTrue(!orderId.equals(((AllocationOrderBean.Data) list.getAdapter().getItem(i)).id));
		}
		assertTrue(server.ordersOfStaff(member.id).contains(server.order(orderId)));
	}

	@Test
	public void staffOfPageTwoAndARefusalThatCloses() {
		signIn("3");
		// Order 1001 is opened directly in the picker. Its shopper_id must still read "31" after
		// the refused click, so the click must not reassign it.
		Intent taken = new Intent(RuntimeEnvironment.getApplication(), AllocationOrderStaffListActivity.class).putExtra("o_id", "1001");
		AllocationOrderStaffListActivity pick = launch(AllocationOrderStaffListActivity.class, taken);
		ListView staff = (ListView) pick.findViewById(R.id.allocationstafflist_xlistview);
		waitFor("page one", () -> dataRows(staff) == 10);
		loadMore(staff);
		// Page two must bring the rows to every staff member of "3". With positions 1 to 10 on
		// page one, row 11 is the first member of page two.
		waitFor("page two", () -> dataRows(staff) == server.staffOf("3").size());
		row(staff, 11).findViewById(R.id.allocationstafflist_item_iv_allocation).performClick();
		waitForToast("该订单不存在或已分配");
		assertTrue(pick.isFinishing());
		assertEquals("31", server.order("1001").shopper_id);
	}
}
