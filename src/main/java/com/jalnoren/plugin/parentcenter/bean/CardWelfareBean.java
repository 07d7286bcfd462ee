/*
 * Card entry for the welfare list, parsed by Gson from the "card" JSON array and appended after
 * the welfare and ad rows. Extending BaseWelfare lets it share that one list with ActivityBoonBean
 * rows.
 */
package com.jalnoren.plugin.parentcenter.bean;

/**
 * 超实惠卡片
 */
public class CardWelfareBean extends BaseWelfare {
    private String title;
    private String image;
    /**
     * open_type is kept as text here, while ActivityBoonBean keeps its openType as an int.
     */
    private String open_type;
    private String link;
    private String id;
    private String activity_id;
    private String secret_key;
    /**
     * start_time and end_time are longs with no unit given in this code, and they stay 0 when the
     * JSON leaves them out.
     */
    private long start_time;
    private long end_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }
}
