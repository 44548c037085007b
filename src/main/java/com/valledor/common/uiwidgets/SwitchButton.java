/*
 * Draws a two-state switch whose track colour and thumb position follow thumbFraction, which the
 * shared ValueAnimator moves toward 0 or 1 whenever checked changes. setChecked updates the state
 * and then starts the slide if the view is laid out, or posts a SwitchButtonRunnable if it is not.
 * It then notifies the listener. onSizeChanged sets the track bounds and snaps the thumb through
 * postLayout.
 */
package com.valledor.common.uiwidgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Toggle switch drawn as a rounded track with a round thumb. A click toggles it; the thumb slides
 * to the new side and the listener hears every change, from the user or from setChecked.
 */
public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final int ON_COLOR = 0xFF2F80ED;
    private static final int OFF_COLOR = 0xFFDDDDDD;
    private static final long ANIMATION_DURATION = 200L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * One animator is reused for every change; setChecked resets its start to the current
     * thumbFraction, so reversing mid-slide continues from where the thumb is.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private boolean checked;
    private boolean broadcasting;
    /** 0 is the off side, 1 the on side. */
    private float thumbFraction;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            thumbFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        // A click goes through toggle to setChecked, so a user change and a change from code share
        // the same animation and listener call.
        setOnClickListener(v -> toggle());
    }

    /**
     * Snaps the thumb to the checked side once the view has its size, without animating.
     */
    static void postLayout(SwitchButton switchButton) {
        switchButton.animator.cancel();
        switchButton.thumbFraction = switchButton.checked ? 1f : 0f;
        switchButton.invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value does nothing: no animation and no listener call.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (isLaidOut()) {
            animator.setFloatValues(thumbFraction, checked ? 1f : 0f);
            animator.start();
        } else {
            post(new SwitchButtonRunnable(this, 0));
        }
        // A listener that calls setChecked again is not re-entered.
        if (broadcasting) {
            return;
        }
        broadcasting = true;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
        broadcasting = false;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 52 by 30 dp plus padding, which resolveSize then fits to the specs; at
        // density 2 with no padding that is 104 by 60 px.
        int width = resolveSize((int) (52 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track fills the view inside its padding.
        track.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        postLayout(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = track.height() / 2f;
        paint.setColor(blend(OFF_COLOR, ON_COLOR, thumbFraction));
        // The half alpha applies to the track only, because setColor for the thumb sets an opaque
        // alpha again.
        if (!isEnabled()) {
            paint.setAlpha(128);
        }
        canvas.drawRoundRect(track, radius, radius, paint);

        // For a 104 by 60 px track starting at x 0, radius is 30 and the thumb radius is 26.4. The
        // thumb centre runs from x 30 to x 74 and reaches 52 at fraction 0.5.
        float inset = radius * 0.12f;
        float thumbRadius = radius - inset;
        float startX = track.left + radius;
        float endX = track.right - radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(startX + (endX - startX) * thumbFraction, track.centerY(), thumbRadius, paint);
    }

    private static int blend(int from, int to, float fraction) {
        // Each channel is interpolated linearly and truncated toward zero, so fraction 0 gives
        // from and fraction 1 gives to.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }
}
