/*
 * Implements five callback interfaces with one kind and target pair, casting target on each call
 * to whatever the chosen branch needs. The methods a, apply and onActivityResult branch on kind: 0
 * has its own case and any other value takes the default. onLongClick and create ignore kind and
 * always cast target the same way. An instance therefore works only for the interfaces whose
 * expected target type it was built with.
 */
package com.valledor.rtksurvey.activity.project;

import futures.ImmediateFutures;
import futures.PhaseStatusUpdater;
import futures.RelationInfo;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.impl.j0_2;
import androidx.camera.core.impl.k0_2;
import androidx.camera.core.n0_2;
import androidx.camera.core.t0_2;
import androidx.camera.core.v0_2;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.concurrent.futures.n_2;

import com.bumptech.glide.e_2;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.valledor.rtksurvey.base.BaseOutdoorNavDataItemActivity;

import concurrent.ListenableFutureHolder;

import app.core.TaskRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import capture.SessionConfigUpdater;
import capture.ThreeAResultHolder;
import app.capture.ViewTypeProvider;
import capture.ZslControl;
import capture.ZslTimeoutTask;

/* Shared callback whose behaviour for each interface is chosen by kind. */
public final class MultiActionCallback implements ActivityResultCallback, BaseQuickAdapter.OnItemLongClickListener,
        EventListener.Factory, PhaseStatusUpdater, j0_2 {
    /**
     * 0 picks the first case in each branching method; any other value, not just 1, takes the
     * default.
     */
    public final int kind;
    public final Object target;

    public MultiActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.camera.core.impl.j0_2
    public final void a(k0_2 reader) {
        switch (this.kind) {
            case 0:
                ZslControl zslControl = (ZslControl) this.target;
                // getClass acts here only as a null check: a null target throws
                // NullPointerException before reader.c is called.
                zslControl.getClass();
                try {
                    n0_2 image = reader.c();
                    if (image != null) {
                        zslControl.imageBuffer.enqueue(image);
                        return;
                    }
                    return;
                } catch (IllegalStateException e) {
                    t0_2.b("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.getMessage());
                    return;
                }
            default:
                v0_2 receiver = (v0_2) this.target;
                // receiver.c is incremented while synchronized on receiver.a, and receiver.g is
                // called only after that block exits.
                synchronized (receiver.a) {
                    receiver.c++;
                }
                receiver.g(reader);
                return;
        }
    }

    @Override // com.chad.library.adapter4.BaseQuickAdapter.OnItemLongClickListener
    public boolean onLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Ignores kind and returns the data-item handler's result as the long-click outcome.
        return BaseOutdoorNavDataItemActivity.onDataItemLongClick((BaseOutdoorNavDataItemActivity) this.target, baseQuickAdapter, view, position);
    }

    @Override // futures.PhaseStatusUpdater
    public ListenableFutureHolder apply(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ZslTimeoutTask zslTimeoutTask = (ZslTimeoutTask) target;
                Boolean bool = (Boolean) obj;
                zslTimeoutTask.getClass();
                ListenableFutureHolder future;
                // Boolean.TRUE.equals treats null as false, so both null and FALSE return an
                // immediate future holding null.
                if (Boolean.TRUE.equals(bool)) {
                    long timeoutNanos = zslTimeoutTask.timeoutNanos;
                    ViewTypeProvider viewTypeProvider = new ViewTypeProvider(2);
                    // The conversion truncates: 1,500,000 ns becomes 1 ms and 999,999 ns becomes
                    // 0.
                    long timeoutMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos);
                    ThreeAResultHolder resultHolder = new ThreeAResultHolder(viewTypeProvider);
                    SessionConfigUpdater sessionConfigUpdater = zslTimeoutTask.sessionConfigUpdater;
                    // The holder is registered with the updater before the kind-7 TaskRunnable is
                    // attached to its future, and that task runs on the updater's executor once
                    // the future completes.
                    sessionConfigUpdater.addResultListener(resultHolder);
                    TaskRunnable callbackTask = new TaskRunnable(7, sessionConfigUpdater, resultHolder);
                    Executor executor = sessionConfigUpdater.executor;
                    n_2 resultFuture = resultHolder.future;
                    resultFuture.addListener(callbackTask, executor);
                    // The returned holder comes from e_2.z, given the millisecond timeout, the
                    // holder's future and the task's own executor.
                    future = e_2.z(new RelationInfo(timeoutMillis, resultFuture, zslTimeoutTask.executor));
                } else {
                    future = ImmediateFutures.immediateFuture(null);
                }
                return future;
            default:
                return ProcessCameraProvider.a(obj, (Function1) target);
        }
    }

    @Override // okhttp3.EventListener.Factory
    public EventListener create(Call call) {
        // Ignores kind: every call casts target to EventListener and returns what Util.a gives for
        // it and the call.
        return Util.a((EventListener) this.target, call);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                // ActivityResult is cast inside each branch, so any other payload type throws
                // ClassCastException there.
                CoordinateCalibrationActivity.onCalibrationActivityResult((CoordinateCalibrationActivity) target, (ActivityResult) obj);
                return;
            default:
                CoordinateConversionActivity.onConversionActivityResult((CoordinateConversionActivity) target, (ActivityResult) obj);
                return;
        }
    }
}
