// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart, served only on JitPack): a View that draws line data sets with axes, grid and labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {

    private static final ValueFormatter VALUE_FORMATTER = new ValueFormatter() {
    };

    private LineData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean drawGridBackground = false;
    // Kept as set; this stand-in has no fling or zoom gestures.
    private float dragDecelerationFrictionCoef = 0.9f;
    /**
     * The scale, double-tap zoom and pinch-zoom flags are only stored here; this stub never zooms,
     * while the library scales the chart when they are on.
     */
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    /**
     * Only stored: no drag in this stub moves the highlight, unlike the library, where
     * highlight-per-drag lets a drag select entries along the line.
     */
    private boolean highlightPerDragEnabled = true;
    private boolean pinchZoom = false;

    private float extraBottomOffset = 0f;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    /** Left end of the shown x range; NaN shows the data from its start. */
    private float viewLeftX = Float.NaN;
    private float lastTouchX;
    private float downX;
    private boolean dragged;
    private Highlight highlight;
    private OnChartValueSelectedListener valueSelectedListener;
    private OnChartGestureListener gestureListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        viewLeftX = Float.NaN;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    /**
     * The library clamps the coefficient to 0 through 0.999; this stub keeps any value unchanged.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return highlightPerDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        valueSelectedListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    /** Marks a point with the data set's highlight lines; null clears the mark. Calls no listener. */
    public void highlightValue(Highlight h) {
        highlight = h;
        invalidate();
    }

    /** Extra space below the chart, in dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = Utils.convertDpToPixel(offset);
    }

    /** Recomputes the data bounds after entries were added. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
    }

    /** Widest x range shown at once; wider data is shown in part and can be moved. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Moves the left side of the shown range to x (as far as the data allows). */
    public void moveViewToX(float x) {
        viewLeftX = x;
        invalidate();
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    /** The shown x range {left, right}. */
    private float[] xWindow() {
        float xMin = data.getXMin();
        float xMax = data.getXMax();
        float range = Math.min(xMax - xMin, visibleXRangeMaximum);
        float left = Float.isNaN(viewLeftX) ? xMin : Math.max(xMin, Math.min(viewLeftX, xMax - range));
        if (range <= 0f) {
            return new float[]{left - 0.5f, left + 0.5f};
        }
        return new float[]{left, left + range};
    }

    private static float niceStep(float raw) {
        if (!(raw > 0f) || Float.isInfinite(raw)) {
            return 1f;
        }
        double exp = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / exp;
        double nice = f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10;
        return (float) (nice * exp);
    }

    /** Label values of an axis over [lo, hi]: about six, at a round step not below the granularity. */
    private static List<Float> axisValues(float lo, float hi, AxisBase axis) {
        float step = niceStep((hi - lo) / 5f);
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        List<Float> values = new ArrayList<>();
        double first = Math.ceil(lo / step) * step;
        for (double v = first; v <= hi + step * 1e-3 && values.size() < 100; v += step) {
            values.add((float) v);
        }
        return values;
    }

    private float labelWidth(YAxis axis, List<Float> values) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        paint.setTextSize(axis.getTextSize());
        float w = 0f;
        for (float v : values) {
            w = Math.max(w, paint.measureText(axis.getValueFormatter().getFormattedValue(v)));
        }
        return w + Utils.convertDpToPixel(6f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = Utils.convertDpToPixel(8f);
        if (!hasData()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(Utils.convertDpToPixel(12f));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float[] xw = xWindow();
        float yMin = data.getYMin();
        float yMax = data.getYMax();
        float space = (yMax - yMin) * 0.1f;
        if (space <= 0f) {
            space = Math.max(Math.abs(yMax) * 0.1f, 1f);
        }
        float yLo = yMin - space;
        float yHi = yMax + space;
        List<Float> xValues = axisValues(xw[0], xw[1], xAxis);
        List<Float> yValues = axisValues(yLo, yHi, axisLeft);

        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        float xLabelHeight = xLabels ? xAxis.getTextSize() + Utils.convertDpToPixel(4f) : 0f;
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float legendHeight = legend.isEnabled() ? legend.getTextSize() + Utils.convertDpToPixel(6f) : 0f;
        content.set(getPaddingLeft() + pad + labelWidth(axisLeft, yValues),
                getPaddingTop() + pad + (bottom ? 0f : xLabelHeight),
                getWidth() - getPaddingRight() - pad - labelWidth(axisRight, yValues),
                getHeight() - getPaddingBottom() - pad - (bottom ? xLabelHeight : 0f) - extraBottomOffset - legendHeight);
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }

        paint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        // y axes: grid, labels, lines
        for (float v : yValues) {
            float py = toY(v, yLo, yHi);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
            drawYLabel(canvas, axisLeft, v, content.left - Utils.convertDpToPixel(3f), py, Paint.Align.RIGHT);
            // The right axis here labels the left axis's tick values at the same heights; in the
            // library each axis takes its own range from the data sets bound to it.
            drawYLabel(canvas, axisRight, v, content.right + Utils.convertDpToPixel(3f), py, Paint.Align.LEFT);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            paint.setColor(axisRight.getAxisLineColor());
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        // x axis
        float axisY = bottom ? content.bottom : content.top;
        for (float v : xValues) {
            float px = toX(v, xw);
            if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
            if (xLabels) {
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(xAxis.getTextSize());
                paint.setTextAlign(Paint.Align.CENTER);
                float ty = bottom ? axisY + xLabelHeight - Utils.convertDpToPixel(1f) : axisY - Utils.convertDpToPixel(4f);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v), px, ty, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        }

        canvas.save();
        canvas.clipRect(content);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            drawDataSet(canvas, data.getDataSetByIndex(s), xw, yLo, yHi);
        }
        if (highlight != null && highlight.getDataSetIndex() < data.getDataSetCount()) {
            LineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
            float hx = toX(highlight.getX(), xw);
            float hy = toY(highlight.getY(), yLo, yHi);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getHighLightColor());
            paint.setStrokeWidth(set.getHighlightLineWidth());
            if (set.isVerticalHighlightIndicatorEnabled()) {
                canvas.drawLine(hx, content.top, hx, content.bottom, paint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(content.left, hy, content.right, hy, paint);
            }
        }
        canvas.restore();

        if (legend.isEnabled()) {
            float lx = content.left;
            float ly = getHeight() - getPaddingBottom() - pad;
            paint.setTextSize(legend.getTextSize());
            paint.setTextAlign(Paint.Align.LEFT);
            for (int s = 0; s < data.getDataSetCount(); s++) {
                LineDataSet set = data.getDataSetByIndex(s);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                float box = legend.getTextSize() * 0.8f;
                canvas.drawRect(lx, ly - box, lx + box, ly, paint);
                lx += box + Utils.convertDpToPixel(4f);
                String label = set.getLabel() == null ? "" : set.getLabel();
                paint.setColor(legend.getTextColor());
                canvas.drawText(label, lx, ly, paint);
                lx += paint.measureText(label) + Utils.convertDpToPixel(10f);
            }
        }
        String text = description.getText();
        if (description.isEnabled() && text != null && !text.isEmpty()) {
            paint.setColor(description.getTextColor());
            paint.setTextSize(description.getTextSize());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, getWidth() - getPaddingRight() - pad, getHeight() - getPaddingBottom() - pad, paint);
        }
    }

    private void drawYLabel(Canvas canvas, YAxis axis, float v, float x, float y, Paint.Align align) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(axis.getTextSize());
        paint.setTextAlign(align);
        canvas.drawText(axis.getValueFormatter().getFormattedValue(v), x, y + axis.getTextSize() / 3f, paint);
    }

    private float toX(float x, float[] xw) {
        return content.left + (x - xw[0]) / (xw[1] - xw[0]) * content.width();
    }

    private float toY(float y, float lo, float hi) {
        return content.bottom - (y - lo) / (hi - lo) * content.height();
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float[] xw, float yLo, float yHi) {
        int n = set.getEntryCount();
        if (n == 0) {
            return;
        }
        // Entries are joined by straight segments in list order; the library's cubic and stepped
        // line modes are not drawn by this stub.
        path.reset();
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float px = toX(e.getX(), xw);
            float py = toY(e.getY(), yLo, yHi);
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        if (set.isDrawFilledEnabled() && n > 1) {
            Path fill = new Path(path);
            // The fill always closes along the bottom edge of the content area; the library's
            // default fill formatter instead ends it at zero when the data spans both signs, and
            // at the top when all of it is negative.
            fill.lineTo(toX(set.getEntryForIndex(n - 1).getX(), xw), content.bottom);
            fill.lineTo(toX(set.getEntryForIndex(0).getX(), xw), content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth());
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        float radius = Utils.convertDpToPixel(4f);
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float px = toX(e.getX(), xw);
            float py = toY(e.getY(), yLo, yHi);
            // Circles take the line colour and have no hole here; the library draws them in the
            // set's circle colours, with a hole by default.
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getColor());
                canvas.drawCircle(px, py, radius, paint);
            }
            // Value labels are always black, 9 dp and formatted by one shared plain formatter; the
            // library uses each set's own value formatter, text colour and text size.
            if (set.isDrawValuesEnabled()) {
                paint.setColor(Color.BLACK);
                paint.setTextSize(Utils.convertDpToPixel(9f));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(VALUE_FORMATTER.getFormattedValue(e.getY()), px, py - radius - Utils.convertDpToPixel(2f), paint);
            }
        }
    }

    /**
     * With touch enabled: a horizontal drag (drag enabled) moves the shown x range, a tap selects the
     * entry nearest to it. The gesture listener hears each touch's start and end.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData() || content.width() <= 0f) {
            return super.onTouchEvent(event);
        }
        // Only gesture start, translate, single tap and gesture end reach the gesture listener;
        // the library also reports long press, double tap, fling and scale, which never fire here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = downX = event.getX();
                dragged = false;
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!dragEnabled || (!dragged && Math.abs(event.getX() - downX) < Utils.convertDpToPixel(8f))) {
                    return true;
                }
                dragged = true;
                float[] xw = xWindow();
                float dxPx = event.getX() - lastTouchX;
                float dx = dxPx / content.width() * (xw[1] - xw[0]);
                lastTouchX = event.getX();
                viewLeftX = xw[0] - dx;
                invalidate();
                if (gestureListener != null) {
                    gestureListener.onChartTranslate(event, dxPx, 0f);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    if (gestureListener != null) {
                        gestureListener.onChartSingleTapped(event);
                    }
                    selectNearest(event.getX());
                    performClick();
                }
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, dragged ? ChartTouchListener.ChartGesture.DRAG : ChartTouchListener.ChartGesture.SINGLE_TAP);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, dragged ? ChartTouchListener.ChartGesture.DRAG : ChartTouchListener.ChartGesture.NONE);
                }
                return true;
            default:
                return true;
        }
    }

    /** Highlights the entry whose x lies nearest to the tapped pixel and tells the listener; none in the shown range: nothing selected. */
    private void selectNearest(float px) {
        float[] xw = xWindow();
        Entry best = null;
        int bestSet = 0;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(toX(e.getX(), xw) - px);
                if (e.getX() >= xw[0] && e.getX() <= xw[1] && d < bestDistance) {
                    best = e;
                    bestSet = s;
                    bestDistance = d;
                }
            }
        }
        if (best == null) {
            highlightValue(null);
            if (valueSelectedListener != null) {
                valueSelectedListener.onNothingSelected();
            }
            return;
        }
        // A tap on the entry already highlighted selects it again here; in the library that tap
        // clears the highlight and calls onNothingSelected.
        Highlight h = new Highlight(best.getX(), best.getY(), bestSet);
        highlightValue(h);
        if (valueSelectedListener != null) {
            valueSelectedListener.onValueSelected(best, h);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
