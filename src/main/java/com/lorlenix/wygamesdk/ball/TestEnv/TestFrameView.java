/*
 * Shows a label in the top-right corner of the current activity's content view and removes it
 * again. add always drops the previous label first, so repeated calls leave only one.
 */
package com.lorlenix.wygamesdk.ball.TestEnv;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.DisplayUtil;

import sdk.core.app.config.AppConfig;

/** Marks the test environment over the game: "test" and the last reported role. */
public class TestFrameView {
    private static final TestFrameView instance = new TestFrameView();
    private TextView view;

    public static TestFrameView get() {
        return instance;
    }

    public TestFrameView add() {
        remove();
        Activity activity = WyGameHandler.currentActivity;
        view = new TextView(activity);
        // The text is read once, when add runs; later changes to AppConfig.testInfo show only
        // after another add.
        view.setText("test\n" + AppConfig.testInfo);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(view, new FrameLayout.LayoutParams(-2, -2, Gravity.RIGHT | Gravity.TOP));
        return this;
    }

    public void remove() {
        DisplayUtil.detach(view);
        view = null;
    }
}
