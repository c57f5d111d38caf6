/*
 * Robolectric tests of AppUtil's relative time text, item width, resource formatting, and badge
 * wrapping. The time cases are built from the current clock and local midnight. Checks that depend
 * on the date run only when their inputs fall on the expected side of midnight or New Year.
 */
package com.lorretec.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melbetor.milkstop.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void formatDisplayTimeTakesEachBranch() {
        long now = System.currentTimeMillis();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Local midnight today, the bound the test uses between hours-ago text and yesterday text.
        long today = midnight.getTimeInMillis();

        assertEquals("", AppUtil.formatDisplayTime(0));
        assertEquals("刚刚", AppUtil.formatDisplayTime(now - 20 * 1000));
        // 150 seconds is shown as 2 minutes, so minutes are rounded down.
        assertEquals("2分钟前", AppUtil.formatDisplayTime(now - 150 * 1000));

        // 400 days back always lies in an earlier year, so the full year-month-day form is
        // expected.
        long lastYear = new Date(now).getTime() - 400L * 24 * 3600 * 1000;
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(lastYear)), AppUtil.formatDisplayTime(lastYear));

        long yesterdayNoon = today - 12L * 3600 * 1000;
        // Just after New Year, yesterday noon lies in the previous year and takes the full-date
        // branch, so this check is skipped then.
        if (yesterdayNoon >= startOfYear()) {
            assertEquals("昨天12:00", AppUtil.formatDisplayTime(yesterdayNoon));
        }
        long twoHoursAgo = now - (2L * 3600 + 60) * 1000;
        String shown = AppUtil.formatDisplayTime(twoHoursAgo);
        // Shortly after midnight, two hours ago is already yesterday, so the expected text depends
        // on when the test runs.
        if (twoHoursAgo > today) {
            assertEquals("2小时前", shown);
        } else if (twoHoursAgo >= startOfYear()) {
            assertTrue(shown, shown.startsWith("昨天"));
        }
    }

    private static long startOfYear() {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void itemWidthSharesTheScreenLessTheGaps() {
        int width = AppUtil.getScreenWidth(context);
        int gap = AppUtil.dip2px(context, 8);
        // The screen width, less two 8dp gaps, is split three ways. One column gives the whole
        // width, and zero columns do too.
        assertEquals((width - 2 * gap) / 3, AppUtil.getItemWidth(context, 3, 8));
        assertEquals(width, AppUtil.getItemWidth(context, 1, 8));
        assertEquals(width, AppUtil.getItemWidth(context, 0, 8));
    }

    @Test
    public void formatStringByidFormatsTheResource() {
        assertEquals("奶站", AppUtil.formatStringByid(context, R.string.app_name));
        // An extra argument with no placeholder in the resource is ignored by the formatting.
        assertEquals("奶站", AppUtil.formatStringByid(context, R.string.app_name, 3));
        assertEquals(" ", AppUtil.formatStringByid(context, R.string.kongge_a, "x"));
    }

    @Test
    public void badgeViewStandsOverItsTarget() {
        LinearLayout parent = new LinearLayout(context);
        View before = new View(context);
        View target = new View(context);
        parent.addView(before);
        parent.addView(target);

        // Expected: the target is swapped for a FrameLayout at its old index 1 in the parent. That
        // holder keeps the target first and the badge above it, placed top-right with a right
        // margin of 5 and a top margin of 7.
        BadgeView badge = AppUtil.createBadgeView(context, target, R.drawable.ic_launcher, 5, 7, BadgeView.POSITION_TOP_RIGHT);

        FrameLayout holder = (FrameLayout) badge.getParent();
        assertSame(holder, target.getParent());
        assertSame(parent, holder.getParent());
        assertEquals(1, parent.indexOfChild(holder));
        assertEquals(1, holder.indexOfChild(badge));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badge.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);
        assertEquals(5, params.rightMargin);
        assertEquals(7, params.topMargin);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
