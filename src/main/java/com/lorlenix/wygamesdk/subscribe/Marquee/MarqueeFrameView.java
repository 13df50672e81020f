/*
 * Shows one scrolling line of text across the top or bottom of the current activity's content
 * view, driven by pushed string parameters. The singleton keeps the box it last added in view, and
 * each add first removes that box, so a new marquee replaces the one before it. Numeric and colour
 * parameters that fail to parse fall back to defaults. The box detaches itself when its animation
 * passes finish or when the end time arrives, whichever comes first.
 */
package com.lorlenix.wygamesdk.subscribe.Marquee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.DisplayUtil;

/** A text line crossing the top or bottom of the game `frequency` times, then removing itself. */
public class MarqueeFrameView {
    private static final MarqueeFrameView instance = new MarqueeFrameView();
    /**
     * The box from the most recent add that got past the time check; cleared by remove, and still
     * held after the box detaches itself.
     */
    private FrameLayout view;

    public static MarqueeFrameView get() {
        return instance;
    }

    public MarqueeFrameView add(Context context, String content, String fontColor, String background, String fontSize, String speed, String frequency, String startTime, String endTime, boolean isTop, String jumpLink, String id) {
        remove();
        Activity activity = WyGameHandler.currentActivity;
        long now = System.currentTimeMillis() / 1000;
        long end = (long) num(endTime, 0);
        // start/end are epoch seconds; "" leaves that side open
        if (activity == null || now < num(startTime, 0) || (end > 0 && now > end)) return this;
        final FrameLayout box = new FrameLayout(context);
        view = box;
        box.setTag(id);
        box.setBackgroundColor(color(background, 0x99000000));
        TextView text = new TextView(context);
        text.setSingleLine(true);
        text.setText(content);
        text.setTextColor(color(fontColor, Color.WHITE));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) num(fontSize, 16));
        // measure(0, 0) measures with no limit, so the child gets the full single-line width of
        // its text and may be wider than the screen for the slide to carry across.
        text.measure(0, 0);
        box.addView(text, new FrameLayout.LayoutParams(text.getMeasuredWidth(), -2));
        if (!TextUtils.isEmpty(jumpLink)) {
            // NEW_TASK lets the start work when the given context is not an Activity.
            box.setOnClickListener(v -> v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jumpLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(box, new FrameLayout.LayoutParams(-1, -2, isTop ? Gravity.TOP : Gravity.BOTTOM));
        // Slides the text from one parent width to the right to one text width to the left, so it
        // enters fully from the right edge and leaves fully past the left.
        TranslateAnimation pass = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_SELF, -1, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        // speed is seconds per pass: "8" gives 8000 ms, and an unparsable value gives 10 s.
        pass.setDuration((long) (num(speed, 10) * 1000));
        // frequency is the total number of passes: "3" gives 2 repeats, so 3 passes; "0" or an
        // unparsable value still gives one pass.
        pass.setRepeatCount(Math.max(1, (int) num(frequency, 1)) - 1);
        pass.setInterpolator(new LinearInterpolator());
        pass.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted so the detach runs after this callback returns, not inside the drawing
                // pass that reports the end.
                box.post(() -> DisplayUtil.detach(box));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        text.startAnimation(pass);
        // The end time can cut the passes short: with now 1000 and end 1060, the box is removed
        // after 60000 ms. detach skips a box that is already gone.
        if (end > 0) {
            box.postDelayed(() -> DisplayUtil.detach(box), (end - now) * 1000);
        }
        return this;
    }

    /**
     * Detaching a null or already detached box does nothing, so calling this twice is harmless.
     */
    public void remove() {
        DisplayUtil.detach(view);
        view = null;
    }

    /**
     * Empty, null or non-numeric text yields the default, because both the parse error and the
     * null case throw and are caught.
     */
    private static double num(String s, double def) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Adds a leading # when it is missing, so "FF0000" parses as red; null or a bad colour returns
     * the default.
     */
    private static int color(String s, int def) {
        try {
            return Color.parseColor(s.startsWith("#") ? s : "#" + s);
        } catch (Exception e) {
            return def;
        }
    }
}
