/*
 * Adds a staff member from the button in TotalStaffActivity's right navigation slot. The head
 * picture comes from an album pick, answered by a RoboCursor pointing at a PNG in the cache dir.
 * After the picture is uploaded, the member is submitted, and the reloaded list shows them first.
 * A second add with the same mobile is refused. EXIF rotation reading and bitmap rotation are
 * checked separately.
 */
package com.melbetor.milkstop.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.stub.BackendServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

public class AddStaffActivityTest extends AppTestSupport {

	/**
	 * Returns the same activity so it can be chained after follow or launch.
	 */
	private static AddStaffActivity fill(AddStaffActivity add, String name, String mobile) {
		((TextView) add.findViewById(R.id.addstaff_et_name)).setText(name);
		((TextView) add.findViewById(R.id.addstaff_et_phone)).setText(mobile);
		return add;
	}

	/**
	 * The name in adapter position 1, where the test expects the newest member.
	 */
	private static String name(ListView list) {
		return ((TextView) row(list, 1).findViewById(R.id.totalstaff_item_tv_name)).getText().toString();
	}

	@Test
	public void albumPictureIsUploadedWithTheNewMemberAndAKnownMobileRefused() throws Exception {
		signIn("3");
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		// Registers the picked Uri with a _data column holding the PNG path, so resolving the pick
		// yields that file.
		Uri picked = Uri.parse("content://milkstop.album/images/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(List.of("_data"));
		cursor.setResults(new Object[][] {{png.getPath()}});
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(picked, cursor);

		ActivityController<TotalStaffActivity> staff = open(TotalStaffActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TotalStaffActivity.class));
		ListView list = (ListView) staff.get().findViewById(R.id.totalstaff_listview);
		// Ten data rows mean the first page has loaded before the add button is tapped.
		waitFor("the list", () -> dataRows(list) == 10);
		((ViewGroup) staff.get().findViewById(R.id.fl_navi_right)).getChildAt(0).performClick();
		AddStaffActivity add = fill(follow(staff.get(), AddStaffActivity.class), "赵新", "13911112222");
		add.findViewById(R.id.addstaff_civ_headimg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone_photo).performClick();
		Intent album = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// Hands the picked Uri back as the album's result, the way a picker returns it.
		shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		waitForToast("头像上传成功");
		add.findViewById(R.id.addstaff_iv_sex_woman).performClick();
		add.findViewById(R.id.addstaff_iv_submit).performClick();
		waitForToast("添加成功");
		assertTrue(add.isFinishing());

		BackendServer.Staff s = server.staffOf("3").get(0);
		assertEquals("13911112222", s.mobile);
		// Choosing the woman icon is expected to store sex as "1".
		assertEquals("1", s.sex);
		// The stored avatar must be a key in the server's uploads, tying the member to the
		// uploaded picture.
		assertTrue(s.avatar, server.uploads.containsKey(s.avatar));
		// Stopping and restarting the list screen makes it load again, so the new member shows in
		// position 1 and the page stays at 10 rows.
		staff.pause().stop().restart().resume();
		waitFor("the new member", () -> dataRows(list) == 10 && "赵新".equals(name(list)));

		int before = server.staff.size();
		fill(launch(AddStaffActivity.class), "钱多", "13911112222").findViewById(R.id.addstaff_iv_submit).performClick();
		waitForToast("该手机号已存在");
		assertEquals(before, server.staff.size());
	}

	@Test
	public void aSidewaysPictureIsTurnedUpright() throws Exception {
		File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "side.jpg");
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		ExifInterface exif = new ExifInterface(jpg.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// An orientation tag of ROTATE_90 reads back as 90, and turning a 40x20 bitmap by 90 gives
		// 20x40.
		assertEquals(90, AddStaffActivity.readPictureDegree(jpg.getPath()));
		Bitmap turned = AddStaffActivity.rotate(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 90);
		assertEquals(20, turned.getWidth());
		assertEquals(40, turned.getHeight());
	}
}
