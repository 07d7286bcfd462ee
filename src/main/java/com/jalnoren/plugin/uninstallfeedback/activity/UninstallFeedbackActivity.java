/*
 * Builds the feedback form in code: a title naming the removed package, one checkbox per saved
 * question, and a button that sends the checked question ids and closes the screen. Questions come
 * from QuestionLoader's saved list, so when nothing is saved only the title and the button appear.
 */
package com.jalnoren.plugin.uninstallfeedback.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.plugin.uninstallfeedback.R;
import com.jalnoren.plugin.uninstallfeedback.dl.bean.QuestionBean;
import com.jalnoren.plugin.uninstallfeedback.launcher.QuestionLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 卸载反馈：被卸载的应用（extra packageName）和反馈问题
 */
public class UninstallFeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Padding here is in pixels, while the setTextSize value below is in sp.
        content.setPadding(32, 32, 32, 32);
        content.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(this);
        title.setText(getString(R.string.uninstall_feedback_title, getIntent().getStringExtra("packageName")));
        title.setTextColor(0xFF212121);
        title.setTextSize(20);
        content.addView(title);
        // LinkedHashMap keeps insertion order, so ids are sent in the order the questions appear
        // on screen.
        final Map<CheckBox, String> answers = new LinkedHashMap<>();
        for (QuestionBean question : QuestionLoader.loadQuestions(this)) {
            CheckBox answer = new CheckBox(this);
            answer.setText(question.getQuestion());
            answer.setTextColor(0xFF212121);
            content.addView(answer);
            answers.put(answer, question.getId());
        }
        Button done = new Button(this);
        done.setText(R.string.uninstall_feedback_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> checked = new ArrayList<>();
                for (Map.Entry<CheckBox, String> answer : answers.entrySet()) {
                    if (answer.getKey().isChecked()) {
                        checked.add(answer.getValue());
                    }
                }
                // Ids are comma-joined, so checked ids a and c give "a,c"; with nothing checked
                // the answers are still sent with no ids, and the package name is read again from
                // the launching intent.
                QuestionLoader.sendAnswers(getIntent().getStringExtra("packageName"), TextUtils.join(",", checked));
                finish();
            }
        });
        content.addView(done);
        setContentView(content);
    }
}
