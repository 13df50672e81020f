/*
 * Checks SDK init: a full start reports the init-success string, and init with an empty app secret
 * or app id is refused with a toast before any request is sent.
 */
package com.lorlenix.wygamesdk;

import static org.junit.Assert.assertEquals;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;

import org.junit.Test;

public class BuildTest extends SdkTest {
    @Test
    public void initThroughWyGameSucceeds() throws Exception {
        Result<String> init = startSdk();
        assertEquals(string("wy_init_success"), init.ok);
        // A finished init leaves state 2; InitLifecycleTest sees 1 while init runs and 0 after a
        // refused init.
        assertEquals(2, WyGameHandler.getInitState());
    }

    @Test
    public void initWithoutSecretOrIdIsRefusedBeforeAnyRequest() {
        WyGame.onCreate(activity);
        WyGame.init("app", "", activity, new Result<>());
        assertEquals(string("wy_init_parameter_error"), toast());
        WyGame.init("", "secret", activity, new Result<>());
        assertEquals(string("wy_init_parameter_error"), toast());
        assertEquals(0, web.getRequestCount());
    }
}
