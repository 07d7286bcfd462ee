/*
 * Holds one question's id and text; Gson fills these private fields by name from the id and
 * question keys of the saved JSON objects.
 */
package com.jalnoren.plugin.uninstallfeedback.dl.bean;

/**
 * 卸载反馈的一个问题
 */
public class QuestionBean {
    private String id;
    private String question;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
