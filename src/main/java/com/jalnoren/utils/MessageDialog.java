/*
 * Builds a title-less dialog in code: a vertical white LinearLayout holding the message, any rows
 * added later, and a close button that dismisses the dialog. The close text is a string resource
 * id passed to Button.setText(int).
 */
package com.jalnoren.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 白底无标题弹框：一段文字、可加的几行和最下面的关闭按钮
 */
public class MessageDialog extends Dialog {
    private final LinearLayout content;

    public MessageDialog(Context context, CharSequence message, int closeText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The padding is in raw pixels, while text size 24 is in sp, the unit setTextSize(float)
        // uses.
        content.setPadding(32, 32, 32, 32);
        content.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextSize(24);
        text.setTextColor(Color.rgb(33, 33, 33));
        content.addView(text);
        Button close = new Button(context);
        close.setText(closeText);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(close);
        setContentView(content);
    }

    /** 在关闭按钮之上加一行 */
    public void addRow(View row) {
        // Inserting at the index before the last child keeps the close button at the bottom, and
        // rows appear in the order they were added.
        content.addView(row, content.getChildCount() - 1);
    }
}
