/*
 * Real-name form that can finish a pending login. Its arguments carry the account and a flag that
 * hides the close button. Closing the form, or a submit the server accepts, removes the fragment
 * and reports that account's login as successful through WyGameHandler.onLoginResult, when an
 * account was given. A rejected submit keeps the form open and reports the server's message.
 */
package com.lorlenix.wygamesdk.login.realname;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.RealNameInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.ResourceUtil;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.ToastUtil;

import org.json.JSONObject;

public class RealNameFragment extends Fragment {

    /**
     * Null when there are no arguments or no stored account; then neither close nor a successful
     * submit reports a login.
     */
    private AccountInfo accountInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getId("wy_real_name", "layout"), container, false);
        Bundle args = getArguments();
        boolean coerce = false;
        if (args != null) {
            // The bundle keys are themselves string resource values, so the caller must build the
            // arguments with the same strings.
            accountInfo = args.getParcelable(ResourceUtil.getString("wy_key_account_info"));
            coerce = args.getBoolean(ResourceUtil.getString("wy_is_coerce"));
        }
        final EditText name = view.findViewById(ResourceUtil.getId("wy_real_name_name", "id"));
        final EditText idNumber = view.findViewById(ResourceUtil.getId("wy_real_name_id_number", "id"));
        View close = view.findViewById(ResourceUtil.getId("wy_real_name_close", "id"));
        // A true flag hides close, which leaves a successful submit as the only way out; a missing
        // flag reads as false.
        close.setVisibility(coerce ? View.GONE : View.VISIBLE);
        close.setOnClickListener(v -> {
            remove();
            // an optional real-name step must not hold back the login
            if (accountInfo != null) {
                WyGameHandler.onLoginResult(true, accountInfo, "");
            }
        });
        view.findViewById(ResourceUtil.getId("wy_real_name_submit", "id")).setOnClickListener(v -> {
            String n = name.getText().toString().trim();
            String id = idNumber.getText().toString().trim();
            // Both fields are required after trimming; their format is left to the server.
            if (TextUtils.isEmpty(n) || TextUtils.isEmpty(id)) {
                ToastUtil.show(ResourceUtil.getString("wy_fill_in_completely"));
                return;
            }
            submit(n, id);
        });
        return view;
    }

    private void submit(String name, String idNumber) {
        RetrofitUtils.getInstance().realName(RequestBuilder.getInstance().buildRealName(name, idNumber), new WyObserver<ResponseBody>("") {
            @Override
            public void onNext(ResponseBody response) {
                super.onNext(response);
                JSONObject json;
                try {
                    json = new JSONObject(response.string());
                } catch (Exception e) {
                    // An unreadable body becomes an empty object, which falls into the failure
                    // branch below.
                    json = new JSONObject();
                }
                if (!json.optString("status").equals("ok")) {
                    // The network error text is used only when the answer has no errmsg key.
                    String err = json.optString("errmsg", ResourceUtil.getString("wy_net_work_error"));
                    ToastUtil.show(err);
                    if (WyGame.sIResultRealName != null) {
                        WyGame.sIResultRealName.onFail(err);
                    }
                    return;
                }
                // The fragment is removed first, then the real-name listener gets uid and age,
                // then the login result is reported.
                remove();
                if (WyGame.sIResultRealName != null) {
                    WyGame.sIResultRealName.onSuccess(new RealNameInfo(json.optString("uid"), json.optInt("age")));
                }
                if (accountInfo != null) {
                    WyGameHandler.onLoginResult(true, accountInfo, "");
                }
            }
        });
    }

    private void remove() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
