// Stand-in for MPAndroidChart's ChartTouchListener (com.github.PhilJay:MPAndroidChart, served only on JitPack): only its gesture kinds.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture { NONE, DRAG, SINGLE_TAP }
}
