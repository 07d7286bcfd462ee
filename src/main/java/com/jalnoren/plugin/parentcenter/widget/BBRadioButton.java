/*
 * A RadioButton subclass with only the code and XML constructors and no overrides, so it behaves
 * like RadioButton.
 */
package com.jalnoren.plugin.parentcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 家长中心的单选按钮
 */
public class BBRadioButton extends RadioButton {

    public BBRadioButton(Context context) {
        super(context);
    }

    public BBRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
