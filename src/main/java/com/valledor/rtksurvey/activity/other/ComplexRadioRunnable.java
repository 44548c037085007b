/*
 * Defers one of two ComplexRadioActivity static calls until run. Kind 0 casts target to
 * ActivityComplexRadioBinding for showWaveSideBar. Any other kind casts it to ComplexRadioActivity
 * for runAddDecoration, so target must match the kind given.
 */
package com.valledor.rtksurvey.activity.other;

import com.valledor.rtksurvey.databinding.ActivityComplexRadioBinding;

/* Runs one of two tasks, chosen by kind. */
public final class ComplexRadioRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ComplexRadioRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ComplexRadioActivity.showWaveSideBar((ActivityComplexRadioBinding) this.target);
                return;
            default:
                ComplexRadioActivity.runAddDecoration((ComplexRadioActivity) this.target);
                return;
        }
    }
}
