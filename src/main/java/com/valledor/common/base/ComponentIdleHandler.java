/*
 * MessageQueue idle handler shared by the common activity, bottom sheet dialog, dialog and
 * fragment bases, which all arrive typed as View.OnCreateContextMenuListener. The operation code
 * picks the base class whose static handleIdle runs. Its return value goes back to the queue: true
 * keeps the handler for later idle periods, and false removes it.
 */
package com.valledor.common.base;

import android.os.MessageQueue;
import android.view.View;

public final class ComponentIdleHandler implements MessageQueue.IdleHandler {
    public final View.OnCreateContextMenuListener target;
    public final int operation;

    public ComponentIdleHandler(View.OnCreateContextMenuListener onCreateContextMenuListener, int operation) {
        this.operation = operation;
        this.target = onCreateContextMenuListener;
    }

    @Override
    public final boolean queueIdle() {
        int operation = this.operation;
        View.OnCreateContextMenuListener onCreateContextMenuListener = this.target;
        switch (operation) {
            case 0:
                return CommonActivity.handleIdle((CommonActivity) onCreateContextMenuListener);
            case 1:
                return CommonBottomSheetDialog.handleIdle((CommonBottomSheetDialog) onCreateContextMenuListener);
            case 2:
                return CommonDialog.handleIdle((CommonDialog) onCreateContextMenuListener);
            // Codes other than 0 to 2 assume a CommonFragment.
            default:
                return CommonFragment.handleIdle((CommonFragment) onCreateContextMenuListener);
        }
    }
}
