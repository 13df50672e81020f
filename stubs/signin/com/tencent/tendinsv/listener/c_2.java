// Stand-in for the carrier one-click sign-in SDK (a sign-in service, not rebuilt here).
package com.tencent.tendinsv.listener;

public interface c_2 {
    void a(int code, String result);
}
