// Stand-in for MPAndroidChart's Utils (com.github.PhilJay:MPAndroidChart, served only on JitPack).
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {
    private Utils() {
    }

    /** Density-independent pixels to pixels, with the display's density. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
