package com.jalnoren.plugin.uninstallfeedback.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.plugin.uninstallfeedback.R;
import com.jalnoren.plugin.uninstallfeedback.dl.bean.QuestionBean;
import com.jalnoren.plugin.uninstallfeedback.launcher.QuestionLoader;

/**
 * 卸载反馈：被卸载的应用（extra packageName）和反馈问题
 */
public class UninstallFeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        content.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(this);
        title.setText(getString(R.string.uninstall_feedback_title, getIntent().getStringExtra("packageName")));
        title.setTextColor(0xFF212121);
        title.setTextSize(20);
        content.addView(title);
        for (QuestionBean question : QuestionLoader.loadQuestions(this)) {
            CheckBox answer = new CheckBox(this);
            answer.setText(question.getQuestion());
            answer.setTextColor(0xFF212121);
            content.addView(answer);
        }
        Button done = new Button(this);
        done.setText(R.string.uninstall_feedback_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content.addView(done);
        setContentView(content);
    }
}
