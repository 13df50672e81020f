package com.lorlenix.wygamesdk.example;

import com.lorlenix.wygamesdk.SdkTest;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the example game under Robolectric against the server stand-in (started by SdkTest):
 * mvn -B test -Dtest=ExampleGameRunner
 */
public class ExampleGameRunner extends SdkTest {
    @Test
    public void runExampleGame() throws Exception {
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        await(() -> LoginViewDialogFrame.shownOnce);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleGameActivity.TAG)) {
            System.out.println(item.msg);
        }
        System.out.println("login frame shown");
    }
}
