/*
 * Defers a two-argument call until run is invoked. The constructor stores a selector and two
 * untyped arguments. run casts both arguments to the types the selected case expects and hands
 * them to a static handler. Most cases only forward. Case 6 does its own work: it builds a
 * scan-result Intent, optionally saves the frame as a JPEG in the cache dir, sets the Intent as
 * the activity result and calls finish on the ColumnSet. If kind and argument types do not match,
 * a ClassCastException is thrown only when run executes.
 */
package com.valledor.rtksurvey.activity.other;

import barcode.ResultMetadataType;
import barcode.ScanResult;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valledor.rtksurvey.databinding.LayoutSwitchSelectorBinding;
import com.valledor.rtksurvey.dialog.InputDialog;
import com.valledor.rtksurvey.dialog.MapSettingsDialog;
import com.valledor.rtksurvey.dialog.StateConfig;
import com.valledor.rtksurvey.dialog.StateDialog;
import com.valledor.rtksurvey.uiwidgets.SwitchSelectorView;
import com.litao.slider.anim.SliderValueAnimation;
import com.litao.slider.effect.AnimationEffect;

import app.core.AllCapsHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineManager$getOfflineRegion$1;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegion$delete$1;
import org.maplibre.android.offline.OfflineRegion$invalidate$1;
import org.maplibre.android.offline.OfflineRegion$setObserver$1;
import org.maplibre.android.offline.OfflineRegion$updateMetadata$1;
import org.maplibre.android.offline.OfflineRegionError;
import org.maplibre.android.offline.OfflineRegionStatus;
import org.maplibre.android.snapshotter.MapSnapshot;
import org.maplibre.android.snapshotter.MapSnapshotter;

import scanner.ColumnSet;
import scanner.ScanResultHolder;
import scanner.ViewClickHandler;

/* Runs one of several two-argument callbacks, chosen by kind. */
public final class CallbackDispatchRunnable implements Runnable {
    /**
     * Selects the branch in run. Values 0 through 15 each have their own case. Any other value,
     * negative ones included, takes the default MapSnapshotter.a branch.
     */
    public final int kind;
    /**
     * Untyped first argument whose runtime type must match the cast in the chosen case; for
     * example, kind 1 expects a WebViewActivity here and a String in second.
     */
    public final Object first;
    public final Object second;

    /**
     * Only stores the three values. Nothing is checked or cast until run executes, so a bad
     * pairing fails later, on whatever thread runs this.
     */
    public CallbackDispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                LocationDetailsActivity.updateAllTabAppearances((TabLayout) first, (LocationDetailsActivity) second);
                return;
            case 1:
                WebViewActivity.sendTokenToPage((WebViewActivity) first, (String) second);
                return;
            case 2:
                InputDialog.applyEditTextPadding((TextView) first, (EditText) second);
                return;
            case 3:
                MapSettingsDialog.scrollSelectedSourceIntoView((View) first, (MapSettingsDialog) second);
                return;
            case 4:
                StateDialog.invokeTimeOut((StateDialog) first, (StateConfig) second);
                return;
            case 5:
                SwitchSelectorView.matchFirstOptionWidth((View) first, (LayoutSwitchSelectorBinding) second);
                return;
            case 6:
                // In case 6, first carries the ColumnSet as its owner and second carries the scan
                // result plus its source frame. The ColumnSet decides whether the frame image is
                // saved and supplies the activity that receives the result.
                AllCapsHelper allCapsHelper = (AllCapsHelper) first;
                ScanResultHolder scanResultHolder = (ScanResultHolder) second;
                ColumnSet columnSet = (ColumnSet) allCapsHelper.owner;
                boolean storeImage = columnSet.storeImage;
                Activity activity = columnSet.activity;
                // Stays null unless the image is saved, which keeps SCAN_RESULT_IMAGE_PATH out of
                // the Intent.
                String imagePath = null;
                if (storeImage) {
                    ViewClickHandler viewClickHandler = scanResultHolder.source;
                    imaging.ImageFrame imageFrame = viewClickHandler.frame;
                    // Covers the whole frame, so the JPEG keeps every pixel; a 1280x720 frame
                    // gives a 1280x720 JPEG before sampling.
                    Rect rect = new Rect(0, 0, imageFrame.width, imageFrame.height);
                    imaging.ImageFrame sourceFrame = viewClickHandler.frame;
                    YuvImage yuvImage = new YuvImage(sourceFrame.data, viewClickHandler.format, sourceFrame.width, sourceFrame.height, null);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // BitmapFactory decodes encoded image data, so the YUV bytes are first
                    // compressed to an intermediate JPEG at quality 90.
                    yuvImage.compressToJpeg(rect, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves both dimensions, so a 1280x720 frame decodes to
                    // 640x360, a quarter of the pixels.
                    options.inSampleSize = 2;
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                    int rotation = viewClickHandler.rotation;
                    Bitmap bitmap = decodedBitmap;
                    // Rotation is applied only when non-zero, so an unrotated frame skips the
                    // extra bitmap copy. With 90 degrees, a 640x360 bitmap becomes 360x640.
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, false);
                    }
                    try {
                        // createTempFile adds a unique middle part between the barcodeimage prefix
                        // and the .jpg suffix, so repeated scans do not overwrite each other in
                        // the cache dir.
                        File file = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        // The path is recorded only after close returns, so an IOException
                        // anywhere in this block leaves imagePath null.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();
                        imagePath = file.getAbsolutePath();
                    } catch (IOException e) {
                        // A failed save is only logged; the scan result is still returned, just
                        // without an image path.
                        Log.w("j", "Unable to create temporary file and store bitmap! " + e);
                    }
                }
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                intent.putExtra("SCAN_RESULT", scanResultHolder.result.text);
                ScanResult scanResult = scanResultHolder.result;
                intent.putExtra("SCAN_RESULT_FORMAT", scanResult.format.toString());
                byte[] rawBytes = scanResult.rawBytes;
                // Added only when present and non-empty, so receivers see no SCAN_RESULT_BYTES key
                // rather than an empty array.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map<ResultMetadataType, Object> map = scanResult.metadata;
                // Every metadata extra is optional. A null map adds none, and inside the map each
                // key is added only when present.
                if (map != null) {
                    ResultMetadataType resultMetadataType = ResultMetadataType.UPC_EAN_EXTENSION;
                    if (map.containsKey(resultMetadataType)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", map.get(resultMetadataType).toString());
                    }
                    Number number = (Number) map.get(ResultMetadataType.ORIENTATION);
                    if (number != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", number.intValue());
                    }
                    String str = (String) map.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (str != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", str);
                    }
                    // Each segment becomes its own extra, numbered from 0 in iteration order; two
                    // segments give SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                    Iterable iterable = (Iterable) map.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (iterable != null) {
                        int index = 0;
                        Iterator iterator = iterable.iterator();
                        while (iterator.hasNext()) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + index, (byte[]) iterator.next());
                            index++;
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                }
                // -1 is Activity.RESULT_OK. The result is set before columnSet.finish runs.
                activity.setResult(-1, intent);
                columnSet.finish();
                return;
            case 7:
                // Cases 7 to 15 and the default hand both arguments straight to static methods in
                // the map and slider packages, first argument first.
                AnimationEffect.b((AnimationEffect) first, (SliderValueAnimation) second);
                return;
            case 8:
                OfflineManager.b((OfflineManager.MergeOfflineRegionsCallback) first, (String) second);
                return;
            case 9:
                OfflineManager$getOfflineRegion$1.b((OfflineManager) first, (OfflineManager.GetOfflineRegionCallback) second);
                return;
            case 10:
                OfflineRegion$delete$1.a((OfflineRegion) first, (OfflineRegion.OfflineRegionDeleteCallback) second);
                return;
            case 11:
                OfflineRegion$invalidate$1.b((OfflineRegion) first, (OfflineRegion.OfflineRegionInvalidateCallback) second);
                return;
            case 12:
                OfflineRegion$setObserver$1.b((OfflineRegion.OfflineRegionObserver) first, (OfflineRegionError) second);
                return;
            case 13:
                OfflineRegion$setObserver$1.c((OfflineRegion.OfflineRegionObserver) first, (OfflineRegionStatus) second);
                return;
            case 14:
                OfflineRegion$updateMetadata$1.b((OfflineRegion.OfflineRegionUpdateMetadataCallback) first, (String) second);
                return;
            case 15:
                MapSnapshotter.b((MapSnapshotter) first, (MapSnapshot) second);
                return;
            default:
                MapSnapshotter.a((MapSnapshotter) first, (String) second);
                return;
        }
    }
}
