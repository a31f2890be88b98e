package com.chat.myml.call;

import java.io.Serializable;

/**
 * Call command sent between the two sides as JSON (and passed to the call screen as "callBean").
 * callType and callUserType take the CallType values, action the CallType.CallAction values.
 */
public class CallBean implements Serializable {

    private int callType;
    /** Unique id of the caller, also the channel name. */
    private String channelName;
    /** IM name of the caller. */
    private String hxName;
    private String userName;
    private String userIcon;
    private int callUserType;
    private int action;
    /** IM name of the callee. */
    private String inviteHxName;

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getHxName() {
        return hxName;
    }

    public void setHxName(String hxName) {
        this.hxName = hxName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getCallUserType() {
        return callUserType;
    }

    public void setCallUserType(int callUserType) {
        this.callUserType = callUserType;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getInviteHxName() {
        return inviteHxName;
    }

    public void setInviteHxName(String inviteHxName) {
        this.inviteHxName = inviteHxName;
    }
}
