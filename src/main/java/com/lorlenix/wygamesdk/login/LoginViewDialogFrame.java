/*
 * Shows a non-cancelable account login dialog built from resource ids and passes the trimmed name
 * and password to Api.login with type account; onRemove dismisses the dialog.
 */
package com.lorlenix.wygamesdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.lorlenix.wygamesdk.fusion.Api;
import com.lorlenix.wygamesdk.utils.ResourceUtil;
import com.lorlenix.wygamesdk.utils.ToastUtil;

public class LoginViewDialogFrame {

    public static boolean loginInProgress = false;
    /**
     * Set on every show and never cleared in this class.
     */
    public static boolean shownOnce = false;

    private Dialog dialog;

    /**
     * Returns a new instance on each call, so onRemove only works on the instance whose show was
     * called.
     */
    public static LoginViewDialogFrame get() {
        return new LoginViewDialogFrame();
    }

    public void show(Activity activity, String type) {
        shownOnce = true;
        dialog = new Dialog(activity, ResourceUtil.getId("wy_my_dialog", "style"));
        dialog.setContentView(ResourceUtil.getId("wy_login_dialog", "layout"));
        dialog.setCancelable(false);
        final EditText account = dialog.findViewById(ResourceUtil.getId("wy_login_account", "id"));
        final EditText password = dialog.findViewById(ResourceUtil.getId("wy_login_password", "id"));
        dialog.findViewById(ResourceUtil.getId("wy_login_button", "id")).setOnClickListener(v -> {
            String name = account.getText().toString().trim();
            String pwd = password.getText().toString().trim();
            // Both fields are required after trimming, so input of only spaces counts as empty;
            // the dialog stays open in either case.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                ToastUtil.show(ResourceUtil.getString(ResourceUtil.getId("wy_fill_in_completely", "string")));
                return;
            }
            Api.getInstance().login("account", name, pwd);
        });
        dialog.show();
    }

    public void onRemove() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
