/*
 * Gathers many small callbacks behind one class. It implements several single-method interfaces,
 * such as list item clicks, future transforms, future completer attachment, database queries and
 * deferred or HTTP factories. Every method reads the same three final fields: a selector, a target
 * and a payload. Methods with several cases switch on the selector to decide how to cast target
 * and payload. A caller must build the instance with the selector and object types that the method
 * it will be invoked through expects, because the same selector number means different things in
 * different methods.
 */
package com.valledor.rtksurvey.activity.device;

import android.content.Context;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;

import androidx.camera.core.S0_2;
import androidx.camera.core.T0_2;
import androidx.camera.core.U0_2;
import androidx.camera.core.impl.S_2;
import androidx.camera.core.impl.Y_2;
import androidx.camera.core.impl.Z_2;
import androidx.camera.core.k_2;
import androidx.camera.core.t0_2;
import androidx.camera.core.w_2;
import androidx.camera.core.y_2;
import androidx.camera.lifecycle.ProcessCameraProvider;

import app.capture.CaptureSessionController;
import app.capture.CaptureTaskRunner;
import app.capture.RunnableDispatcher;
import app.capture.ScreenFlashTask;
import app.capture.StillCaptureRequest;
import app.capture.StillCaptureTask;
import app.capture.SurfaceSessionOpener;
import app.capture.ZoomCaptureHandler;
import app.core.ImageProcessorRunner;
import app.core2.ThreadPools;

import com.aliyun.emas.apm.inject.Deferred;
import com.aliyun.emas.apm.inject.Provider;
import com.aliyun.emas.apm.settings.Settings;
import com.aliyun.emas.apm.settings.SettingsController;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.google.android.gms.internal.ads.ts;
import com.hjq.http.model.CallProxy;
import com.hjq.http.request.HttpRequest;
import com.valledor.rtksurvey.adapter.BtDeviceAdapter;
import com.valledor.rtksurvey.adapter.RtkSettingAdapter;

import concurrent.ListenableFutureHolder;

import dbexec.DbQueryFunction;

import dbindex.IndexInfo;

import futures.AsyncTransform;
import futures.FailedFuture;
import futures.ImmediateFutures;
import futures.SettledFuture;
import futures.TimeoutFutureResolver;

import geom.Geometry;

import imagecapture.CapturePipeline;
import imagecapture.CaptureRequestHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import jsqlite.Stmt;

import preview.SurfaceResultCallback;
import preview.TextureViewPreview;

import processing.CaptureProcessor;
import processing.FrameRenderer;
import processing.RendererHolder;

import render.InputFormat;
import render.ThreadChecks;

import sqlite.DatabaseHandle;
import sqlite.QueryCursor;
import sqlite.SqliteConnection;

import tasks.SuccessListener;
import tasks.TaskSource;

public final class MultiTaskDispatcher implements BaseQuickAdapter.OnItemClickListener, AsyncTransform, androidx.concurrent.futures.l_2, T0_2, Deferred.DeferredHandler, com.aliyun.emas.apm.crash.ndk.a_2.a_3, SuccessListener, CallProxy.Factory, DbQueryFunction {
    /**
     * Picks the branch inside apply, runQuery, onClick and q. The numbers overlap between methods:
     * 0 in apply opens a capture session, while 0 in q submits a still capture. A selector
     * therefore only has meaning together with the interface it is called through.
     */
    public final int selector;
    /**
     * Target and payload are the first and second context objects for the chosen branch. Their
     * runtime types differ per branch, and they are cast without checks, so a wrong pairing fails
     * with ClassCastException only when the callback fires.
     */
    public final Object target;
    public final Object payload;

    @Override
    public void onSuccess(Object settings) {
        // Ignores the selector and forwards the stored task source, the string payload and the
        // delivered settings object to a static SettingsController method.
        SettingsController.b((TaskSource) this.target, (String) this.payload, (Settings) settings);
    }

    @Override
    public void a() {
        ((com.aliyun.emas.apm.crash.ndk.a_2) this.target).a((String) this.payload);
    }

    /**
     * Chooses the renderer's input format for this result. YUV is used only when both the
     * request-side check and the result-side flag are true; otherwise the format is DEFAULT.
     * Before any change, ThreadChecks requires the renderer to be initialised and the call to come
     * from its render thread.
     */
    @Override
    public void a(S0_2 captureResult) {
        RendererHolder holder = (RendererHolder) this.target;
        U0_2 surfaceRequest = (U0_2) this.payload;
        InputFormat mode = InputFormat.DEFAULT;
        if (surfaceRequest.c.a() && ((k_2) captureResult).d) {
            mode = InputFormat.YUV;
        }
        FrameRenderer renderer = holder.renderer;
        ThreadChecks.checkState(renderer.initState, true);
        ThreadChecks.checkThread((Thread) renderer.renderThread);
        // Reload runs only when the format actually changes, so repeated results with the same
        // format leave the renderer untouched.
        if ((InputFormat) renderer.inputFormat != mode) {
            renderer.inputFormat = mode;
            renderer.reload(renderer.state);
        }
    }

    /**
     * Arguments are taken in selector, target, payload order with no validation, so type
     * mismatches show up only when a callback runs.
     */
    public MultiTaskDispatcher(final int selector, final Object target, final Object payload) {
        this.selector = selector;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Runs as a step chained after an earlier future. Selector 0 prepares the controller and opens
     * its session. Selector 1 wraps the payload future with a three-second timeout. Selector 2
     * validates the surfaces obtained. Any other value starts a capture using settings read from
     * the first request.
     */
    @Override
    public ListenableFutureHolder apply(final Object input) {
        switch (this.selector) {
            case 0: {
                final CaptureSessionController controller = (CaptureSessionController) this.target;
                final Z_2 z_2 = (Z_2) this.payload;
                final Void void1 = (Void) input;
                // prepare() and the payload call both run before openSession(), and the future
                // returned is the one openSession produces.
                controller.prepare();
                z_2.a();
                return controller.openSession();
            }
            case 1: {
                final ScreenFlashTask flashTask = (ScreenFlashTask) this.target;
                final ListenableFutureHolder future = (ListenableFutureHolder) this.payload;
                // Three seconds becomes 3000 ms for the timeout resolver, which is given the flash
                // task's executor.
                final long toMillis = TimeUnit.SECONDS.toMillis(3L);
                return com.bumptech.glide.e_2.z(new TimeoutFutureResolver(toMillis, future, flashTask.executor));
            }
            case 2: {
                final SurfaceSessionOpener opener = (SurfaceSessionOpener) this.target;
                final List list = (List) this.payload;
                // The code treats input and payload as index-aligned: the entry at position k of
                // the results belongs to payload element k.
                final List list2 = (List) input;
                t0_2.a("SyncCaptureSessionBase", "[" + opener + "] getSurface done with results: " + list2);
                SettledFuture result;
                // An empty result list fails with IllegalArgumentException. A null entry means a
                // surface was closed, and the failure names the payload element at the first
                // null's index; for example, results [s0, null, s2] report payload element 1. Only
                // when every entry is present does the list pass through as an immediate future.
                if (list2.isEmpty()) {
                    final IllegalArgumentException t = new IllegalArgumentException("Unable to open capture session without surfaces");
                    result = new FailedFuture(t);
                }
                else if (list2.contains(null)) {
                    final Y_2 y_2 = new Y_2((Z_2) list.get(list2.indexOf(null)), "Surface closed");
                    result = new FailedFuture(y_2);
                }
                else {
                    result = ImmediateFutures.immediateFuture(list2);
                }
                return result;
            }
            default: {
                final CaptureRequestHandler handler = (CaptureRequestHandler) this.target;
                final List list3 = (List) this.payload;
                final Void void2 = (Void) input;
                // Both integers are read from the first request in the payload list, each with the
                // literal 100 or 0 passed alongside its key. Later requests in the list are not
                // consulted here. requireNonNull makes a null value fail explicitly before
                // unboxing.
                final Integer integer = (Integer) ((S_2) list3.get(0)).b.h(S_2.j, 100);
                Objects.requireNonNull(integer);
                final int intValue = integer;
                final Integer integer2 = (Integer) ((S_2) list3.get(0)).b.h(S_2.i, 0);
                Objects.requireNonNull(integer2);
                final int intValue2 = integer2;
                final ZoomCaptureHandler s = ((CapturePipeline) handler.captureState.pipeline).captureHandler;
                ListenableFutureHolder f;
                // When the pipeline has no capture handler, the step does not throw. It returns a
                // failed future, so the error travels down the future chain to whoever awaits the
                // capture.
                if (s != null) {
                    final int intValue3 = intValue;
                    final int intValue4 = intValue2;
                    final CaptureProcessor processor = (CaptureProcessor) s.processor;
                    f = processor.capture(intValue3, intValue4);
                }
                else {
                    final Exception exception = new Exception("Failed to take picture: pipeline is not ready.");
                    f = new FailedFuture(exception);
                }
                return f;
            }
        }
    }

    /**
     * Performs database work on a connection. Selector 13 executes one statement, 14 executes with
     * bound parameters, 15 binds a geometry blob, and any other value collects index definitions.
     */
    @Override
    public Object runQuery(final org.hortonmachine.dbs.compat.m_2 connection) throws Exception {
        switch (this.selector) {
            case 13: {
                final org.hortonmachine.dbs.compat.a_2 db = (org.hortonmachine.dbs.compat.a_2) this.target;
                final String sql = (String) this.payload;
                try {
                    // A SQLException whose message contains both "index" and "already exists" is
                    // logged as a warning through the database object, so creating an index that
                    // is already there does not abort the caller.
                    final DatabaseHandle handle = ((SqliteConnection) connection).handle();
                    final Stmt prepare = handle.database.prepare(sql);
                    // try/finally closes the prepared statement even if step throws.
                    try {
                        prepare.step();
                    }
                    finally {
                        prepare.close();
                    }
                    return null;
                }
                catch (final SQLException ex) {
                    final String message = ex.getMessage();
                    if (message.contains("index") && message.contains("already exists")) {
                        db.logWarn(message);
                    }
                    else {
                        ex.printStackTrace();
                    }
                }
                return null;
            }
            case 14: {
                final String sql = (String) this.target;
                final Object[] values = (Object[]) this.payload;
                final SqliteConnection sqliteConnection = (SqliteConnection) connection;
                final Stmt prepare2 = sqliteConnection.database.prepare(sql);
                // Parameters bind 1-based, so values[0] goes to placeholder 1. Booleans become 1
                // or 0, while byte arrays, numbers and strings bind as themselves. Any other type,
                // including null, throws RuntimeException before the statement runs; for example,
                // a Character value fails at its position.
                for (int i = 0; i < values.length; ++i) {
                    final Object o = values[i];
                    if (o instanceof Boolean) {
                        prepare2.bind(i + 1, ((Boolean) o).booleanValue() ? 1 : 0);
                    }
                    else if (o instanceof byte[]) {
                        prepare2.bind(i + 1, (byte[]) o);
                    }
                    else if (o instanceof Double) {
                        prepare2.bind(i + 1, ((Double) o).doubleValue());
                    }
                    else if (o instanceof Float) {
                        prepare2.bind(i + 1, ((Float) o).floatValue());
                    }
                    else if (o instanceof Integer) {
                        prepare2.bind(i + 1, ((Integer) o).intValue());
                    }
                    else if (o instanceof Long) {
                        prepare2.bind(i + 1, ((Long) o).longValue());
                    }
                    else if (o instanceof Short) {
                        prepare2.bind(i + 1, ((Short) o).shortValue());
                    }
                    else {
                        if (!(o instanceof String)) {
                            throw new RuntimeException("Function not supported: setObject()");
                        }
                        prepare2.bind(i + 1, (String) o);
                    }
                }
                try {
                    prepare2.step();
                }
                finally {
                    prepare2.close();
                }
                return -1;
            }
            case 15: {
                final String sql = (String) this.target;
                final Geometry geometry = (Geometry) this.payload;
                final SqliteConnection sqliteConnection = (SqliteConnection) connection;
                final Stmt prepare3 = sqliteConnection.database.prepare(sql);
                // The geometry is serialised with toBinary and bound to the first placeholder of
                // the statement.
                prepare3.bind(1, geometry.toBinary());
                try {
                    prepare3.step();
                }
                finally {
                    prepare3.close();
                }
                return null;
            }
            default: {
                // The target is the query and the payload is the table name stamped on every
                // IndexInfo. Column 1 of each row is read as the index name, and column 2 as its
                // CREATE statement.
                final String sql = (String) this.target;
                final String tableName = (String) this.payload;
                final ArrayList<IndexInfo> list = new ArrayList<IndexInfo>();
                try {
                    final DatabaseHandle handle = ((SqliteConnection) connection).handle();
                    try (final QueryCursor cursor = handle.query(sql)) {
                        while (cursor.stmt.step()) {
                            final IndexInfo indexInfo = new IndexInfo(6);
                            final String indexName = cursor.getString(1);
                            indexInfo.tableName = tableName;
                            indexInfo.indexName = indexName;
                            final String createSql = cursor.getString(2);
                            // Rows with null CREATE text are skipped. So are statements that, once
                            // lowercased, start with neither "create index" nor "create unique
                            // index".
                            if (createSql != null) {
                                final String lowerCase = createSql.toLowerCase();
                                if (!lowerCase.startsWith("create index") && !lowerCase.startsWith("create unique index")) {
                                    continue;
                                }
                                // column list sits between the parentheses of the CREATE INDEX statement
                                final String[] split = createSql.split("\\(|\\)");
                                // For "CREATE INDEX idx ON pts (x, y)", splitting on parentheses
                                // gives ["CREATE INDEX idx ON pts ", "x, y"], because Java drops
                                // trailing empty strings. Element 1 then yields the columns "x"
                                // and "y" after trimming, and blank pieces are ignored.
                                for (final String element : split[1].split(",")) {
                                    final String trim = element.trim();
                                    if (trim.length() > 0) {
                                        ((List) indexInfo.columns).add(trim);
                                    }
                                }
                                // Uniqueness is read from the lowercased text, so UNIQUE written
                                // in any letter case sets the flag.
                                if (lowerCase.startsWith("create unique index")) {
                                    indexInfo.unique = true;
                                }
                                list.add(indexInfo);
                            }
                        }
                    }
                    return list;
                }
                catch (final SQLException ex) {
                    // A SQLException saying the query returns no ResultSet is tolerated and yields
                    // the rows collected so far, possibly none. Any other SQLException propagates
                    // to the caller.
                    if (!ex.getMessage().contains("query does not return ResultSet")) {
                        throw ex;
                    }
                }
                return list;
            }
        }
    }

    @Override
    public CallProxy create() {
        return HttpRequest.d((HttpRequest) this.target, this.payload);
    }

    @Override
    public void handle(final Provider provider) {
        com.aliyun.emas.apm.components.d.a((Deferred.DeferredHandler) this.target, (Deferred.DeferredHandler) this.payload, provider);
    }

    /**
     * Handles a list item click. Selector 0 sends it to the device-add screen along with the Bt
     * device adapter; any other value sends it to the settings screen. Target and payload swap
     * roles between the two cases: for 0 the target is the activity, otherwise it is the adapter.
     */
    @Override
    public void onClick(final BaseQuickAdapter adapter, final View view, final int position) {
        switch (this.selector) {
            case 0: {
                DeviceAddActivity.handleDeviceItemClick((DeviceAddActivity) this.target, (BtDeviceAdapter) this.payload, adapter, view, position);
                return;
            }
            default: {
                RtkSettingsActivity.onSettingItemClick((RtkSettingAdapter) this.target, (RtkSettingsActivity) this.payload, adapter, view, position);
                return;
            }
        }
    }

    /**
     * Attaches work to a future completer and returns a descriptive tag string. Each branch passes
     * the completer on to whatever will settle it later. Selectors 0, 1, 3, 4, 6 and 7 are handled
     * explicitly, and every other value, such as 2 or 5, is treated as a preview surface hand-off.
     */
    @Override
    public Object q(final androidx.concurrent.futures.k_2 completer) {
        switch (this.selector) {
            case 0: {
                final StillCaptureRequest request = (StillCaptureRequest) this.target;
                final CaptureTaskRunner runner = (CaptureTaskRunner) this.payload;
                // The completer is packed into the task given to the runner, so settling the
                // future is left to that task.
                runner.submit(new StillCaptureTask(request, completer));
                return "submitStillCapture";
            }
            case 1: {
                final ScreenFlashTask flashTask = (ScreenFlashTask) this.target;
                final AtomicReference atomicReference = (AtomicReference) this.payload;
                // Executes on the shared task executor; the flash task, the atomic reference and
                // the completer are handed to the dispatcher in its mode 1.
                ThreadPools.taskExecutor().execute(new RunnableDispatcher(flashTask, atomicReference, completer, 1));
                return "OnScreenFlashStart";
            }
            case 3: {
                final y_2 camera = (y_2) this.target;
                final Context context = (Context) this.payload;
                // The elapsed-realtime timestamp is taken before the work is queued and travels
                // with the completer to the camera's executor.
                final long elapsedRealtime = SystemClock.elapsedRealtime();
                final Executor executor;
                (executor = camera.d).execute(new w_2(camera, context, executor, 1, completer, elapsedRealtime));
                return "CameraX initInternal";
            }
            case 4: {
                final U0_2 surfaceRequest = (U0_2) this.target;
                final AtomicReference atomicReference2 = (AtomicReference) this.payload;
                // Nothing runs now. The completer is only published into the payload reference so
                // that code holding that reference can settle it later. The tag includes the
                // request's hash code to tell requests apart.
                atomicReference2.set(completer);
                return "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")";
            }
            case 6: {
                final ImageProcessorRunner processorRunner = (ImageProcessorRunner) this.target;
                final ts request = (ts) this.payload;
                ((Executor) processorRunner.executor).execute(new RunnableDispatcher(processorRunner, request, completer, 7));
                return "InternalImageProcessor#process " + request.hashCode();
            }
            case 7: {
                // Delegates entirely to ProcessCameraProvider and returns its result as the tag.
                return ProcessCameraProvider.c((ProcessCameraProvider) this.target, (y_2) this.payload, completer);
            }
            default: {
                final TextureViewPreview preview = (TextureViewPreview) this.target;
                final Surface surface = (Surface) this.payload;
                // Default branch: the surface goes to the preview's surface request with the
                // callback executor, and the completer is wrapped in the result callback passed
                // along with it.
                t0_2.a("TextureViewImpl", "Surface set on Preview.");
                preview.surfaceRequest.a(surface, ThreadPools.callbackExecutor(), new SurfaceResultCallback(completer, 1));
                return "provideSurface[request=" + preview.surfaceRequest + " surface=" + surface + "]";
            }
        }
    }
}
