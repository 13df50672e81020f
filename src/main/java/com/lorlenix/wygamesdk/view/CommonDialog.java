/*
 * Shows a confirm-or-cancel dialog whose layout and view ids are looked up by name through
 * ResourceUtil. The constructor binds the title, content and both buttons, and routes both buttons
 * to one listener that receives a flag telling them apart. The setters change the title and button
 * texts and return the dialog, so they can be chained before show().
 */
package com.lorlenix.wygamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lorlenix.wygamesdk.utils.ResourceUtil;

public class CommonDialog extends Dialog {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final TextView titleView;
    private final TextView confirmView;
    private final TextView cancelView;

    public CommonDialog(Context context, boolean cancelable, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        // With cancelable false, neither the back key nor a touch outside dismisses the dialog.
        setCancelable(cancelable);
        // The layout must contain all four ids looked up below, or findViewById returns null.
        setContentView(ResourceUtil.getId("wy_common_dialog", "layout"));
        titleView = findViewById(ResourceUtil.getId("wy_dialog_title", "id"));
        confirmView = findViewById(ResourceUtil.getId("wy_dialog_confirm", "id"));
        cancelView = findViewById(ResourceUtil.getId("wy_dialog_cancel", "id"));
        ((TextView) findViewById(ResourceUtil.getId("wy_dialog_content", "id"))).setText(content);
        // Neither button dismisses the dialog here; the listener gets the dialog and true for
        // confirm or false for cancel, and must close it itself.
        confirmView.setOnClickListener(v -> listener.onClick(this, true));
        cancelView.setOnClickListener(v -> listener.onClick(this, false));
    }

    public CommonDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CommonDialog setPositiveButton(String text) {
        confirmView.setText(text);
        return this;
    }

    public CommonDialog setNegativeButton(String text) {
        cancelView.setText(text);
        return this;
    }
}
