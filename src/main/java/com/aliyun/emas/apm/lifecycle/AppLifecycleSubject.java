/*
 * Keeps a list of lifecycle observers and fans each activity callback handed to a dispatch method
 * out to all of them, in the order they were added. Alongside, it tracks created activities
 * through weak references, counts started activities, and keeps a foreground/background flag.
 * Observer adds and removes go through ObserverTask and are run on the main thread. The observer
 * list is copy-on-write, so each dispatch loop walks a snapshot that later adds or removes do not
 * alter. exitApp finishes every still-reachable tracked activity, newest first, and then kills the
 * process.
 */
package com.aliyun.emas.apm.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLifecycleSubject {

    public abstract static class InstanceHolder {
        private static final AppLifecycleSubject instance = new AppLifecycleSubject();

        public static AppLifecycleSubject getInstance() {
            return instance;
        }
    }

    /**
     * Holds WeakReference entries to activities, one per trackActivity call. Being weak, they do
     * not keep finished activities alive, and a collected activity leaves a reference that returns
     * null.
     */
    private final List activityRefs = new ArrayList();
    private final List<LifecycleObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Starts minus stops. For example, start A, start B and stop A leave 1.
     */
    private int activeCount = 0;
    /**
     * Only ever grows: one activity started three times adds 3.
     */
    private int totalCount = 0;
    /**
     * Starts true, so isBackground reports true until the first dispatchForeground.
     */
    private boolean background = true;

    private AppLifecycleSubject() {
    }

    public static AppLifecycleSubject getInstance() {
        return InstanceHolder.getInstance();
    }

    public static void attachObserver(AppLifecycleSubject subject, LifecycleObserver o) {
        subject.addToObservers(o);
    }

    public static void detachObserver(AppLifecycleSubject subject, LifecycleObserver o) {
        subject.removeFromObservers(o);
    }

    private void addToObservers(LifecycleObserver o) {
        observers.add(o);
    }

    /**
     * Compares thread identity with the main looper's thread.
     */
    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private void removeFromObservers(LifecycleObserver o) {
        observers.remove(o);
    }

    /**
     * On the main thread the list change happens before the caller returns. From any other thread
     * it is only posted, so addObserver or removeObserver can return before the list changes.
     */
    private void runOnMainThread(Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            // A new Handler on the main looper is made for each off-thread call.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(r);
        }
    }

    /**
     * Attach a LifecycleObserver to this subject in order to receive lifecycle updates
     *
     * @param o The object which is interested in the app events
     */
    public void addObserver(LifecycleObserver o) {
        // The list keeps duplicates, so adding the same observer twice delivers every event to it
        // twice. One removeObserver call drops only one of those copies.
        ObserverTask t = new ObserverTask(AppLifecycleSubject.this, o, 1);
        // Mode 1 makes ObserverTask attach the observer.
        runOnMainThread(t);
    }

    /**
     * Walks from the newest reference to the oldest. Cleared references and activities already
     * finishing or destroyed are skipped. The list is emptied before the process is killed.
     */
    public void exitApp() {
        for (int i = activityRefs.size() - 1; i >= 0; i--) {
            WeakReference weakReference = (WeakReference) activityRefs.get(i);
            Activity activity = (Activity) weakReference.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
        activityRefs.clear();
        android.os.Process.killProcess(android.os.Process.myPid());// 杀掉进程
        System.exit(0);
    }

    /**
     * @return the number of activities in the started state...
     */
    public int getActiveActivityCount() {
        return activeCount;
    }

    /**
     * @return the number of activities that have been displayed to the user...
     */
    public int getTotalActivityCount() {
        return totalCount;
    }

    public boolean isBackground() {
        return background;
    }

    /**
     * The activity is recorded before observers run, so exitApp can reach it later.
     */
    public void dispatchActivityCreated(final Activity activity, final Bundle savedInstanceState) {
        trackActivity(activity);
        for (LifecycleObserver o : this.observers) {
            o.onActivityCreated(activity, savedInstanceState);
        }
    }

    /**
     * The first reference pointing at this activity is dropped before observers are told.
     */
    public void dispatchActivityDestroyed(final Activity activity) {
        untrackActivity(activity);
        for (LifecycleObserver o : this.observers) {
            o.onActivityDestroyed(activity);
        }
    }

    /**
     * Only forwards the event; no counter or flag changes. The same holds for every Pre, Post,
     * Resumed and SaveInstanceState dispatcher below.
     */
    public void dispatchActivityPaused(final Activity activity) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityPaused(activity);
        }
    }

    public void dispatchActivityPostCreated(final Activity activity, final Bundle savedInstanceState) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityPostCreated(activity, savedInstanceState);
        }
    }

    public void dispatchActivityPostDestroyed(final Activity activity) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityPostDestroyed(activity);
        }
    }

    public void dispatchActivityPostPaused(final Activity activity) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityPostPaused(activity);
        }
    }

    public void dispatchActivityPostResumed(final Activity activity) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityPostResumed(activity);
        }
    }

    public void dispatchActivityPostSaveInstanceState(final Activity activity, final Bundle outState) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityPostSaveInstanceState(activity, outState);
        }
    }

    public void dispatchActivityPostStarted(final Activity activity) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityPostStarted(activity);
        }
    }

    public void dispatchActivityPostStopped(final Activity activity) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityPostStopped(activity);
        }
    }

    public void dispatchActivityPreCreated(final Activity activity, final Bundle savedInstanceState) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityPreCreated(activity, savedInstanceState);
        }
    }

    public void dispatchActivityPreDestroyed(final Activity activity) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityPreDestroyed(activity);
        }
    }

    public void dispatchActivityPrePaused(final Activity activity) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityPrePaused(activity);
        }
    }

    public void dispatchActivityPreResumed(final Activity activity) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityPreResumed(activity);
        }
    }

    public void dispatchActivityPreSaveInstanceState(final Activity activity, final Bundle outState) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityPreSaveInstanceState(activity, outState);
        }
    }

    public void dispatchActivityPreStarted(final Activity activity) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityPreStarted(activity);
        }
    }

    public void dispatchActivityPreStopped(final Activity activity) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityPreStopped(activity);
        }
    }

    public void dispatchActivityResumed(final Activity activity) {
        for (LifecycleObserver o : this.observers) {
            o.onActivityResumed(activity);
        }
    }

    public void dispatchActivitySaveInstanceState(final Activity activity, final Bundle outState) {
        for (LifecycleObserver o : this.observers) {
            o.onActivitySaveInstanceState(activity, outState);
        }
    }

    public void dispatchActivityStarted(final Activity activity) {
        // Both counters rise before observers run, so an observer reading them inside
        // onActivityStarted sees the new values.
        activeCount++;
        totalCount++;
        for (LifecycleObserver o : this.observers) {
            o.onActivityStarted(activity);
        }
    }

    public void dispatchActivityStopped(final Activity activity) {
        // Nothing keeps this at zero or above: a stop without a matching start makes it negative.
        activeCount--;
        for (LifecycleObserver o : this.observers) {
            o.onActivityStopped(activity);
        }
    }

    public void dispatchBackground(final Activity activity) {
        // The flag changes before observers are called, so isBackground already returns true
        // inside onBackground.
        background = true;
        for (LifecycleObserver o : this.observers) {
            o.onBackground(activity);
        }
    }

    public void dispatchForeground(final Activity activity) {
        // Set before observers run, so isBackground returns false inside onForeground.
        background = false;
        for (LifecycleObserver o : this.observers) {
            o.onForeground(activity);
        }
    }

    public void removeObserver(LifecycleObserver o) {
        // Mode 0 makes ObserverTask detach the observer. Only the first matching entry goes, and
        // an observer not in the list leaves it unchanged.
        ObserverTask t = new ObserverTask(AppLifecycleSubject.this, o, 0);
        runOnMainThread(t);
    }

    public void trackActivity(Activity activity) {
        // Each call adds a new entry, so tracking one activity twice leaves two references and one
        // untrackActivity call removes only one of them.
        activityRefs.add(new WeakReference(activity));
    }

    public void untrackActivity(Activity activity) {
        WeakReference activityRef = null;
        for (Iterator it = activityRefs.iterator(); it.hasNext(); ) {
            WeakReference ref = (WeakReference) it.next();
            // Identity comparison. A cleared reference returns null, so it never matches a
            // non-null activity.
            if (activity == ref.get()) {
                activityRef = ref;
                break;
            }
        }
        if (activityRef != null) {
            // WeakReference keeps identity equality, so this removes exactly the entry found
            // above.
            activityRefs.remove(activityRef);
        }
    }
}
