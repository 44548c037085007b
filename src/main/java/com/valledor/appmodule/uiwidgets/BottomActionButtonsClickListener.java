/*
 * Click listener bound to one BottomActionButtonsView that passes each click, with the clicked
 * view, to a static handler on that view class. The operation code fixed at construction picks the
 * handler.
 */
package com.valledor.appmodule.uiwidgets;

import android.view.View;

public final class BottomActionButtonsClickListener implements View.OnClickListener {
    public final BottomActionButtonsView buttons;
    public final int operation;

    public BottomActionButtonsClickListener(BottomActionButtonsView bottomActionButtonsView, int operation) {
        this.operation = operation;
        this.buttons = bottomActionButtonsView;
    }

    @Override
    public final void onClick(View view) {
        int operation = this.operation;
        BottomActionButtonsView bottomActionButtonsView = this.buttons;
        // Only code 0 reaches the primary action. Every other code, such as 1, reaches the
        // secondary one.
        switch (operation) {
            case 0:
                BottomActionButtonsView.onPrimaryActionClick(bottomActionButtonsView, view);
                return;
            default:
                BottomActionButtonsView.onSecondaryActionClick(bottomActionButtonsView, view);
                return;
        }
    }
}
