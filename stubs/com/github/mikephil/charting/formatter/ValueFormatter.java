// Stand-in for MPAndroidChart's ValueFormatter (com.github.PhilJay:MPAndroidChart, served only on JitPack): turns axis values into labels.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public abstract class ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
