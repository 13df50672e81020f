package com.lorlenix.wygamesdk.utils;

import android.view.View;
import android.view.ViewGroup;

public class DisplayUtil {

    public static int dp2px(int dp) {
        return (int) (dp * ResourceUtil.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Takes an overlay view off the screen; null or already removed is fine. */
    public static void detach(View v) {
        if (v != null && v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
