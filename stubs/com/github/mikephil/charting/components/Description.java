// Stand-in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart, served only on JitPack): a text in the chart's lower right corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
