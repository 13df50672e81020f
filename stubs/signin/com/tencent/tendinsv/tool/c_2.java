// Stand-in for the carrier one-click sign-in SDK (a sign-in service, not rebuilt here).
package com.tencent.tendinsv.tool;

import android.graphics.drawable.Drawable;

// Auth page setup; the stand-in shows no page, so its builder keeps nothing.
public class c_2 {

    public static class b_2 {
        public b_2 a(boolean a, int b, int c, int d, int e, boolean f) { return this; }
        public b_2 a(boolean v) { return this; }
        public b_2 a(int v) { return this; }
        public b_2 a(int v, int w) { return this; }
        public b_2 a(String v) { return this; }
        public b_2 a(String v, String w) { return this; }
        public b_2 a(String a, String b, String c, String d, String e) { return this; }
        public b_2 a(Drawable v) { return this; }
        public b_2 b(boolean v) { return this; }
        public b_2 b(int v) { return this; }
        public b_2 b(int v, int w) { return this; }
        public b_2 b(String v) { return this; }
        public b_2 b(Drawable v) { return this; }
        public b_2 c(boolean v) { return this; }
        public b_2 c(int v) { return this; }
        public b_2 c(int v, int w) { return this; }
        public b_2 c(Drawable v) { return this; }
        public b_2 d(boolean v) { return this; }
        public b_2 d(int v) { return this; }
        public b_2 e(boolean v) { return this; }
        public b_2 e(int v) { return this; }
        public b_2 f(boolean v) { return this; }
        public b_2 f(int v) { return this; }
        public b_2 g(int v) { return this; }
        public b_2 h(int v) { return this; }
        public b_2 i(int v) { return this; }
        public b_2 j(int v) { return this; }
        public b_2 k(int v) { return this; }
        public b_2 l(int v) { return this; }
        public b_2 m(int v) { return this; }
        public b_2 n(int v) { return this; }
        public b_2 o(int v) { return this; }

        public c_2 a() {
            return new c_2();
        }
    }
}
