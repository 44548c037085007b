/*
 * Loads a native library on first use, initializes it once, and asks it to write a heap dump to a
 * caller-given path, returning the native result. One shared instance comes from the holder class.
 * Because dump is synchronized, the lazy load and the native call never overlap on that instance.
 */
package com.aliyun.emas.apm.hprof.dump;

import android.text.TextUtils;
import android.util.Log;

public class ForkJvmHeapDumper {
    private boolean loaded;

    private ForkJvmHeapDumper() {
    }

    public static ForkJvmHeapDumper getInstance() {
        return InstanceHolder.getInstance2();
    }

    private void ensureLoaded() {
        if (loaded) {
            return;
        }
        // If loading throws, loaded stays false, so every later dump call retries the load.
        // nativeInit runs only in the call that first loads the library.
        try {
            System.loadLibrary("emas-hprof-dump");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("Apm", "load emas-hprof-dump failed", e);
        }
        if (loaded) {
            nativeInit();
        }
    }

    private native void nativeInit();

    private native boolean forkDump(String path, boolean dontNeedSignalCatcher);

    public synchronized boolean dump(String path) {
        ensureLoaded();
        if (!loaded) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // The second native argument is always true from this method. An empty or null path is
        // rejected before this point.
        return forkDump(path, true);
    }

    public abstract static class InstanceHolder {
        private static final ForkJvmHeapDumper instance = new ForkJvmHeapDumper();

        public static ForkJvmHeapDumper getInstance2() {
            return instance;
        }
    }
}
