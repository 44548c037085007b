package app.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import menu.PopupDialog;

/**
 * A {@link View.OnTouchListener} that forwards touch events from a source
 * {@link View} to the list view of a popup.
 */
public abstract class ForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public final View srcView;
    public final float touchSlop;
    public final int longPressTimeout;
    public final int tapTimeout;
    public final int[] tmpLocation = new int[2];
    public boolean forwarding;
    public int activePointerId;
    public PendingPressRunnable tapTimeoutRunnable;
    public PendingPressRunnable longPressRunnable;

    public ForwardingTouchListener(View srcView) {
        this.srcView = srcView;
        this.srcView.setLongClickable(true);
        // Detaching clears the forwarding state and the pending tap callback.
        this.srcView.addOnAttachStateChangeListener(this);
        final ViewConfiguration vc = ViewConfiguration.get(srcView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // With a 100 ms tap timeout and a 500 ms long-press timeout, the long-press delay below is
        // 300 ms.
        tapTimeout = ViewConfiguration.getTapTimeout();

        // Long-press delay halfway between the tap and the long-press timeouts.
        longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    /**
     * Returns the popup to which this listener is forwarding events.
     *
     * @return the popup to which this listener is forwarding events, or null if it's not available.
     */
    public abstract PopupDialog getPopup();

    /**
     * Called when forwarding would like to start.
     *
     * @return true if forwarding should start, false otherwise
     */
    public abstract boolean onForwardingStarted();

    /**
     * Called when forwarding would like to stop.
     *
     * @return true if forwarding should stop, false otherwise
     */
    public boolean dismissPopup() {
        final PopupDialog popup = getPopup();
        if(popup != null && popup.isShowing()) popup.dismiss();
        // Always true, so forwarding stops whenever onTouchForwarded returns false. An override
        // returning false keeps it going.
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        forwarding = false;
        activePointerId = -1;
        if(tapTimeoutRunnable != null) srcView.removeCallbacks(tapTimeoutRunnable);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // While forwarding, events go to the popup list. Otherwise they are watched for a drag out
        // of the source view.
        final boolean wasForwarding = forwarding;
        final boolean forwarding;
        if(wasForwarding) forwarding = onTouchForwarded(event) || !dismissPopup();
        else {
            forwarding = onTouchObserved(event);
            if(forwarding) {
                // Make sure we cancel any ongoing source event stream.
                final long now = SystemClock.uptimeMillis();
                // The source gets a cancel so it drops its pressed state once the popup takes over
                // the gesture.
                final MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                srcView.onTouchEvent(e);
                e.recycle();
            }
        }

        this.forwarding = forwarding;
        // True also for the event that ends forwarding, so that final UP or CANCEL never reaches
        // the source view.
        return forwarding || wasForwarding;
    }

    /**
     * Handles forwarded motion events and determines when the preconditions for
     * forwarding should end.
     * <p>
     * Forwarded events are passed to the list view of the currently showing popup,
     * translated from the screen position of the source view to that of the list
     * view. See {@link #dismissPopup()} for how forwarding can be stopped.
     *
     * @param srcEvent a motion event from the source view
     * @return true if the event was handled, false otherwise
     */
    private boolean onTouchForwarded(MotionEvent srcEvent) {
        final View srcView = this.srcView;
        final PopupDialog popup = getPopup();
        if(popup == null || !popup.isShowing()) return false;

        final DropDownListView dst = popup.getListView();
        if(dst == null || !dst.isShown()) return false;

        // A history-free copy is made so the offsets leave srcEvent untouched. Source-local
        // coordinates become screen coordinates, then list coordinates. For example, with the
        // source at (100,200) and the list at (50,300), the point (10,10) becomes (60,-90).
        final MotionEvent dstEvent = MotionEvent.obtainNoHistory(srcEvent);
        final int[] location = tmpLocation;
        srcView.getLocationOnScreen(location);
        dstEvent.offsetLocation(location[0], location[1]);
        dst.getLocationOnScreen(location);
        dstEvent.offsetLocation(-location[0], -location[1]);
        final boolean handled = dst.onForwardedEvent(dstEvent, activePointerId);
        dstEvent.recycle();
        final int action = srcEvent.getActionMasked();
        // Forwarding ends after UP or CANCEL even when the list handled the event.
        return handled && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
    }

    /**
     * Observes motion events and determines when the preconditions for forwarding
     * should begin.
     *
     * @param srcEvent a motion event from the source view
     * @return true if forwarding should start, false otherwise
     */
    private boolean onTouchObserved(MotionEvent srcEvent) {
        final View src = srcView;
        if(!src.isEnabled()) return false;
        switch(srcEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the first pointer is tracked. Moves that do not include it are ignored
                // because findPointerIndex returns a negative index.
                activePointerId = srcEvent.getPointerId(0);
                // Both runnables are created once and reused, so removePendingCallbacks can remove
                // them by identity.
                if(tapTimeoutRunnable == null) tapTimeoutRunnable = new PendingPressRunnable(this, 0);
                src.postDelayed(tapTimeoutRunnable, tapTimeout);
                if(longPressRunnable == null) longPressRunnable = new PendingPressRunnable(this, 1);
                src.postDelayed(longPressRunnable, longPressTimeout);
                break;
            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = srcEvent.findPointerIndex(activePointerId);
                if(activePointerIndex >= 0) {
                    final float x = srcEvent.getX(activePointerIndex);
                    final float y = srcEvent.getY(activePointerIndex);

                    final float slop = touchSlop;
                    // The slop widens the view bounds outward on every side in local coordinates.
                    // With a width of 100 and a slop of 8, x from -8 up to below 108 counts as
                    // inside.
                    final boolean pointInside = (x >= -slop) && (y >= -slop) && (x < src.getRight() - src.getLeft() + slop) && (y < src.getBottom() - src.getTop() + slop);
                    if(!pointInside) {
                        // Moved too far outside of the src view, try to start forwarding.
                        removePendingCallbacks();
                        // Stops the parent from intercepting the rest of the gesture once
                        // forwarding may begin.
                        src.getParent().requestDisallowInterceptTouchEvent(true);
                        return onForwardingStarted();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pending press callbacks are dropped so they cannot fire after the gesture ends.
                removePendingCallbacks();
                break;
        }
        return false;
    }

    public final void removePendingCallbacks() {
        final PendingPressRunnable longPressCallback = this.longPressRunnable;
        final View src = srcView;
        if(longPressCallback != null) src.removeCallbacks(longPressCallback);
        final PendingPressRunnable tapCallback = this.tapTimeoutRunnable;
        if(tapCallback != null) src.removeCallbacks(tapCallback);
    }
}
