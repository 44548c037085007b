/*
 * Turns ANR tracking on only where the platform allows it. Each session is prepared only when the
 * Android level and the memory page size are supported, and is then forwarded to the bridge, which
 * points native capture at that session's trace file. A static factory builds the file store, the
 * bridge and the component together, and keeps a reference to the newest component.
 */
package com.aliyun.emas.apm.crash.anr;

import android.content.Context;
import android.os.Build;
import android.system.Os;
import android.system.OsConstants;

import com.aliyun.emas.apm.crash.internal.CrashAnalysisAnrComponent;
import com.aliyun.emas.apm.crash.internal.CrashAnalysisAnrHandler;
import com.aliyun.emas.apm.crash.internal.Logger;
import com.aliyun.emas.apm.crash.internal.persistence.FileStore;

public class AnrSessionComponent implements CrashAnalysisAnrComponent {

    public AnrSessionBridge bridge;

    public String sessionId;


    /**
     * Os.sysconf is used only from Android Q on. A 16384-byte page gives true and a 4096-byte page
     * gives false; older levels and any failure also give false.
     */
    public final boolean isLargePageSize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                long pageSize = Os.sysconf(OsConstants._SC_PAGESIZE);
                return pageSize > 4096L;
            } catch (Throwable ignore) {
                return false;
            }
        } else {
            return false;
        }
    }

    public AnrSessionComponent(AnrSessionBridge bridge) {
        this.bridge = bridge;
    }

    public static AnrSessionComponent lastInstance = null;

    public static AnrSessionComponent create(Context context) {
        final FileStore store = new FileStore(context);
        final AnrSessionBridge bridge = new AnrSessionBridge(context, store);
        final AnrSessionComponent component = new AnrSessionComponent(bridge);
        // Each call replaces the previous static reference.
        lastInstance = component;
        return lastInstance;
    }


    @Override
    public boolean isAnrDetectedSupported() {
        // Levels up to 34 are supported, 35 only with pages of at most 4096 bytes, and anything
        // newer is not.
        if (Build.VERSION.SDK_INT <= 34) {
            return true;
        } else if (Build.VERSION.SDK_INT <= 35) {
            return !isLargePageSize();
        } else {
            return false;
        }
    }

    @Override
    public void prepareAnrSession(String sessionId) {
        if(!isAnrDetectedSupported())  return;
        Logger.getLogger().v("prepare anr open session: " + sessionId);
        this.sessionId = sessionId;
        // The boolean result is ignored, so sessionId stays set even if native setup fails.
        bridge.initializeSession(sessionId);
    }


    @Override
    public void setAnrHandler(CrashAnalysisAnrHandler anrHandler) {
        bridge.setHandler(anrHandler);
    }


}
