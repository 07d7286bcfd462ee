/*
 * One parent-mailbox letter parsed from the mail response. PageFragment sets isHaveRead to true
 * when the letter is tapped and redraws that row, and nothing in PageFragment sends or stores that
 * change.
 */
package com.jalnoren.plugin.parentcenter.bean;

/**
 * 家长信箱的一封信；start_time 秒
 */
public class MailBean {
    private boolean isHaveRead;
    private String title;
    private long start_time;

    public boolean getIsHaveRead() {
        return isHaveRead;
    }

    public void setIsHaveRead(boolean isHaveRead) {
        this.isHaveRead = isHaveRead;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
