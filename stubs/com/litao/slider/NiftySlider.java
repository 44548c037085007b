// Stand-in for NiftySlider (io.github.litao0621:nifty-slider, not served): a horizontal slider View with steps, a thumb and a drawing hook.
package com.litao.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.litao.slider.effect.BaseEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads {@code valueFrom}, {@code valueTo}, {@code stepSize} and {@code value} from its layout
 * attributes (by name, in any namespace); defaults 0, 1, 0 (no steps) and valueFrom.
 */
public class NiftySlider extends View {

    public interface OnIntValueChangeListener {
        /** {@code value} is the slider value, reported when it reaches another whole number. */
        void onValueChange(NiftySlider slider, float value, boolean fromUser);
    }

    private float valueFrom = 0f;
    private float valueTo = 1f;
    private float stepSize = 0f;
    private float value;
    private Integer lastIntValue;
    private BaseEffect effect;
    private final List<OnIntValueChangeListener> intListeners = new ArrayList<>();

    private final float thumbRadius;
    private final float trackHeight;
    private final float indicatorRadius;
    private final float extraHeight;
    private final int activeColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final RectF activeRect = new RectF();
    private final PointF point = new PointF();

    public NiftySlider(Context context) {
        this(context, null);
    }

    public NiftySlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiftySlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackHeight = 4 * density;
        indicatorRadius = 3 * density;
        extraHeight = 24 * density;
        float initial = Float.NaN;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("valueFrom".equals(name)) {
                    valueFrom = attrs.getAttributeFloatValue(i, valueFrom);
                } else if ("valueTo".equals(name)) {
                    valueTo = attrs.getAttributeFloatValue(i, valueTo);
                } else if ("stepSize".equals(name)) {
                    stepSize = attrs.getAttributeFloatValue(i, stepSize);
                } else if ("value".equals(name)) {
                    initial = attrs.getAttributeFloatValue(i, 0f);
                }
            }
        }
        setValueInternal(Float.isNaN(initial) ? valueFrom : initial, false);
        TypedValue tv = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(android.R.attr.colorAccent, tv, true);
        activeColor = found && tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT ? tv.data : Color.DKGRAY;
        setClickable(true);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        setValueInternal(value, false);
    }

    public float getValueFrom() {
        return valueFrom;
    }

    public float getValueTo() {
        return valueTo;
    }

    public float getStepSize() {
        return stepSize;
    }

    public BaseEffect getEffect() {
        return effect;
    }

    public void setEffect(BaseEffect effect) {
        this.effect = effect;
        invalidate();
    }

    public boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    public void addOnIntValueChangeListener(OnIntValueChangeListener listener) {
        intListeners.add(listener);
    }

    private float snap(float v) {
        float lo = Math.min(valueFrom, valueTo);
        float hi = Math.max(valueFrom, valueTo);
        float x = Math.max(lo, Math.min(hi, v));
        if (stepSize > 0f) {
            x = valueFrom + Math.round((x - valueFrom) / stepSize) * stepSize;
        }
        return Math.max(lo, Math.min(hi, x));
    }

    private void setValueInternal(float v, boolean fromUser) {
        float snapped = snap(v);
        if (snapped == value && lastIntValue != null) {
            return;
        }
        value = snapped;
        invalidate();
        int whole = Math.round(snapped);
        if (whole == snapped && (lastIntValue == null || whole != lastIntValue)) {
            lastIntValue = whole;
            for (OnIntValueChangeListener l : new ArrayList<>(intListeners)) {
                l.onValueChange(this, snapped, fromUser);
            }
        } else if (lastIntValue == null) {
            lastIntValue = whole;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (getPaddingTop() + getPaddingBottom() + 2 * thumbRadius + extraHeight);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    private float fraction(float v) {
        float span = valueTo - valueFrom;
        float f = span == 0f ? 0f : (v - valueFrom) / span;
        return isRtl() ? 1f - f : f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + thumbRadius;
        trackRect.set(getPaddingLeft() + thumbRadius, cy - trackHeight / 2, getWidth() - getPaddingRight() - thumbRadius, cy + trackHeight / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(trackRect, trackHeight / 2, trackHeight / 2, paint);
        float thumbX = trackRect.left + fraction(value) * trackRect.width();
        activeRect.set(isRtl() ? thumbX : trackRect.left, trackRect.top, isRtl() ? trackRect.right : thumbX, trackRect.bottom);
        paint.setColor(activeColor);
        canvas.drawRoundRect(activeRect, trackHeight / 2, trackHeight / 2, paint);
        if (stepSize > 0f) {
            int steps = Math.round((valueTo - valueFrom) / stepSize);
            if (steps >= 1 && steps <= 1000) {
                for (int i = 0; i <= steps; i++) {
                    point.set(trackRect.left + fraction(valueFrom + i * stepSize) * trackRect.width(), cy);
                    if (effect != null && effect.dispatchDrawIndicatorBefore(this, canvas, trackRect, point, i)) {
                        continue;
                    }
                    paint.setColor(Color.GRAY);
                    canvas.drawCircle(point.x, point.y, indicatorRadius, paint);
                }
            }
        }
        paint.setColor(activeColor);
        canvas.drawCircle(thumbX, cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || trackRect.width() <= 0f) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP);
            }
            float f = Math.max(0f, Math.min(1f, (event.getX() - trackRect.left) / trackRect.width()));
            if (isRtl()) {
                f = 1f - f;
            }
            setValueInternal(valueFrom + f * (valueTo - valueFrom), true);
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
