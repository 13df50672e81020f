/*
 * Draggable round ball that follows the finger while held, stays within the parent's height, and
 * on release animates to whichever side edge its centre is nearer. It can show one text sidebar
 * beside itself. The sidebar lives in a static field, so at most one exists across all balls.
 * Touching the ball, tapping the sidebar or showing a new one removes the current sidebar.
 */
package com.lorlenix.wygamesdk.ball;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.utils.DisplayUtil;

/** The float ball: dragged by touch, it sticks to the nearer side edge when let go. */
public class FloatingMagnetView extends FrameLayout {
    /**
     * Shared by every ball, so removeFloatBallSidebar can clear it without an instance; null while
     * no sidebar is shown.
     */
    @SuppressLint("StaticFieldLeak")
    private static TextView sidebar;
    /**
     * Offset from the raw touch point to the view's position, taken on ACTION_DOWN so the ball
     * keeps its place under the finger instead of jumping to it.
     */
    private float dx, dy;

    public FloatingMagnetView(Context context) {
        super(context);
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(0xCC1E88E5);
        ball.setStroke(DisplayUtil.dp2px(3), Color.WHITE);
        setBackground(ball);
    }

    public static void removeFloatBallSidebar() {
        DisplayUtil.detach(sidebar);
        sidebar = null;
    }

    void showSidebar(String type, String content) {
        removeFloatBallSidebar();
        ViewGroup parent = (ViewGroup) getParent();
        // Nothing is shown for a detached or hidden ball, so FloatingView's notifications appear
        // only while the ball is visible.
        if (parent == null || getVisibility() != VISIBLE) return;
        boolean left = isLeft(parent);
        sidebar = new TextView(getContext());
        sidebar.setText(TextUtils.isEmpty(type) ? content : type + "\n" + content);
        sidebar.setTextColor(Color.BLACK);
        sidebar.setBackgroundColor(Color.WHITE);
        int pad = DisplayUtil.dp2px(8);
        sidebar.setPadding(pad, pad, pad, pad);
        sidebar.setOnClickListener(v -> removeFloatBallSidebar());
        LayoutParams lp = new LayoutParams(-2, -2, left ? Gravity.LEFT : Gravity.RIGHT);
        lp.topMargin = (int) getY();
        if (left) {
            lp.leftMargin = (int) (getX() + getWidth());
        } else {
            // The right margin is the parent's width minus the ball's left edge, so the sidebar
            // ends where the ball starts: a parent 1080 wide with the ball at x 936 gives 144.
            lp.rightMargin = (int) (parent.getWidth() - getX());
        }
        parent.addView(sidebar, lp);
    }

    private boolean isLeft(ViewGroup parent) {
        // Compares the ball's centre with the parent's centre: a ball 144 wide at x 300 has its
        // centre at 372, which is left of 540 in a parent 1080 wide.
        return getX() + getWidth() / 2f < parent.getWidth() / 2f;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        ViewGroup parent = (ViewGroup) getParent();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeFloatBallSidebar();
                dx = getX() - e.getRawX();
                dy = getY() - e.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setX(e.getRawX() + dx);
                // Only y is clamped, to the range 0 to parent height minus ball height; x may pass
                // the edges until release.
                setY(Math.max(0, Math.min(e.getRawY() + dy, parent.getHeight() - getHeight())));
                return true;
            case MotionEvent.ACTION_UP:
                // Snaps x to 0 or to parent width minus ball width; y stays where the drag left
                // it.
                animate().x(isLeft(parent) ? 0 : parent.getWidth() - getWidth()).start();
                return true;
        }
        return super.onTouchEvent(e);
    }
}
