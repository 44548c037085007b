/*
 * Runnable that writes message c for request b through EasyLog when run: a mode a of 0 uses
 * EasyLog.d, and any other value uses EasyLog.e.
 */
package com.hjq.http;

import com.hjq.http.request.HttpRequest;

public final class a_2 implements Runnable {
    public final int a;
    public final HttpRequest b;
    public final String c;

    public a_2(HttpRequest httpRequest, String str, int i) {
        this.a = i;
        this.b = httpRequest;
        this.c = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.a;
        String str = this.c;
        HttpRequest httpRequest = this.b;
        switch (i) {
            case 0:
                EasyLog.d(httpRequest, str);
                return;
            // Every nonzero mode lands here, not just 1.
            default:
                EasyLog.e(httpRequest, str);
                return;
        }
    }
}
