/*
 * Stores an account as Gson JSON under the key "account_" plus the user id, stamped with the
 * current time in milliseconds, so it can be read back by uid.
 */
package core.data.local.account;

import com.google.gson.Gson;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.utils.PreferenceUtil;

public class AccountStore {

    public static void saveAccount(String userId, String name, String password, String token, String type, String tel) {
        AccountInfo info = new AccountInfo(userId, name, password, token, type, tel, System.currentTimeMillis());
        PreferenceUtil.getInstance().putString("account_" + userId, new Gson().toJson(info));
    }
}
