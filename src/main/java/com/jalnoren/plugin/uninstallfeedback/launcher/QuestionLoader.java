/*
 * Keeps the feedback questions in SpUtil under one key: fetch downloads and stores them,
 * loadQuestions parses whatever is stored, and sendAnswers posts the chosen ids. Both network
 * calls go through OkHttp's enqueue, so their callbacks run off the calling thread and callers get
 * no result back.
 */
package com.jalnoren.plugin.uninstallfeedback.launcher;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.plugin.uninstallfeedback.dl.bean.QuestionBean;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UrlUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 卸载反馈的问题：启动时从接口 uninstall/questions 取来保存（{"status":"1","data":[{"id":...,"question":...}]}），
 * 卸载时读保存的问题，完成时发回选中的问题
 */
public class QuestionLoader {
    private static final String KEY = "uninstall_questions";

    public static void fetch() {
        Request request = new Request.Builder().url(UrlUtil.getURL4JalnorenManager() + "uninstall/questions").build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject answer = new JSONObject(response.body().string());
                    // Only status "1" with a data field overwrites the store; any other reply, a
                    // network failure or a parse error keeps the previously saved questions.
                    if ("1".equals(answer.optString("status")) && answer.has("data")) {
                        // The data array is stored as its JSON text, which loadQuestions later
                        // parses.
                        SpUtil.putString(KEY, answer.getJSONArray("data").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 把选中的问题 id（逗号分隔）和被卸载的包名发给接口 uninstall/answer */
    public static void sendAnswers(String packageName, String questionIds) {
        // Sent as the form fields package and ids; failures are ignored and the response is closed
        // unread.
        FormBody form = new FormBody.Builder().add("package", packageName).add("ids", questionIds).build();
        Request request = new Request.Builder().url(UrlUtil.getURL4JalnorenManager() + "uninstall/answer").post(form).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /** 保存的问题，没有时为空列表 */
    public static List<QuestionBean> loadQuestions(Context context) {
        // The anonymous TypeToken subclass keeps the List<QuestionBean> element type at runtime;
        // with nothing stored, the default "[]" yields an empty list.
        return new Gson().fromJson(SpUtil.getString(KEY, "[]"), new TypeToken<List<QuestionBean>>() {
        }.getType());
    }
}
