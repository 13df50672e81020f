/*
 * Shows the call order a game follows. WyGame.onCreate comes before init, and login runs only
 * inside init's success callback, so a failed init never opens the login frame. Every other
 * lifecycle step and each permission result is handed to WyGame right after the matching super
 * call. Outcomes are only written to the log under TAG, where ExampleGameRunner reads them back.
 */
package com.lorlenix.wygamesdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.result.IResult;

/** An example game's Activity: it forwards its lifecycle to WyGame, inits the SDK, then logs in. */
public class ExampleGameActivity extends Activity {
    static final String TAG = "ExampleGame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WyGame.onCreate(this);
        WyGame.init("app", "secret", this, new IResult<String>() {
            @Override
            public void onSuccess(String message) {
                Log.i(TAG, "init success: " + message);
                // ExampleGameActivity.this is needed here, because a plain this would be the
                // anonymous callback rather than an Activity.
                WyGame.login(ExampleGameActivity.this, new IResult<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo info) {
                        Log.i(TAG, "login success: uid " + info.getUid());
                    }

                    @Override
                    public void onFail(String message) {
                        Log.i(TAG, "login failed: " + message);
                    }
                });
            }

            @Override
            public void onFail(String message) {
                Log.i(TAG, "init failed: " + message);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        WyGame.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WyGame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WyGame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WyGame.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WyGame.onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WyGame.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
