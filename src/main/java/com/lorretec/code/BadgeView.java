/*
 * Draws a small red dot over another view. The constructor moves the target into a new FrameLayout
 * that takes the target's old slot in its parent, then stacks the badge on top. Every setter
 * stores its value in a field and reapplies it through applyPosition, which turns position and
 * margins into FrameLayout gravity and margins.
 */
package com.lorretec.code;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标（小红点）：创建时把目标View换成一个FrameLayout（目标在下，角标在上）
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * Holds one of the POSITION_ constants; applyPosition treats any other value as top-left,
     * since it is neither center, right nor bottom.
     */
    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        // This is 8dp in pixels; for example, density 2.0 gives a 16 px by 16 px oval.
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        dot.setSize(size, size);
        setBackgroundDrawable(dot);

        // The target must already have a ViewGroup parent and layout params; the holder reuses its
        // index and params, so sibling order and size in the parent stay the same.
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        int index = parent.indexOfChild(target);
        parent.removeView(target);
        FrameLayout holder = new FrameLayout(context);
        parent.addView(holder, index, lp);
        // Inside the holder the target keeps wrap_content on any axis where it had it, and
        // otherwise fills the holder, which now carries the original size.
        int w = lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT;
        holder.addView(target, new FrameLayout.LayoutParams(w, h));
        holder.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // This must run after the badge is added to the holder, because applyPosition casts its
        // layout params to FrameLayout.LayoutParams.
        applyPosition();
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyPosition();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        applyPosition();
    }

    /** 位置对应FrameLayout的gravity，边距加在该位置所靠的两边（居中时为左、上） */
    private void applyPosition() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        boolean right = badgePosition == POSITION_TOP_RIGHT || badgePosition == POSITION_BOTTOM_RIGHT;
        boolean bottom = badgePosition == POSITION_BOTTOM_LEFT || badgePosition == POSITION_BOTTOM_RIGHT;
        lp.gravity = badgePosition == POSITION_CENTER ? Gravity.CENTER
                : (bottom ? Gravity.BOTTOM : Gravity.TOP) | (right ? Gravity.RIGHT : Gravity.LEFT);
        // Margins go on the sides the badge hugs: TOP_RIGHT with margins (4, 6) gives left 0, top
        // 6, right 4, bottom 0.
        lp.setMargins(right ? 0 : horizontalMargin, bottom ? 0 : verticalMargin,
                right ? horizontalMargin : 0, bottom ? verticalMargin : 0);
        setLayoutParams(lp);
    }
}
