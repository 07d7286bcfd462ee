/*
 * One age-range card on the first page of the course screen, filled from the "rooms" array. The
 * three booleans parse to false when the JSON omits them, and each is read through a get-prefixed
 * getter named after the field.
 */
package com.jalnoren.plugin.parentcenter.bean;

/**
 * 年龄段课程卡片
 */
public class CourseRoomBean {
    private String age_text;
    /**
     * courseNumEx is kept as a string, so no number in it is parsed here.
     */
    private String courseNumEx;
    private boolean is_learning;
    private boolean suggest_learn;
    private boolean updateCourse;

    public String getAge_text() {
        return age_text;
    }

    public void setAge_text(String age_text) {
        this.age_text = age_text;
    }

    public String getCourseNumEx() {
        return courseNumEx;
    }

    public void setCourseNumEx(String courseNumEx) {
        this.courseNumEx = courseNumEx;
    }

    public boolean getIs_learning() {
        return is_learning;
    }

    public void setIs_learning(boolean is_learning) {
        this.is_learning = is_learning;
    }

    public boolean getSuggest_learn() {
        return suggest_learn;
    }

    public void setSuggest_learn(boolean suggest_learn) {
        this.suggest_learn = suggest_learn;
    }

    public boolean getUpdateCourse() {
        return updateCourse;
    }

    public void setUpdateCourse(boolean updateCourse) {
        this.updateCourse = updateCourse;
    }
}
