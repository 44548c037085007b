/*
 * Forwards a success result, together with the callback given at construction, to one of two
 * ScanQRCodeActivity handlers. The selector decides which, so one class serves both the barcode
 * analyzer and the camera-provider setup.
 */
package com.valledor.rtksurvey.activity.my;

import kotlin.jvm.functions.Function1;

public final class BarcodeSuccessListener implements D3.f_2 {
    public final int selector;
    public final Function1 callback;

    public BarcodeSuccessListener(int selector, Function1 callback) {
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        // Selector 0 goes to the analyzer handler; every other value goes to
        // processCameraProvider$lambda$2$lambda$1.
        switch (this.selector) {
            case 0:
                ScanQRCodeActivity.BarcodeAnalyzer.startBarcodeAnalysis$lambda$23$lambda$21(result, this.callback);
                return;
            default:
                ScanQRCodeActivity.processCameraProvider$lambda$2$lambda$1(result, this.callback);
        }
    }
}
