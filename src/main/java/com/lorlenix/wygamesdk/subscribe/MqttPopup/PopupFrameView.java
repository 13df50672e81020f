/*
 * Covers the current activity's content with a full-size shade holding a JavaScript-enabled
 * WebView, with an optional close label at the top right. The singleton keeps the shade and
 * WebView of the latest add. add first calls remove(true), so an earlier page is detached and its
 * WebView destroyed before a new one is built. Closing from the shade or the button only detaches
 * the shade and keeps the WebView until the next add.
 */
package com.lorlenix.wygamesdk.subscribe.MqttPopup;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.ResourceUtil;
import com.lorlenix.wygamesdk.utils.DisplayUtil;

/** A web page over a shade that blocks the game; a size of 0 fills the screen. */
public class PopupFrameView {
    private static final PopupFrameView instance = new PopupFrameView();
    private FrameLayout shade;
    private WebView web;

    public static PopupFrameView get() {
        return instance;
    }

    public PopupFrameView add(int width, int height, String url, boolean shadeClose, boolean alpha, boolean closeButton, String landscape, boolean closeDocker) {
        remove(true);
        Activity activity = WyGameHandler.currentActivity;
        if (activity == null) return this;
        shade = new FrameLayout(activity);
        shade.setBackgroundColor(alpha ? 0x80000000 : Color.TRANSPARENT);
        // The shade takes clicks itself, so taps outside the page do not reach the game; they
        // close it only when shadeClose is set.
        shade.setOnClickListener(v -> {
            if (shadeClose) remove(false);
        });
        FrameLayout box = new FrameLayout(activity);
        web = new WebView(activity);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
        box.addView(web);
        if (closeButton) {
            TextView close = new TextView(activity);
            close.setText(ResourceUtil.getString(ResourceUtil.getId("wy_overlay_close", "string")));
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(0xCC000000);
            close.setPadding(20, 10, 20, 10);
            close.setOnClickListener(v -> remove(false));
            box.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.RIGHT | Gravity.TOP));
        }
        // Width and height are pixels; 0 or less fills the screen in that direction.
        shade.addView(box, new FrameLayout.LayoutParams(width > 0 ? width : -1, height > 0 ? height : -1, Gravity.CENTER));
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(shade, new FrameLayout.LayoutParams(-1, -1));
        return this;
    }

    /**
     * Always detaches the shade; true also destroys and drops the WebView, while false keeps it
     * for the next add to destroy.
     */
    public void remove(boolean remove) {
        DisplayUtil.detach(shade);
        if (remove && web != null) {
            web.destroy();
            web = null;
        }
    }
}
