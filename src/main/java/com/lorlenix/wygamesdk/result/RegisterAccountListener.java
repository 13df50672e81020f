/*
 * Listener handed a LoginInfo through its single registration callback.
 */
package com.lorlenix.wygamesdk.result;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;

public interface RegisterAccountListener {
    void onRegister(LoginInfo loginInfo);
}
