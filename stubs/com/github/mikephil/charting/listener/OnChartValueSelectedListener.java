// Stand-in for MPAndroidChart's OnChartValueSelectedListener (com.github.PhilJay:MPAndroidChart, served only on JitPack).
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    /** A tap on the chart picked the entry nearest to it. */
    void onValueSelected(Entry e, Highlight h);

    /** A tap picked no entry. */
    void onNothingSelected();
}
