/*
 * Defers one of two MainActivity-bound actions. Mode 0 redirects to login and every other mode
 * starts the project observer.
 */
package com.valledor.rtksurvey.activity;

/**
 * Runs a {@link MainActivity} task selected by {@code mode}.
 */
public final class InitTaskRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public InitTaskRunnable(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        // The activity stays referenced until run executes, so a posted instance keeps that
        // activity reachable.
        switch (this.mode) {
            case 0:
                InitEasyHttpLambda.Companion.redirectToLogin(this.activity);
                return;
            default:
                MainActivity.ViewModelObserver.runProjectObserve(this.activity);
                return;
        }
    }
}
