/*
 * Routes callbacks from several unrelated interfaces to different targets through one class. Each
 * instance pairs a target object with an integer type, and both are fixed at construction. Methods
 * that serve more than one role switch on that type and cast the target to match. Most branches
 * either call a static handler on the target or store the passed completer on it. In the shutdown
 * branch, type 11 creates a type-13 adapter, and that adapter's branch saves the completer on the
 * repository.
 */
package app.capture;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cmcc.sy.hap.sdk.ICallback;
import com.hjq.http.model.CallProxy;
import com.hjq.http.request.DownloadRequest;
import com.hjq.http.request.HttpRequest;
import com.valledor.appmodule.entity.MiscUtils;
import com.valledor.diffcore.sdk.cmcc.CMCCDiffSdk;
import com.valledor.rtksurvey.activity.measure.ABCurveMeasurementActivity;
import com.valledor.rtksurvey.activity.measure.ABStraightLineMeasurementActivity;
import com.valledor.rtksurvey.activity.measure.GridMeasurementActivity;
import com.valledor.rtksurvey.activity.measure.PointIdentificationActivity;
import com.valledor.rtksurvey.activity.measure.PointMeasurementActivity;
import com.valledor.rtksurvey.activity.measure.PointMeasurementDetailActivity;
import com.valledor.rtksurvey.activity.measure.PointStakeoutActivity;
import com.valledor.rtksurvey.activity.measure.WaterOutletPileMeasurementActivity;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class CallbackAdapter implements androidx.concurrent.futures.l_2, function.ValueListener, CallProxy.Factory, ICallback, ActivityResultCallback, identify.PointIdentifyListener {
    // Selects which callback body runs; each instance serves one role.
    public final int type;
    /**
     * Each callback casts this object to the class its type expects, so a mismatched pair fails
     * with a ClassCastException only when the callback runs.
     */
    public final Object target;

    /**
     * Nothing checks that obj and i fit together here, so callers must pick a type whose branch
     * casts to obj's class.
     */
    public CallbackAdapter(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // identify.PointIdentifyListener
    public final void onPointIdentified(identify.IdentifiedPoint identifiedPoint, int i) {
        // Ignores type, so any adapter receiving this callback must hold a
        // PointIdentificationActivity.
        PointIdentificationActivity.applyViewPagerTabTitle((PointIdentificationActivity) this.target, identifiedPoint, i);
    }

    @Override // function.ValueListener
    public final Object apply(Object obj) {
        MiscUtils.checkNullObject(this.target);
        int i = ErrorState.initMarker;
        throw null;
    }

    @Override // com.hjq.http.model.CallProxy.Factory
    public final CallProxy create() {
        // Type 19 builds from a DownloadRequest, and every other type builds from an HttpRequest.
        // An adapter with type 0 therefore needs an HttpRequest target.
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 19:
                return DownloadRequest.f((DownloadRequest) obj);
            default:
                return HttpRequest.c((HttpRequest) obj);
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // Types 22 to 28 each pick one activity's handler. Type 25 and any value outside 22 to 28
        // fall through to the water outlet pile handler, so its target must be that activity.
        int i = this.type;
        Object target = this.target;
        switch (i) {
            case 22:
                ABCurveMeasurementActivity.handleActivityResult((ABCurveMeasurementActivity) target, (ActivityResult) obj);
                return;
            case 23:
                ABStraightLineMeasurementActivity.handleMeasurementResult((ABStraightLineMeasurementActivity) target, (ActivityResult) obj);
                return;
            case 24:
                GridMeasurementActivity.handleActivityResult((GridMeasurementActivity) target, (ActivityResult) obj);
                return;
            case 25:
            default:
                WaterOutletPileMeasurementActivity.handleActivityResult((WaterOutletPileMeasurementActivity) target, (ActivityResult) obj);
                return;
            case 26:
                PointMeasurementActivity.onPointMeasurementResult((PointMeasurementActivity) target, (ActivityResult) obj);
                return;
            case 27:
                PointMeasurementDetailActivity.onIdentificationResult((PointMeasurementDetailActivity) target, (ActivityResult) obj);
                return;
            case 28:
                PointStakeoutActivity.onStakeoutResult((PointStakeoutActivity) target, (ActivityResult) obj);
                return;
        }
    }

    @Override // androidx.concurrent.futures.l_2
    public final Object q(androidx.concurrent.futures.k_2 completer) {
        // Each branch either hands the completer to work that finishes later or stores it on the
        // target, then returns a string naming the operation.
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                SessionConfigUpdater sessionConfigUpdater = (SessionConfigUpdater) obj;
                // The work goes to the updater's own executor as a kind-1 runnable carrying the
                // completer, so this method returns before the work runs.
                sessionConfigUpdater.executor.execute(new app.core.TaskRunnable(1, sessionConfigUpdater, completer));
                return "updateSessionConfigAsync";
            case 1:
                AePreCaptureTask aePreCaptureTask = (AePreCaptureTask) obj;
                aePreCaptureTask.cameraControl.aePrecapture.trigger(completer);
                // The flag is set only after the trigger call has received the completer.
                aePreCaptureTask.captureState.triggered = true;
                return "AePreCapture";
            case 2:
                ((PostCaptureController) obj).cameraControl.postCapture.invoke();
                completer.a(null);
                return "invokePostCaptureFuture";
            case 3:
                ((ThreeAResultHolder) obj).completer = completer;
                return "waitFor3AResult";
            case 4:
                int marker = ScreenFlashTask.initMarker;
                ((AtomicReference) obj).set(new ScreenFlashUiCallback(completer, 0));
                return "OnScreenFlashUiApplied";
            case 5:
                ScreenFlashTask screenFlashTask = (ScreenFlashTask) obj;
                // Both paths call the completer with null, but the torch is turned on only when
                // the flash config asks for it.
                if (screenFlashTask.flashConfig.shouldEnableTorch()) {
                    androidx.camera.core.t0_2.a("Camera2CapturePipeline", "ScreenFlashTask#preCapture: enable torch");
                    screenFlashTask.cameraControl.enableTorchInternal(true);
                    completer.a(null);
                } else {
                    completer.a(null);
                }
                return "EnableTorchInternal";
            case 6:
                ((TorchController) obj).cameraControl.torchControl.enableTorch(completer, true);
                return "TorchOn";
            case 7:
                AePrecaptureTrigger aePrecaptureTrigger = (AePrecaptureTrigger) obj;
                // Same pattern as type 0, but with a kind-8 runnable on the trigger's executor.
                aePrecaptureTrigger.executor.execute(new app.core.TaskRunnable(8, aePrecaptureTrigger, completer));
                return "triggerAePrecapture";
            case 8:
            case 9:
            case 12:
            default:
                ((processing.SurfaceOutputImpl) obj).closeCompleter = completer;
                return "SurfaceOutputImpl close future complete";
            case 10:
                request.RequestCompleteListener requestCompleteListener = (request.RequestCompleteListener) obj;
                requestCompleteListener.completer = completer;
                // The label embeds the listener's string form.
                return "RequestCompleteListener[" + requestCompleteListener + "]";
            case 11:
                androidx.camera.core.y_2 cameraX = (androidx.camera.core.y_2) obj;
                repository.CameraRepository cameraRepository = cameraX.a;
                Object lock = cameraRepository.lock;
                listenable.ListenableFutureHolder shutdownFuture;
                // The choice of future and the changes to the camera map happen together under the
                // repository lock.
                synchronized (lock) {
                    // No cameras left: wait on a deinit already in progress, or on an immediate
                    // future if there is none.
                    if (((java.util.Map) cameraRepository.cameras).isEmpty()) {
                        Object pending = cameraRepository.deinitFuture;
                        if (((listenable.ListenableFutureHolder) pending) == null) {
                            shutdownFuture = futures.ImmediateFutures.immediateFuture(null);
                        } else {
                            shutdownFuture = (listenable.ListenableFutureHolder) pending;
                        }
                    } else {
                        // Reuse a pending deinit future, or create one from a type-13 adapter,
                        // which stores the completer on the repository (see case 13).
                        shutdownFuture = (listenable.ListenableFutureHolder) cameraRepository.deinitFuture;
                        if (shutdownFuture == null) {
                            shutdownFuture = com.bumptech.glide.e_2.z(new CallbackAdapter(cameraRepository, 13));
                            cameraRepository.deinitFuture = shutdownFuture;
                        }
                        ((Set) cameraRepository.releasingCameras).addAll(((java.util.Map) cameraRepository.cameras).values());
                        for (final androidx.camera.core.impl.H_2 camera : (Collection<androidx.camera.core.impl.H_2>) ((Map) cameraRepository.cameras).values()) {
                            // Each camera's release result gets a kind-25 runnable holding the
                            // repository and that camera, run on the default pool.
                            camera.release().addListener(new app.core.TaskRunnable(25, cameraRepository, camera), app.core2.ThreadPools.defaultExecutor());
                        }
                        ((java.util.Map) cameraRepository.cameras).clear();
                    }
                }
                // Once the chosen future finishes, a kind-11 runnable with the completer is
                // registered on cameraX.d.
                shutdownFuture.addListener(new app.core.TaskRunnable(11, cameraX, completer), cameraX.d);
                return "CameraX shutdownInternal";
            case 13:
                repository.CameraRepository cameraRepository2 = (repository.CameraRepository) obj;
                synchronized (cameraRepository2.lock) {
                    // Written under the same lock that case 11 holds while creating this adapter's
                    // future.
                    cameraRepository2.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
            case 14:
                processing.SettableFutureImpl settableFutureImpl = (processing.SettableFutureImpl) obj;
                settableFutureImpl.completer = completer;
                // The hashCode in the label helps tell instances apart.
                return "SettableFuture hashCode: " + settableFutureImpl.hashCode();
        }
    }

    @Override // com.cmcc.sy.hap.sdk.ICallback
    public final void rtcmConsumer(byte[] data, Integer first, Integer second) {
        // Ignores type and passes the bytes and both integers unchanged to the target's static
        // consumer.
        CMCCDiffSdk.consumeRtcm((CMCCDiffSdk) this.target, data, first, second);
    }
}
