/*
 * Links operations through parent: copy, after checking that parent is a non-null ResultCallback,
 * makes a child whose parent is this operation and which shares its feature array. deliver on such
 * a child follows two parent links to reach that callback.
 */
package app.geometry;

import app.encoding.Preconditions;
import app.feature.Feature;
import app.request.Request2;
import app.result.Result2;

public final class Operation {

    public boolean ready;

    public Feature[] copy;

    public int index;

    public Object parent;

    public final Operation copy() {
        Preconditions.checkArgument("execute parameter required", (ResultCallback) this.parent != null);

        Feature[] features = this.copy;
        boolean isReady = this.ready;
        int idx = this.index;

        Operation copyOp = new Operation();
        copyOp.parent = this;
        copyOp.copy = features;
        copyOp.ready = features != null && isReady;
        copyOp.index = idx;
        return copyOp;
    }

    public final void deliver(Request2 request2, Result2 result) {
        Operation op = (Operation) this.parent;
        ResultCallback root = (ResultCallback) op.parent;
        root.onResult(request2, result);
    }
}
