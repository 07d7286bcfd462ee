/*
 * Builds the question and the answer row in code on the activity from App.get().getCurAct(), then
 * shows a MessageDialog; the Random field is reused across calls.
 */
package com.jalnoren.plugin.verify;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnoren.app.App;
import com.jalnoren.plugin.startupview.screen.StartupAdHelper;
import com.jalnoren.plugins.interfaces.IVerify;
import com.jalnoren.utils.MessageDialog;

import java.util.Random;

/**
 * 家长验证插件（"Verify"）：两个小数相加，从几个答案中选对才通过；答错或关闭即结束。
 * 通过后，开屏广告（kind 6）继续打开它的链接，其他 kind 只关闭验证
 */
public class VerifyPlugin implements IVerify {
    private final Random random = new Random();

    @Override
    public void showVerify(final int kind, int code, String place, int type) {
        Activity activity = App.get().getCurAct();
        // nextInt(9) returns 0 to 8, so each addend is 1 to 9 and the sum is 2 to 18.
        int first = 1 + random.nextInt(9);
        int second = 1 + random.nextInt(9);
        final int sum = first + second;
        final MessageDialog dialog = new MessageDialog(activity,
                activity.getString(R.string.verify_question, first, second), R.string.verify_close);
        LinearLayout answers = new LinearLayout(activity);
        // 三个相邻的答案，其中一个是和
        int lowest = sum - random.nextInt(3);
        // The offset of 0 to 2 keeps the sum within lowest..lowest+2; for example, 4 + 7 = 11 with
        // offset 2 gives the buttons 9, 10 and 11.
        for (int i = 0; i < 3; i++) {
            final int answer = lowest + i;
            Button button = new Button(activity);
            button.setText(String.valueOf(answer));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Dismissal comes first, so every button closes the dialog; hasAd is checked
                    // before openAppLink is called.
                    if (answer == sum && kind == 6 && StartupAdHelper.INSTANCE.hasAd()) {
                        StartupAdHelper.INSTANCE.openAppLink();
                    }
                }
            });
            // A width of 0 with weight 1 gives the three buttons equal widths.
            answers.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog.addRow(answers);
        dialog.show();
    }
}
