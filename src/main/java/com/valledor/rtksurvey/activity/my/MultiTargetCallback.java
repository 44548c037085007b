/*
 * Serves as a permission result callback, an activity result callback and two D3 callback roles,
 * each forwarding the stored target to a static handler. Only onActivityResult and onResult read
 * the selector; e and h ignore it and always cast the target to a fixed type.
 */
package com.valledor.rtksurvey.activity.my;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.n0_2;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import kotlin.jvm.functions.Function1;

// One instance serves a single callback role; the selector picks the handler within that role.
public final class MultiTargetCallback implements OnPermissionCallback, D3.d, ActivityResultCallback, D3.e_2 {
    public final int selector;
    /**
     * Its runtime type must match the handler that runs: an n0_2 for e, a ScanQRCodeActivity for
     * h, and an activity or a Function1, depending on the selector, for the other two methods. A
     * mismatch throws ClassCastException.
     */
    public final Object target;

    public MultiTargetCallback(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public void e(D3.i_2 result) {
        ScanQRCodeActivity.BarcodeAnalyzer.handleComplete((n0_2) this.target, result);
    }

    @Override
    public void h(Exception exception) {
        ScanQRCodeActivity.handleFailure((ScanQRCodeActivity) this.target, exception);
    }

    @Override
    public void onActivityResult(Object result) {
        // The same number means different handlers in different methods: here 1 is horizontal
        // correction, while in onResult it is the install-package permission. Selector 0 is not
        // handled here and falls to the vertical correction default, together with 3 and above.
        switch (this.selector) {
            case 1:
                HorizontalCorrectionParamActivity.onActivityResult$lambda$5((HorizontalCorrectionParamActivity) this.target, (ActivityResult) result);
                return;
            case 2:
                ProjectionParamActivity.handleActivityResult((ProjectionParamActivity) this.target, (ActivityResult) result);
                return;
            default:
                VerticalCorrectionParamActivity.handleActivityResult((VerticalCorrectionParamActivity) this.target, (ActivityResult) result);
                return;
        }
    }

    @Override
    public void onResult(List firstList, List secondList) {
        // Both 0 and 1 treat the target as an AboutActivity, for the notification and
        // install-package permission results. Any other value treats it as a Function1 passed to
        // GlobalSettingsActivity.
        switch (this.selector) {
            case 0:
                AboutActivity$requestNotificationPermission$2.onResult$lambda$0((AboutActivity) this.target, firstList, secondList);
                return;
            case 1:
                AboutActivity$requestRequestInstallInstallPackagesPermission$2.onResult$lambda$0((AboutActivity) this.target, firstList, secondList);
                return;
            default:
                GlobalSettingsActivity.handlePermissionResult((Function1) this.target, firstList, secondList);
                return;
        }
    }
}
