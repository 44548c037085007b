// Stand-in for MPAndroidChart's YAxis (com.github.PhilJay:MPAndroidChart, served only on JitPack).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
