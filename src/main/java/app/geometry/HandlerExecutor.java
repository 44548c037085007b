/*
 * Adapts an Android Handler to the Executor interface, so each execute call posts the runnable to
 * that handler's queue and it runs later on the handler's thread.
 */
package app.geometry;

import android.os.Handler;

import com.google.android.gms.internal.ads.yw;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(yw handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}
