/*
 * Carries three untyped arguments and an int task type in one Runnable. run switches on the type,
 * casts the arguments to what that task needs, and either does the work inline or forwards the
 * arguments to a static helper. Casts happen only inside run, so arguments that do not match the
 * task type fail with ClassCastException when the task runs, not when it is built. Every task type
 * outside 0 to 28 falls to the default branch.
 */
package app.capture;

import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;
import com.hjq.http.EasyLog;
import com.hjq.http.request.HttpRequest;
import com.valledor.appmodule.entity.MiscUtils;
import com.valledor.common.helper.InputManagerHelper;
import com.valledor.common.interfaces.WebViewControllerImpl;
import com.valledor.geotools.android.tri.TriangulationFactory;
import com.valledor.rtksurvey.activity.measure.TerrainAnalysisMeasurementActivity;
import com.valledor.rtksurvey.activity.measure.TerrainAnalysisMeasurementActivity$initTerrainBuilder$1$1;
import com.valledor.rtksurvey.activity.measure.TerrainAnalysisMeasurementPreviewActivity;
import com.valledor.rtksurvey.activity.measure.TerrainAnalysisMeasurementPreviewActivity$initTerrainBuilder$1$1;
import com.valledor.terrainmapper.TerrainBuilder;

import app.base.ValueHolder;
import app.compat.CaptureRequestListener;
import app.core2.ThreadPools;
import app.database.TransactionCallback;
import app.emoji.EmojiFontConfig;
import app.emoji.EmojiFontLoadTask;
import app.emoji.FontMetadataLoader;
import app.emoji.LoaderCallbackWrapper;
import app.futures.ListenableFutureHolder;
import app.loading.LoadCallback;
import app.observable.ObservableState;
import app.preview.EntryConsumer;
import app.preview.RunGate;
import app.preview.SurfaceReleaseListener;
import app.state.RunSwitch;
import app.surface.SurfaceRequestCallback;
import app.surface.SurfaceViewPreview;
import app.tasks.Result2;
import app.workaround.RequestMonitor;

import io.objectbox.BoxStore;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineManager$createOfflineRegion$1;
import org.maplibre.android.offline.OfflineManager$getOfflineRegion$1;
import org.maplibre.android.offline.OfflineManager$listOfflineRegions$1;
import org.maplibre.android.offline.OfflineManager$mergeOfflineDatabaseFiles$1;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegion$delete$1;
import org.maplibre.android.offline.OfflineRegion$getStatus$1;

public final class RunnableDispatcher implements Runnable {
    public final int taskType;
    /**
     * The three arguments are positional: each case gives first, second and third its own meaning
     * and cast, so callers must pass them in the order that case reads.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public RunnableDispatcher(Object first, Object second, Object third, int taskType) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            // Registers a capture callback together with the executor it is to be called on.
            // Adding a callback already in the set leaves the set unchanged while put replaces its
            // executor, so the last executor registered wins.
            case 0:
                SessionConfigUpdater sessionUpdater = (SessionConfigUpdater) this.first;
                Executor callbackExecutor = (Executor) this.second;
                androidx.camera.core.impl.j_2 captureCallback = (androidx.camera.core.impl.j_2) this.third;
                CaptureCallbackSet callbackSet = sessionUpdater.captureCallbackSet;
                ((Set) callbackSet.callbacks).add(captureCallback);
                ((Map) callbackSet.callbackExecutors).put(captureCallback, callbackExecutor);
                return;
            // Triggers the screen flash UI with a deadline three seconds ahead, then completes the
            // completer with null at once, without waiting on the flash listener.
            case 1:
                ScreenFlashTask screenFlashTask = (ScreenFlashTask) this.first;
                AtomicReference listenerRef = (AtomicReference) this.second;
                androidx.concurrent.futures.k_2 completer = (androidx.concurrent.futures.k_2) this.third;
                androidx.camera.core.t0_2.a("Camera2CapturePipeline",
                        "ScreenFlashTask#preCapture: invoking applyScreenFlashUi");
                long currentTimeMillis = System.currentTimeMillis();
                // Example: with currentTimeMillis at 10,000, the deadline is 10,000 + 3,000 =
                // 13,000 ms.
                long expirationTimeMillis = TimeUnit.SECONDS.toMillis(3L) + currentTimeMillis;
                // The listener is read from the reference when the task runs, so one stored after
                // the task was created is still used. An empty reference passes null.
                androidx.camera.core.g0_2 flashListener = (androidx.camera.core.g0_2) listenerRef.get();
                screenFlashTask.screenFlash.apply(expirationTimeMillis, flashListener);
                completer.a(null);
                return;
            case 2:
                // Always fails with a NullPointerException.
                throw null;
            // Logs that the request listener is done and removes its future from the monitor's
            // pending requests, the only state this case changes.
            case 3:
                RequestMonitor requestMonitor = (RequestMonitor) this.first;
                CaptureRequestListener requestListener = (CaptureRequestListener) this.second;
                ListenableFutureHolder requestFuture = (ListenableFutureHolder) this.third;
                Log.d("RequestMonitor", "RequestListener " + requestListener + " done " + requestMonitor);
                requestMonitor.pendingRequests.remove(requestFuture);
                return;
            // Keeps F on the main looper. Off that looper, the same three arguments are reposted
            // as a new type 4 task to ThreadPools.mainThreadExecutor, which checks the looper
            // again when it runs. On the main looper, F gets null as its third argument.
            case 4:
                androidx.camera.core.h0_2 useCase = (androidx.camera.core.h0_2) this.first;
                Executor listenerExecutor = (Executor) this.second;
                androidx.camera.core.b0_2 useCaseListener = (androidx.camera.core.b0_2) this.third;
                // Comparing loopers by identity works because there is one main looper. A thread
                // without a looper gets null from myLooper and also takes the repost path.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    ThreadPools.mainThreadExecutor().execute(new RunnableDispatcher(useCase, listenerExecutor, useCaseListener, 4));
                    return;
                } else {
                    useCase.F(listenerExecutor, useCaseListener, null);
                    return;
                }
            // Swaps a LiveData observer: the old one, when not null, is removed before the new one
            // is added with observeForever, which keeps it active until it is removed. LiveData
            // requires both calls on the main thread and throws IllegalStateException otherwise.
            case 5:
                ObservableState observableState = (ObservableState) this.first;
                androidx.camera.core.impl.m0_2 oldObserver = (androidx.camera.core.impl.m0_2) this.second;
                androidx.camera.core.impl.m0_2 newObserver = (androidx.camera.core.impl.m0_2) this.third;
                if (oldObserver != null) {
                    ((MutableLiveData) observableState.liveData).removeObserver(oldObserver);
                }
                ((MutableLiveData) observableState.liveData).observeForever(newObserver);
                return;
            // Runs exactly one of the two runnables on the current thread. The gate's open flag is
            // read at run time, not when the task was built.
            case 6:
                RunGate runGate = (RunGate) this.first;
                Runnable whenOpen = (Runnable) this.second;
                Runnable whenClosed = (Runnable) this.third;
                if (runGate.open) {
                    whenOpen.run();
                    return;
                } else {
                    whenClosed.run();
                    return;
                }
            case 7:
                MiscUtils.checkNullObject(((ValueHolder) this.first).value);
                // Always fails with a NullPointerException.
                throw null;
            // All of the work is in linkConsumer; this case only casts and forwards the consumer
            // and the map entry.
            case 8:
                ((ConsumerRegistry) this.first).linkConsumer((EntryConsumer) this.second, (Map.Entry) this.third);
                return;
            // Same choice as case 6, keyed on the switch's switchedOn flag.
            case 9:
                RunSwitch runSwitch = (RunSwitch) this.first;
                Runnable whenOn = (Runnable) this.second;
                Runnable whenOff = (Runnable) this.third;
                if (runSwitch.switchedOn) {
                    whenOn.run();
                    return;
                } else {
                    whenOff.run();
                    return;
                }
            // Installs a new surface request on the SurfaceView preview's callback after first
            // closing the request the callback currently holds.
            case 10:
                SurfaceViewPreview surfacePreview = (SurfaceViewPreview) this.first;
                androidx.camera.core.U0_2 surfaceRequest = (androidx.camera.core.U0_2) this.second;
                SurfaceReleaseListener releaseListener = (SurfaceReleaseListener) this.third;
                SurfaceRequestCallback surfaceCallback = surfacePreview.surfaceCallback;
                surfaceCallback.closeCurrentRequest();
                // A set discard flag consumes only this one request: the flag is cleared, c is
                // called on the request and a(null) on its i field, and the callback keeps no
                // reference to it.
                if (surfaceCallback.discardNextRequest) {
                    surfaceCallback.discardNextRequest = false;
                    surfaceRequest.c();
                    surfaceRequest.i.a(null);
                    return;
                } else {
                    // Otherwise the callback takes over the request, its release listener and its
                    // size. surfaceProvided is reset so that the new request still needs a
                    // surface.
                    surfaceCallback.surfaceRequest = surfaceRequest;
                    surfaceCallback.releaseListener = releaseListener;
                    Size size = surfaceRequest.b;
                    surfaceCallback.targetSize = size;
                    surfaceCallback.surfaceProvided = false;
                    // When tryToComplete returns false, the SurfaceView holder is fixed to the
                    // requested size, for example 1280 by 720, and completion waits for the new
                    // surface.
                    if (!surfaceCallback.tryToComplete()) {
                        androidx.camera.core.t0_2.a("SurfaceViewImpl", "Wait for new Surface creation.");
                        surfaceCallback.preview.surfaceView.getHolder().setFixedSize(size.getWidth(), size.getHeight());
                        return;
                    }
                    return;
                }
            // Starts emoji font metadata loading on the given executor. The config comes from the
            // task's context, the loader's executor is replaced under the loader's lock, and load
            // reports through a wrapper holding both the callback and the executor.
            case 11:
                EmojiFontLoadTask loadTask = (EmojiFontLoadTask) this.first;
                LoadCallback loadCallback = (LoadCallback) this.second;
                ThreadPoolExecutor loaderExecutor = (ThreadPoolExecutor) this.third;
                try {
                    EmojiFontConfig fontConfig = com.bumptech.glide.d.a(loadTask.context);
                    // A null config is turned into a RuntimeException so it takes the same failure
                    // path as errors from the lookup or from load.
                    if (fontConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader metadataLoader = (FontMetadataLoader) fontConfig.metadataLoader;
                    synchronized (metadataLoader.lock) {
                        metadataLoader.executor = loaderExecutor;
                    }
                    fontConfig.metadataLoader.load(new LoaderCallbackWrapper(loadCallback, loaderExecutor));
                    return;
                } catch (Throwable th) {
                    loadCallback.onFailed(th);
                    loaderExecutor.shutdown();
                    return;
                }
            // Cases 12 to 18 only cast their three arguments and pass them, in field order, to one
            // static helper each. The work is done in those helpers.
            case 12:
                com.aliyun.emas.apm.crash.g1_2.b((Callable) this.first, (Executor) this.second, (Result2) this.third);
                return;
            case 13:
                TrailingLoadStateAdapter.c((androidx.recyclerview.widget.B0_2) this.first, (TrailingLoadStateAdapter) this.second, (RecyclerView) this.third);
                return;
            case 14:
                EasyLog.f((HttpRequest) this.first, (String) this.second, (String) this.third);
                return;
            case 15:
                InputManagerHelper.hideSoftInput((View) this.first, (InputManagerHelper) this.second, (ViewGroup) this.third);
                return;
            case 16:
                WebViewControllerImpl.evaluateScript$lambda3((String) this.first, (WebViewControllerImpl) this.second, (Function1) this.third);
                return;
            case 17:
                TerrainAnalysisMeasurementActivity$initTerrainBuilder$1$1.applyVolume((TerrainAnalysisMeasurementActivity) this.first, (TerrainBuilder) this.second, (TriangulationFactory.Volume) this.third);
                return;
            case 18:
                TerrainAnalysisMeasurementPreviewActivity$initTerrainBuilder$1$1.applyVolume((TerrainAnalysisMeasurementPreviewActivity) this.first, (TerrainBuilder) this.second, (TriangulationFactory.Volume) this.third);
                return;
            // Runs the callable through the store's e and reports to the optional transaction
            // callback. On success it passes the result with a null error; on failure it passes a
            // null result with the error.
            case 19:
                BoxStore boxStore = (BoxStore) this.first;
                Callable callable = (Callable) this.second;
                TransactionCallback txCallback = (TransactionCallback) this.third;
                try {
                    Object result = boxStore.e(callable);
                    if (txCallback != null) {
                        txCallback.txFinished(result, null);
                        return;
                    }
                    return;
                } catch (Throwable callbackError) {
                    if (txCallback != null) {
                        txCallback.txFinished(null, callbackError);
                        return;
                    }
                    return;
                }
            // Cases 20 to 28 and the default each forward an offline manager or region, its
            // callback, and either a String or region data to one static helper. Create, get, list
            // and merge each have a String helper and a region helper, while delete and status
            // have only a String helper here.
            case 20:
                OfflineManager$createOfflineRegion$1.a((OfflineManager) this.first, (OfflineManager.CreateOfflineRegionCallback) this.second, (String) this.third);
                return;
            case 21:
                OfflineManager$createOfflineRegion$1.b((OfflineManager) this.first, (OfflineManager.CreateOfflineRegionCallback) this.second, (OfflineRegion) this.third);
                return;
            case 22:
                OfflineManager$getOfflineRegion$1.a((OfflineManager) this.first, (OfflineManager.GetOfflineRegionCallback) this.second, (OfflineRegion) this.third);
                return;
            case 23:
                OfflineManager$getOfflineRegion$1.c((OfflineManager) this.first, (OfflineManager.GetOfflineRegionCallback) this.second, (String) this.third);
                return;
            case 24:
                OfflineManager$listOfflineRegions$1.a((OfflineManager) this.first, (OfflineManager.ListOfflineRegionsCallback) this.second, (OfflineRegion[]) this.third);
                return;
            case 25:
                OfflineManager$listOfflineRegions$1.b((OfflineManager) this.first, (OfflineManager.ListOfflineRegionsCallback) this.second, (String) this.third);
                return;
            case 26:
                OfflineManager$mergeOfflineDatabaseFiles$1.b((OfflineManager) this.first, (OfflineManager.MergeOfflineRegionsCallback) this.second, (String) this.third);
                return;
            case 27:
                OfflineManager$mergeOfflineDatabaseFiles$1.a((OfflineManager) this.first, (OfflineManager.MergeOfflineRegionsCallback) this.second, (OfflineRegion[]) this.third);
                return;
            case 28:
                OfflineRegion$delete$1.b((OfflineRegion) this.first, (OfflineRegion.OfflineRegionDeleteCallback) this.second, (String) this.third);
                return;
            // Every task type not listed above lands here, so an unknown value is cast as an
            // offline region status callback.
            default:
                OfflineRegion$getStatus$1.a((OfflineRegion) this.first, (OfflineRegion.OfflineRegionStatusCallback) this.second, (String) this.third);
                return;
        }
    }
}
