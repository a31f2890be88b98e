package com.chat.myml.feature.home.dynamic.entity;

import java.util.List;

/**
 * One post as the detail screen shows it. Written in Java because the screen calls the accessors
 * as methods (getUser_id(), is_like()). is_like and is_follow are 0 or 1.
 */
public class DynamicInfo {

    private int user_id;
    private DynamicUser user;
    private String address;
    private String content;
    private List<String> images_url;
    private int likes;
    private int comments;
    private int is_like;
    private int is_follow;

    public int getUser_id() {
        return user_id;
    }

    public DynamicUser getUser() {
        return user;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages_url() {
        return images_url;
    }

    public int getLikes() {
        return likes;
    }

    public int getComments() {
        return comments;
    }

    public int is_like() {
        return is_like;
    }

    public int is_follow() {
        return is_follow;
    }
}
