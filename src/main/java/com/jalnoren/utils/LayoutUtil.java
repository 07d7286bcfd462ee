/*
 * Sizes views in design units: each value is multiplied by AutoLayout.getUnitSize() in px and
 * rounded to whole pixels. Every public init method except initPadding and initTs goes through
 * apply. apply reuses or builds margin layout params, writes the width, height and margins, then
 * sets the params on the view again so the change takes effect. The Rel and Lin variants differ
 * only in which params class is built when the view has no suitable params.
 */
package com.jalnoren.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.superdo.magina.autolayout.AutoLayout;

/**
 * 按设计单位（AutoLayout）设置视图的大小、边距、内边距和字号；大小为 0 时保持原值
 */
public class LayoutUtil {

    private static int px(float units) {
        // With a unit size of 1.5, 100 units gives 150 px and 33 units gives round(49.5) = 50 px.
        return Math.round(units * AutoLayout.getUnitSize());
    }

    private static ViewGroup.MarginLayoutParams params(View view, boolean relative) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Existing margin params are changed in place, so their type and other fields are kept.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) params;
        }
        // A view without params defaults to wrap content; otherwise its current width and height
        // carry over into the new params.
        int w = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.width;
        int h = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height;
        return relative ? new RelativeLayout.LayoutParams(w, h) : new LinearLayout.LayoutParams(w, h);
    }

    private static void apply(View view, boolean relative, float w, float h, Float l, float t, float r, float b) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = params(view, relative);
        // 0 marks "keep", so a size of exactly zero cannot be set this way.
        if (w != 0) {
            params.width = px(w);
        }
        if (h != 0) {
            params.height = px(h);
        }
        // A null left margin leaves all margins alone; the size-only variants pass null.
        if (l != null) {
            params.setMargins(px(l), px(t), px(r), px(b));
        }
        view.setLayoutParams(params);
    }

    public static void initRelView(View view, float w, float h, float l, float t, float r, float b) {
        apply(view, true, w, h, l, t, r, b);
    }

    public static void initLinView(View view, float w, float h, float l, float t, float r, float b) {
        apply(view, false, w, h, l, t, r, b);
    }

    public static void initRelWH(View view, float w, float h) {
        // Margins are left untouched; only the width and height change.
        apply(view, true, w, h, null, 0, 0, 0);
    }

    public static void initLinWH(View view, float w, float h) {
        apply(view, false, w, h, null, 0, 0, 0);
    }

    public static void initRelMargins(View view, float l, float t, float r, float b) {
        // A width and height of 0 keep the current size, so only the margins change.
        apply(view, true, 0, 0, l, t, r, b);
    }

    public static void initLinMargins(View view, float l, float t, float r, float b) {
        apply(view, false, 0, 0, l, t, r, b);
    }

    public static void initPadding(View view, float l, float t, float r, float b) {
        if (view != null) {
            // Padding goes straight to the view and needs no layout params.
            view.setPadding(px(l), px(t), px(r), px(b));
        }
    }

    public static void initTs(TextView view, int size) {
        if (view != null) {
            // The scaled size is applied in raw pixels, so the unit scale alone decides the size
            // on screen.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(size));
        }
    }

    /** 手机用第一个字号，平板用第二个 */
    public static void initTs(TextView view, int phoneSize, int tabletSize) {
        initTs(view, UIUtil.isTablet() ? tabletSize : phoneSize);
    }
}
