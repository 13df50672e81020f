package com.lorlenix.wygamesdk.utils;

public class DisplayUtil {

    public static int dp2px(int dp) {
        return (int) (dp * ResourceUtil.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
