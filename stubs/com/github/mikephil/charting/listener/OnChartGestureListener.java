// Stand-in for MPAndroidChart's OnChartGestureListener (com.github.PhilJay:MPAndroidChart, served only on JitPack).
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

public interface OnChartGestureListener {
    /** A touch on the chart begins. */
    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    /** The touch ends; the gesture says what it was. */
    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    /** A drag moved the shown range by dX, dY pixels. */
    void onChartTranslate(MotionEvent me, float dX, float dY);
}
