/*
 * Links an ANR session to its own trace file: it asks the file store for the session's "trace.anr"
 * file, hands that file's canonical path to the native ANR object, and passes the result handler
 * straight through to the same object.
 */
package com.aliyun.emas.apm.crash.anr;

import android.content.Context;

import com.aliyun.emas.apm.crash.internal.CrashAnalysisAnrHandler;
import com.aliyun.emas.apm.crash.internal.Logger;
import com.aliyun.emas.apm.crash.internal.persistence.FileStore;

import java.io.File;
import java.io.IOException;

public class AnrSessionBridge {

    public ApmNativeAnr nativeAnr;
    public final FileStore fileStore;


    /**
     * Returns false when the store gives no file or the canonical path cannot be resolved;
     * otherwise returns the native result, which is false only when the native library failed to
     * load.
     */
    public boolean initializeSession(String sessionId) {
        File crashFile = fileStore.getSessionFile(sessionId, "trace.anr");
        if(crashFile!=null){
            try {
                String crashFilePath = crashFile.getCanonicalPath();

                return nativeAnr.initialize(crashFilePath);

            } catch (IOException e) {
                Logger.getLogger().e("Error initializing Crashlytics Anr", e);
            }
        }
        return false;
    }

    public void setHandler(CrashAnalysisAnrHandler anrHandler) {
        nativeAnr.setAndHandler(anrHandler);
    }


    public AnrSessionBridge(Context context, FileStore store) {
        this.fileStore = store;
        nativeAnr = new ApmNativeAnr(context);
    }
}
