/*
 * Builds and shows a title-less Dialog that stacks a WebView, a message text and a confirm button,
 * plus a close button when asked, and reports the outcome to an IResult. Confirm passes the
 * message text to onSuccess. A cancel, whether by the close button, an outside tap or back, goes
 * through the cancel listener to onFail. Both paths then call WyGameHandler.removePopupDialog.
 * onRemove uses dismiss, which does not fire the cancel listener.
 */
package com.lorlenix.wygamesdk.subscribe.MqttPopup.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.ResourceUtil;

/** A dialog with a web page, a text and a confirm button; the text goes to the listener. */
public class PopupDialogFrame {
    /**
     * Only the latest dialog is held; each call replaces it.
     */
    private Dialog dialog;

    public void showPopupDialog(Activity activity, int width, int height, String url, boolean shadeClose, boolean alpha, boolean closeButton, String landscape, boolean closeDocker, String text, IResult<String> iResult) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        WebView web = new WebView(activity);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
        // Pixel sizes; 0 or less means full width, or a height that wraps the page.
        box.addView(web, new LinearLayout.LayoutParams(width > 0 ? width : -1, height > 0 ? height : -2));
        TextView message = new TextView(activity);
        message.setText(text);
        message.setTextColor(Color.BLACK);
        box.addView(message);
        Button confirm = new Button(activity);
        confirm.setText(ResourceUtil.getString("wy_game_confirm"));
        confirm.setOnClickListener(v -> {
            if (iResult != null) iResult.onSuccess(text);
            WyGameHandler.removePopupDialog();
        });
        box.addView(confirm);
        if (closeButton) {
            Button close = new Button(activity);
            close.setText(ResourceUtil.getString("wy_overlay_close"));
            // cancel rather than dismiss, so the close button runs the cancel listener and reports
            // onFail.
            close.setOnClickListener(v -> dialog.cancel());
            box.addView(close);
        }
        dialog.setOnCancelListener(d -> {
            if (iResult != null) iResult.onFail(ResourceUtil.getString("wy_overlay_closed"));
            WyGameHandler.removePopupDialog();
        });
        // Outside taps cancel only when shadeClose is set, and they reach the same onFail path.
        dialog.setCanceledOnTouchOutside(shadeClose);
        dialog.setContentView(box);
        // 0.5 half-dims the game behind the dialog; 0 leaves it undimmed.
        dialog.getWindow().setDimAmount(alpha ? 0.5f : 0f);
        dialog.show();
    }

    public void onRemove() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
