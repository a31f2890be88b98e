/*
 * Holds one set of team-leader statistics: a name, two money or flow totals kept as Strings, six
 * int flow figures split by today, week and month for members and leaders, and three int friends
 * flow figures for the same periods. Every field is a plain getter and setter pair with no
 * calculation or validation.
 */
package com.chat.myml.ui.bean;

public class TeamCaptainBean {

    private String guild_name;
    /**
     * This and guild_total_flow are Strings, unlike the int flows below, so combining them with
     * those needs parsing first.
     */
    private String guild_friends_money;
    private String guild_total_flow;
    /**
     * Six int flows in today, week, month order, each as a member and leader pair; unset values
     * read 0 and no total is derived from them.
     */
    private int guild_today_member_flow;
    private int guild_today_leader_flow;
    private int guild_week_member_flow;
    private int guild_week_leader_flow;
    private int guild_month_member_flow;
    private int guild_month_leader_flow;
    /**
     * Three int friends flows for today, week and month, 0 when unset, with no member and leader
     * split like the guild figures.
     */
    private int frinds_today_flow;
    private int frinds_week_flow;
    private int frinds_month_flow;

    /**
     * Every getter returns its field unchanged, so a null String total reaches the caller as null.
     */
    public String getGuild_name() {
        return guild_name;
    }

    public void setGuild_name(String guild_name) {
        this.guild_name = guild_name;
    }

    public String getGuild_friends_money() {
        return guild_friends_money;
    }

    public void setGuild_friends_money(String guild_friends_money) {
        this.guild_friends_money = guild_friends_money;
    }

    public String getGuild_total_flow() {
        return guild_total_flow;
    }

    public void setGuild_total_flow(String guild_total_flow) {
        this.guild_total_flow = guild_total_flow;
    }

    public int getGuild_today_member_flow() {
        return guild_today_member_flow;
    }

    public void setGuild_today_member_flow(int guild_today_member_flow) {
        this.guild_today_member_flow = guild_today_member_flow;
    }

    public int getGuild_today_leader_flow() {
        return guild_today_leader_flow;
    }

    public void setGuild_today_leader_flow(int guild_today_leader_flow) {
        this.guild_today_leader_flow = guild_today_leader_flow;
    }

    public int getGuild_week_member_flow() {
        return guild_week_member_flow;
    }

    public void setGuild_week_member_flow(int guild_week_member_flow) {
        this.guild_week_member_flow = guild_week_member_flow;
    }

    public int getGuild_week_leader_flow() {
        return guild_week_leader_flow;
    }

    public void setGuild_week_leader_flow(int guild_week_leader_flow) {
        this.guild_week_leader_flow = guild_week_leader_flow;
    }

    public int getGuild_month_member_flow() {
        return guild_month_member_flow;
    }

    public void setGuild_month_member_flow(int guild_month_member_flow) {
        this.guild_month_member_flow = guild_month_member_flow;
    }

    public int getGuild_month_leader_flow() {
        return guild_month_leader_flow;
    }

    public void setGuild_month_leader_flow(int guild_month_leader_flow) {
        this.guild_month_leader_flow = guild_month_leader_flow;
    }

    public int getFrinds_today_flow() {
        return frinds_today_flow;
    }

    public void setFrinds_today_flow(int frinds_today_flow) {
        this.frinds_today_flow = frinds_today_flow;
    }

    public int getFrinds_week_flow() {
        return frinds_week_flow;
    }

    public void setFrinds_week_flow(int frinds_week_flow) {
        this.frinds_week_flow = frinds_week_flow;
    }

    public int getFrinds_month_flow() {
        return frinds_month_flow;
    }

    public void setFrinds_month_flow(int frinds_month_flow) {
        this.frinds_month_flow = frinds_month_flow;
    }
}
