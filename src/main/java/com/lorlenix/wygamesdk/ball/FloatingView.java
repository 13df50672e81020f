/*
 * Keeps a single float ball for the current activity. add attaches a new ball to the activity's
 * content view when there is none or the old one belongs to another activity, then makes it
 * visible. Hiding, notifying and removing all act on that one ball, and hiding or removing also
 * drops the sidebar.
 */
package com.lorlenix.wygamesdk.ball;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.DisplayUtil;

public class FloatingView {
    private static final FloatingView instance = new FloatingView();
    private FloatingMagnetView ball;

    public static FloatingView get() {
        return instance;
    }

    public FloatingView add() {
        Activity activity = WyGameHandler.currentActivity;
        if (activity == null) return this;
        // The context check rebuilds the ball after an activity change, detaching the old one
        // first.
        if (ball == null || ball.getContext() != activity) {
            remove();
            ball = new FloatingMagnetView(activity);
            int size = DisplayUtil.dp2px(48);
            ViewGroup root = activity.findViewById(android.R.id.content);
            // The ball is 48dp square and starts at the left edge, centred vertically.
            root.addView(ball, new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        }
        setVisibility(true);
        return this;
    }

    public void setVisibility(boolean visible) {
        if (ball != null) {
            ball.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // The sidebar is dropped on hide even when no ball exists.
        if (!visible) {
            FloatingMagnetView.removeFloatBallSidebar();
        }
    }

    public void floatBallNotification(String type, String content) {
        if (ball != null) {
            ball.showSidebar(type, content);
        }
    }

    public void remove() {
        FloatingMagnetView.removeFloatBallSidebar();
        DisplayUtil.detach(ball);
        ball = null;
    }
}
