/*
 * Wraps a SharedStore so its read() can be scheduled as a Callable; call() returns that read
 * result whatever the stored branch value.
 */
package app.core2;

import app.common.SharedStore;

import java.util.concurrent.Callable;

public final class DispatchCallable implements Callable {
    public final int branch;
    public final SharedStore source;

    public DispatchCallable(SharedStore component, int branch) {
        this.branch = branch;
        this.source = component;
    }

    @Override
    public final Object call() {
        // branch 0 and 1 and else simply call source.read()
        return this.source.read();
    }
}
