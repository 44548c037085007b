/*
 * Keeps four maps whose entries are dropped on the main thread when a matching message reaches
 * handler b: what 1 and 2 remove keys of the platform and androidx FragmentManager types, and 3
 * and 4 remove String keys.
 */
package com.gyf.immersionbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentManager;

import java.util.HashMap;

public final class o_2 implements Handler.Callback {
    public final HashMap c;
    public final HashMap d;
    public final HashMap e = new HashMap();
    public final HashMap f = new HashMap();
    /**
     * Built on the main looper with this object as callback, so every removal in handleMessage
     * runs on the main thread.
     */
    public final Handler b = new Handler(Looper.getMainLooper(), this);
    public final String a = h_2.class.getName().concat(".");

    public o_2() {
        this.c = new HashMap();
        this.d = new HashMap();
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        // Each message type removes the entry keyed by the message object from its map.
        int i = message.what;
        if (i == 1) {
            android.app.FragmentManager fragmentManager = (android.app.FragmentManager) message.obj;
            this.c.remove(fragmentManager);
        } else if (i == 2) {
            FragmentManager fragmentManager2 = (FragmentManager) message.obj;
            this.d.remove(fragmentManager2);
        } else if (i != 3) {
            if (i != 4) {
                // Any other what value returns false, so Handler falls through to its own
                // handleMessage instead.
                return false;
            }
            String str = (String) message.obj;
            this.f.remove(str);
        } else {
            String str2 = (String) message.obj;
            this.e.remove(str2);
            return true;
        }
        return true;
    }
}
