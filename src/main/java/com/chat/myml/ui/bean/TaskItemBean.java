package com.chat.myml.ui.bean;

/**
 * One task. code names the task ("day_sign", "sign", ...), point where it leads
 * ("user_improve", ...); score is the reward in currency. status 1 is done.
 */
public class TaskItemBean {

    private String code;
    private String point;
    private String name;
    private String score;
    private String currency;
    private int status;

    public String getCode() {
        return code;
    }

    public String getPoint() {
        return point;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getCurrency() {
        return currency;
    }

    public int getStatus() {
        return status;
    }
}
