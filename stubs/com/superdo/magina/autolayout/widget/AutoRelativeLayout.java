// Stand-in for the superdo autolayout library, which no registry serves: a RelativeLayout whose
// children the code sizes in design units (util.LayoutUtil).
package com.superdo.magina.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
