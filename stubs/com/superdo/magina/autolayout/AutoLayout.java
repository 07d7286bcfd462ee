// Stand-in for the superdo autolayout library, which no registry serves: design-unit screen
// scaling. The design has 1080 units on the screen's short side.
package com.superdo.magina.autolayout;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoLayout {
    public static final int DESIGN_SHORT_SIDE = 1080;

    /** Pixels per design unit. */
    public static float getUnitSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) / (float) DESIGN_SHORT_SIDE;
    }
}
