/*
 * Carries one pending change to a subject's observer list so it can run later on the main thread.
 * Mode 0 detaches the observer, and any other mode attaches it.
 */
package com.aliyun.emas.apm.lifecycle;

public final class ObserverTask implements Runnable {
    public final int mode;
    public final LifecycleObserver observer;
    public final AppLifecycleSubject subject;

    public ObserverTask(AppLifecycleSubject o, LifecycleObserver observer, int mode) {
        this.mode = mode;
        this.subject = o;
        this.observer = observer;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AppLifecycleSubject.detachObserver(this.subject, this.observer);
                return;
            default:
                AppLifecycleSubject.attachObserver(this.subject, this.observer);
                return;
        }
    }
}
