/*
 * Holds a no-argument callback. When onAdsInitialized receives the status object, it passes both
 * to GoogleMobileAdsModule$init$1.onSdkInitialized.
 */
package com.valledor.common.modules;

import P2.c_2;

import kotlin.jvm.functions.Function0;

public final class AdsInitListener {
    public final Function0 callback;

    public AdsInitListener(Function0 callback) {
        this.callback = callback;
    }

    public final void onAdsInitialized(c_2 initializationStatus) {
        GoogleMobileAdsModule$init$1.onSdkInitialized(this.callback, initializationStatus);
    }
}
