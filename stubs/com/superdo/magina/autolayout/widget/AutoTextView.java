// Stand-in for the superdo autolayout library, which no registry serves: a TextView whose text
// size, given in the layout in px, is read as design units and scaled to the screen.
package com.superdo.magina.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.superdo.magina.autolayout.AutoLayout;

public class AutoTextView extends TextView {
    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            String size = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize");
            if (size != null && size.endsWith("px")) {
                float units = Float.parseFloat(size.substring(0, size.length() - 2));
                setTextSize(TypedValue.COMPLEX_UNIT_PX, units * AutoLayout.getUnitSize());
            }
        }
    }
}
