// Stand-in for the superdo autolayout library, which no registry serves: sizes and margins given
// in design units are set on a view in pixels.
package com.superdo.magina.autolayout.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.superdo.magina.autolayout.AutoLayout;

public class LayoutUtil {

    /** Width and height in units; 0 keeps the view's own value. */
    public static void adapterView4RL(View view, float width, float height) {
        adapterView4RL(view, width, height, 0f, 0f, 0f, 0f);
    }

    /** Width, height and the left, top, right and bottom margins in units. */
    public static void adapterView4RL(View view, float width, float height, float left, float top,
                                      float right, float bottom) {
        if (view == null) {
            return;
        }
        float unit = AutoLayout.getUnitSize();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width != 0) {
            params.width = Math.round(width * unit);
        }
        if (height != 0) {
            params.height = Math.round(height * unit);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(Math.round(left * unit),
                    Math.round(top * unit), Math.round(right * unit), Math.round(bottom * unit));
        }
        view.setLayoutParams(params);
    }

    /** Text size in units. */
    public static void adapterTextSize(TextView view, int size) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * AutoLayout.getUnitSize());
        }
    }
}
