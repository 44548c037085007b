/*
 * Runnable that, each time it runs, passes its SwitchButton to the static SwitchButton.postLayout,
 * so that call can be scheduled for later.
 */
package com.valledor.common.uiwidgets;

public final class SwitchButtonRunnable implements Runnable {
    public final SwitchButton switchButton;
    public final int operation;

    public SwitchButtonRunnable(SwitchButton switchButton, int operation) {
        this.operation = operation;
        this.switchButton = switchButton;
    }

    @Override
    public final void run() {
        SwitchButton.postLayout(this.switchButton);
    }
}
