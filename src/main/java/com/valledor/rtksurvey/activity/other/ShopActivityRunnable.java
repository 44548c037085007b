/*
 * Defers one of two ShopActivity static calls on the stored activity until run. Kind 0 calls
 * clearManualScrolling and any other kind calls attachStickyDecoration. The target field is
 * already typed as ShopActivity, so no cast is involved.
 */
package com.valledor.rtksurvey.activity.other;

/* Runs one of two ShopActivity tasks, chosen by kind. */
public final class ShopActivityRunnable implements Runnable {
    public final int kind;
    public final ShopActivity target;

    public ShopActivityRunnable(ShopActivity shopActivity, int kind) {
        this.kind = kind;
        this.target = shopActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        ShopActivity shopActivity = this.target;
        switch (kind) {
            case 0:
                ShopActivity.clearManualScrolling(shopActivity);
                return;
            default:
                ShopActivity.attachStickyDecoration(shopActivity);
                return;
        }
    }
}
