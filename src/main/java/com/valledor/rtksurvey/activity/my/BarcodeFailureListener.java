/*
 * Passes any exception it receives through h straight to the barcode analyzer's failure handler
 * and holds no state.
 */
package com.valledor.rtksurvey.activity.my;

public final class BarcodeFailureListener implements D3.e_2 {
    @Override
    public final void h(Exception exception) {
        ScanQRCodeActivity.BarcodeAnalyzer.startBarcodeAnalysis$lambda$23$lambda$22(exception);
    }
}
