// Stand-in for MPAndroidChart's Legend (com.github.PhilJay:MPAndroidChart, served only on JitPack): the colour key of the chart's lines.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
