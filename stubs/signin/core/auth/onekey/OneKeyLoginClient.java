// Stand-in for the carrier one-click sign-in SDK (a sign-in service, not rebuilt here).
package core.auth.onekey;

import android.content.Context;

import com.tencent.tendinsv.listener.d_2;
import com.tencent.tendinsv.listener.f;
import com.tencent.tendinsv.listener.g;
import com.tencent.tendinsv.tool.c_2;

public class OneKeyLoginClient {

    private static final OneKeyLoginClient instance = new OneKeyLoginClient();

    public static OneKeyLoginClient getInstance() {
        return instance;
    }

    public void init(Context context, String appId, d_2 listener) {
        if (appId != null && !appId.isEmpty()) {
            listener.a(1022, "{\"innerCode\":1022,\"innerDesc\":\"初始化成功\"}");
        } else {
            listener.a(1023, "{\"innerCode\":1023,\"innerDesc\":\"appId为空\"}");
        }
    }

    public void prefetch(com.tencent.tendinsv.listener.c_2 listener) {
        listener.a(1022, "{\"innerCode\":1022,\"innerDesc\":\"预取号成功\"}");
    }

    // No auth page here, so the page setup is not kept.
    public void setAuthConfig(c_2 config) {
    }

    // The page "opens" and the user cancels: no carrier token without the real service.
    public void openLoginAuth(boolean finishOnAuth, g pageListener, f resultListener) {
        pageListener.a(1000, "{\"innerCode\":1000,\"innerDesc\":\"授权页拉起成功\"}");
        resultListener.a(1011, "{\"innerCode\":1011,\"innerDesc\":\"用户取消登录\"}");
    }
}
