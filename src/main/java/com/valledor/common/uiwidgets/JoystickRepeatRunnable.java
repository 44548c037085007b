/*
 * Runnable that, each time it runs, calls initializeBitmaps on the JoystickView given to its
 * constructor, so that work can be deferred to whichever thread runs it.
 */
package com.valledor.common.uiwidgets;

public final class JoystickRepeatRunnable implements Runnable {
    public final JoystickView joystick;
    public final int operation;

    public JoystickRepeatRunnable(JoystickView joystickView, int operation) {
        this.operation = operation;
        this.joystick = joystickView;
    }

    @Override
    public final void run() {
        this.joystick.initializeBitmaps();
    }
}
