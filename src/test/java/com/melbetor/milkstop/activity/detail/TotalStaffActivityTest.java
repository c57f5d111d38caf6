/*
 * Tests the staff list of "3", whose stub data fills 13 rows: paging by ten, a member's details,
 * praise list and order count, and deleting with a long press and a confirm. The second test
 * checks that reusing a row drops a pending avatar load. It also checks that the list stays
 * consistent with its adapter when every member is gone.
 */
package com.melbetor.milkstop.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.activity.MainActivity;
import com.melbetor.milkstop.stub.BackendServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class TotalStaffActivityTest extends AppTestSupport {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void pagesShowsAMemberWithOrdersAndDeletesOnLongPress() {
		signIn("3");
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.main_ll_total_staff).performClick();
		TotalStaffActivity staff = follow(main, TotalStaffActivity.class);
		ListView list = (ListView) staff.findViewById(R.id.totalstaff_listview);
		waitFor("the first page", () -> dataRows(list) == 10);
		loadMore(list);
		waitFor("the second page", () -> dataRows(list) == 13);
		// With data at positions 1 to 13, position 14 is the load-more row. It must stop being
		// clickable once the last page is in.
		assertFalse("load-more stays after the last page", row(list, 14).isClickable());

		// Member index 3 in server order sits at list position 4, since position 0 holds no
		// member.
		BackendServer.Staff s = server.staffOf("3").get(3);
		assertEquals(s.realname, text(row(list, 4), R.id.totalstaff_item_tv_name));
		list.performItemClick(row(list, 4), 4, 4);
		StaffInfoActivity info = follow(staff, StaffInfoActivity.class);
		waitFor("the details", () -> s.mobile.equals(text(info.getWindow().getDecorView(), R.id.staff_info_mobile)));
		ListView lines = (ListView) info.findViewById(R.id.staff_info_listview);
		// The details list first shows one line per comment. The praise tab swaps in one line per
		// praise: name, " 赞了TA", four spaces, then the formatted day.
		assertEquals(s.comments.size(), lines.getAdapter().getCount());
		info.findViewById(R.id.staff_info_zan).performClick();
		assertEquals(s.praise.size(), lines.getAdapter().getCount());
		assertEquals(s.praise.get(0).c_name + " 赞了TA    " + server.day(s.praise.get(0).days), lines.getAdapter().getItem(0));
		info.findViewById(R.id.staff_info_ordersee).performClick();
		Activity orders = follow(info, StaffOrderActivity.class);
		String count = String.valueOf(server.ordersOfStaff(s.id).size());
		waitFor("the order count", () -> count.equals(text(orders.getWindow().getDecorView(), R.id.staff_order_tv_number)));

		// Calls the long-click listener directly and confirms the dialog's positive button. After
		// the toast, the list holds 12 rows and the server no longer has the member.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 4), 4, 4);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		assertEquals(12, dataRows(list));
		assertNull(server.staff(s.id));
	}

	@Test
	public void rowsAndTheListKeepUpWithTheStaffTheyShow() {
		signIn("3");
		// Only the first member gets an avatar. Reusing its row for the second member, who has
		// none, must clear ImageLoader's pending load for the head view.
		server.staffOf("3").get(0).avatar = "uploads/head.png";
		ActivityController<TotalStaffActivity> staff = open(TotalStaffActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TotalStaffActivity.class));
		ListView list = (ListView) staff.get().findViewById(R.id.totalstaff_listview);
		waitFor("the first page", () -> dataRows(list) == 10);
		// the first member's picture is still loading when the row is reused for one without a picture
		View reused = row(list, 1);
		ImageView head = (ImageView) reused.findViewById(R.id.totalstaff_item_civ_head_portrait);
		// Passing the first row as convertView is how ListView recycles a row. Position 2 is the
		// second member.
		list.getAdapter().getView(2, reused, list);
		assertNull(ImageLoader.getInstance().getLoadingUriForView(head));

		// Removes all of "3"'s staff from the server. The pause, stop, restart and resume that
		// follow make the screen ask again and get no members.
		server.staff.removeAll(server.staffOf("3"));
		staff.pause().stop().restart().resume();
		waitForToast("暂无员工");
		// Equal counts show the ListView has taken in the emptied data instead of keeping the old
		// count.
		assertEquals(list.getAdapter().getCount(), list.getCount());
	}
}
