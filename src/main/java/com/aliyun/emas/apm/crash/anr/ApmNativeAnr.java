/*
 * Turns native ANR signals into reports to a Java handler. After initialize has set up the native
 * side on the main thread, native code calls onANRSignal when a signal arrives and
 * onAnrTraceDumped once the trace is written. The first confirms a real ANR from an overdue
 * main-thread message or by polling ActivityManager error states. handleAnr reports only when both
 * static flags are set, so the two callbacks may finish in either order. All of this state is
 * static and shared by every instance.
 */
package com.aliyun.emas.apm.crash.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.Keep;

import com.aliyun.emas.apm.crash.internal.CrashAnalysisAnrHandler;
import com.aliyun.emas.apm.crash.internal.Logger;
import com.aliyun.emas.apm.lifecycle.AppLifecycleSubject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class ApmNativeAnr {

    private static final int ANR_JUDGE_MAX_TIME = 15000;//ms

    /**
     * The value is negative because it is compared with the head message's due time minus the
     * current time: a message overdue by more than 4 s in the foreground, or 10 s in the
     * background, counts as blocked.
     */
    private static final long FOREGROUND_MSG_THRESHOLD = -4000L;//ms
    private static final long BACKGROUND_MSG_THRESHOLD = -10000L;//ms
    private static final int CHECK_ANR_STATE_INTERVAL = 500;//ms
    private static final int CHECK_ERROR_STATE_COUNT = 30;// * CHECK_ANR_STATE_INTERVAL = 15 seconds
    private static final String ANR_JUDGE_THREAD_NAME = "ANR-Judge-Thread";
    private static final String ANR_CHECK_STATE_THREAD_NAME = "Check-ANR-Check-State-Thread";

    private static Context context;

    private static volatile boolean anrDetected;

    private static volatile boolean anrPrinted;

    private static CrashAnalysisAnrHandler anrHandler;


    private static String sAnrTracePath = null;


    /**
     * Set once by the static block; if the library failed to load, initialize returns false and
     * calls no native method.
     */
    private static final boolean LIB_ANR_LOADED;

    static {
        boolean isLibLoaded = false;
        try {
            System.loadLibrary("crashlytics-anr");
            isLibLoaded = true;
        } catch (UnsatisfiedLinkError ignored) {
        }
        LIB_ANR_LOADED = isLibLoaded;
    }


    /**
     * Per instance: the first initialize on an object installs the native signal handling, and
     * later calls only switch the trace path.
     */
    private AtomicBoolean inited = new AtomicBoolean(false);

    public ApmNativeAnr(Context context) {
        ApmNativeAnr.context = context.getApplicationContext();
    }

    @Keep
    private native void initSignal(String anrLevelPath, String anrTimePath);

    @Keep
    private native void setAnrTracePath(String tracePath);


    public boolean initialize(final String anrLogPath) {
        if (!LIB_ANR_LOADED)
            return false;
        // The native setup and the flag reset run later on the main thread, so true means only
        // that the work was posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sAnrTracePath = anrLogPath;
                if (inited.compareAndSet(false, true)) {
                    initSignal(anrLogPath, "");
                } else {
                    setAnrTracePath(anrLogPath);
                }
                anrDetected = false;
                anrPrinted = false;
            }
        });
        return true;
    }


    private static synchronized void handleAnr() {
        // Both flags must be true, and they are cleared before the handler runs, so each detected
        // ANR is reported once.
        if (anrDetected && anrPrinted) {
            anrDetected = false;
            anrPrinted = false;
            if (anrHandler != null) {
                anrHandler.onArnDetected(sAnrTracePath);
            }
        }
    }

    private static boolean isMainThreadBlocked() {
        try {
            MessageQueue msgQueue = Looper.getMainLooper().getQueue();
            Class clazz = msgQueue.getClass();
            // Reads the head of the queue by reflection; any exception falls through to "not
            // blocked".
            Field msgField = clazz.getDeclaredField("mMessages");
            msgField.setAccessible(true);
            Message msg = (Message) msgField.get(msgQueue);
            if (null != msg) {
                long  when = msg.getWhen();
                // Messages queued at the front carry a due time of 0, which leaves no delay to
                // measure.
                if(0 == when){
                    return false;
                }
                // Example: a message due at 10000 with the time now 15000 gives -5000. That is
                // below -4000, so the thread counts as blocked in the foreground, but not below
                // -10000, so it does not count as blocked in the background.
                long result = when - SystemClock.uptimeMillis();
                return result < (AppLifecycleSubject.getInstance().isBackground() ? BACKGROUND_MSG_THRESHOLD : FOREGROUND_MSG_THRESHOLD);
            }
        } catch (Exception ignored) {
        }
        return false;
    }


    /**
     * ANR regular Check:
     * (1) 如果主线程有超时任务 -> just ANR ( >=4s foreground; >=10s background )
     * (2) 否则 开启一个子线程去 循环检查 ActivityManager 中的 ANR ErrorState 如果在 15s 内找到 -> just ANR.
     */
    private static void judgeRealAnr() {
        if (isMainThreadBlocked()) {
            anrDetected = true;
            handleAnr();
        } else {
            // Polling runs on its own thread, so the judgement thread, and with it the latch in
            // onANRSignal, finishes without waiting for the polling.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkAnrStateCycle();
                }
            }, ANR_CHECK_STATE_THREAD_NAME).start();
        }
    }

    private static void checkAnrStateCycle() {
        int tryCnt = 0;
        // At most 30 checks 500 ms apart, about 15 s in all; any throwable, including an
        // interrupted sleep, ends polling quietly.
        while (tryCnt++ < CHECK_ERROR_STATE_COUNT) {
            try {
                if (checkAnrState()) {
                    anrDetected = true;
                    handleAnr();
                    return;
                }
                Thread.sleep(CHECK_ANR_STATE_INTERVAL);
            } catch (Throwable thr) {
                return;
            }
        }
    }

    private static boolean checkAnrState() {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.ProcessErrorStateInfo> processesInErrorState = manager.getProcessesInErrorState();
            if (processesInErrorState == null) return false;
            for (ActivityManager.ProcessErrorStateInfo info : processesInErrorState) {
                // A not-responding entry from another uid ends this check as false; it is not
                // skipped.
                if (info.uid != Process.myUid() && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    Logger.getLogger().i("maybe received other apps ANR signal");
                    return false;
                }
                if (info.pid != Process.myPid() || info.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) continue;
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }


    /**
     * Called from native code when an ANR signal is received; waits at most
     * ANR_JUDGE_MAX_TIME for the judgement thread.
     */
    @Keep
    private static void onANRSignal() {
        final CountDownLatch anrcausingLatch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                judgeRealAnr();
                anrcausingLatch.countDown();
            }
        }, ANR_JUDGE_THREAD_NAME).start();

        try {
            anrcausingLatch.await(ANR_JUDGE_MAX_TIME, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }
    }

    @Keep
    private static void onAnrTraceDumped() {
        // If detection has not yet set anrDetected, handleAnr does nothing here and the report
        // comes when detection completes.
        anrPrinted = true;
        handleAnr();
    }


    public void setAndHandler(CrashAnalysisAnrHandler anrHandler) {
        ApmNativeAnr.anrHandler = anrHandler;
    }
}
