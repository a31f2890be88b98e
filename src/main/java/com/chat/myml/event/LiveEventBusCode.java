/*
 * Defines the string keys that name channels on a live event bus, one public constant per event,
 * so senders and listeners share one spelling. The class holds no state or methods, and every
 * value here is distinct.
 */
package com.chat.myml.event;

public class LiveEventBusCode {
    //live bus key
    public final static String CALL_BUSY_INVITE                 = "rtm_busy";
    public final static String CALL_TIMEOUT_INVITE              = "rtm_timeout";
    /**
     * Some values differ from their constant names, as here and for RECEIVE_MSG_DIALOG, so always
     * refer to keys through the constants.
     */
    public final static String CALL_CANCEL_INVITE               = "refuse_cancel";
    public final static String CALL_REFUSE_INVITE               = "refuse_invite";
    public final static String CALL_HANGUP_INVITE               = "rtm_hangup";
    public final static String CALL_FEE_ERROR_INVITE            = "fee_error";
    public final static String RTM_RECONNECTING                 = "rtm_reconnecting";
    public final static String REFRESH_MSG                      = "refresh_msg";
    public final static String REFRESH_USER_INFO                = "refresh_user";
    public final static String RECEIVE_MSG                      = "receive_msg";
    public final static String RECEIVE_MSG_DIALOG               = "send_msg_dialog";
    public final static String SEND_MSG_ERROR                   = "send_msg_error";
    public final static String SEND_MSG_SUCCESS                 = "send_msg_success";
    public final static String SEND_MSG_SVGA                    = "send_msg_svga";
    public final static String SEND_MSG_SVGA_SELF               = "send_msg_svga_self";
    /**
     * These four keys are the history-clearing ranges: all, seven, three and fifteen days.
     */
    public final static String CLEAR_ALL_DAYS                   = "clear_all_days";
    public final static String CLEAR_SEVEN_DAYS                 = "clear_seven_days";
    public final static String CLEAR_THREE_DAYS                 = "clear_three_days";
    public final static String CLEAR_FIFTEEN_DAYS               = "clear_fifteen_days";
    public final static String SEND_PEER_ERROR                  = "send_peer_error";
    public final static String GO_TO_SQUARE                     = "go_to_square";
    public final static String SELF_CALL_STATUS                 = "self_call_status";
    public final static String SELF_CALL_STATUS_RESULT          = "self_call_status_result";
}
