/*
 * Holds at most one progress dialog: show first stops any earlier one, and stop dismisses it if it
 * is still showing and then forgets it either way.
 */
package com.lorlenix.wygamesdk.view.loading;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingUtil {

    private static final LoadingUtil INSTANCE = new LoadingUtil();
    private ProgressDialog dialog;

    public static LoadingUtil getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, String title, String message) {
        stop();
        dialog = ProgressDialog.show(activity, title, message);
    }

    public void stop() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
