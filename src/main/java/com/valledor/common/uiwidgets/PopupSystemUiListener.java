/*
 * Listens for system UI visibility changes and passes the new visibility flags, with the stored
 * view, to an ImmersivePopupMenu (code 0) or an ImmersivePopupWindow (any other code). The popup
 * is held as Object and cast on each change, so the code and popup type must match or the callback
 * throws ClassCastException.
 */
package com.valledor.common.uiwidgets;

import android.view.View;

public final class PopupSystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final Object target;
    public final View view;
    public final int operation;

    public PopupSystemUiListener(View view, int operation, Object target) {
        this.operation = operation;
        this.view = view;
        this.target = target;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        int operation = this.operation;
        View view = this.view;
        Object target = this.target;
        switch (operation) {
            case 0:
                ImmersivePopupMenu.onSystemUiVisibilityChanged(view, (ImmersivePopupMenu) target, visibility);
                return;
            default:
                ImmersivePopupWindow.onSystemUiVisibilityChanged(view, (ImmersivePopupWindow) target, visibility);
                return;
        }
    }
}
