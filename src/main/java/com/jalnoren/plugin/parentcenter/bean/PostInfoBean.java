/*
 * Four strings for a post page (image, link, id and post id), fixed at construction and read
 * through public final fields.
 */
package com.jalnoren.plugin.parentcenter.bean;

/**
 * 帖子页的参数
 */
public class PostInfoBean {
    public final String img;
    public final String link;
    public final String id;
    public final String postId;

    public PostInfoBean(String img, String link, String id, String postId) {
        this.img = img;
        this.link = link;
        this.id = id;
        this.postId = postId;
    }
}
