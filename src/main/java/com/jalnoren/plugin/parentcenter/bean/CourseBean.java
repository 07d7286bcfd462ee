/*
 * One course unit shown on the second, horizontally scrolling page of the course screen. Its three
 * strings come from the "units" array that PageFragment parses, and any field the JSON omits stays
 * null.
 */
package com.jalnoren.plugin.parentcenter.bean;

/**
 * 课程单元
 */
public class CourseBean {
    private String knowledge_name;
    private String subject_id;
    private String image;

    public String getKnowledge_name() {
        return knowledge_name;
    }

    public void setKnowledge_name(String knowledge_name) {
        this.knowledge_name = knowledge_name;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
