/*
 * Integer codes for calls: the media type (voice 1, video 2), which side of the call a user is on,
 * and the action codes that a call moves through.
 */
package com.chat.myml.call;

public class CallType {
    public static final int VOICE_CALL = 1;
    public static final int VIDEO_CALL = 2;

//1、拨号的时候，是主叫  2、被拨号的时候，是被叫

    public class CallUserType {
        public static final int CALL_USER_ZHUJIAO = 1;
        public static final int CALL_USER_BEIJIAO = 2;
    }

    /**
     * The action values are not declared in numeric order, but each value from 0 to 8 is used
     * exactly once, so a switch over them has no overlapping cases.
     */
    public class CallAction {
        public static final int ACTION_CALL = 0;   //拨号
        public static final int ACTION_REFUSE = 2;   //拒绝
        public static final int ACTION_HANGUP = 4;  //结束通话
        public static final int ACTION_BUSY = 6;//占线
        public static final int ACTION_TIMEOUT = 5;//超时
        //通话费用不足
        public static final int ACTION_FEE_ERROR = 8;
        //取消呼叫（拨号方的行为，跟挂断不同）
        public static final int ACTION_CANCEL = 3;
        public static final int ACTION_SURE = 7;//确认呼叫
        public static final int ACTION_ANSWER = 1;    //接听
    }
}
