package com.chat.myml.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.chat.myml.call.CallBean;
import com.chat.myml.call.CallType;
import com.chat.myml.call.SelfCallStatus;
import com.chat.myml.easeutil.EaseMessageUtil;
import com.chat.myml.easeutil.HxInitHelper;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Receives call invitations while signed in: started by HomeActivity after the IM login and
 * stopped on logout. An invitation (a CallBean with action 0 in an IM command message) opens the
 * call screen as the callee, or is answered "busy" while a call is on. The other call actions
 * reach the call screen through HxInitHelper's events.
 */
public class VoiceCallService extends Service {

    private final Gson gson = new Gson();

    private final EMMessageListener listener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if (HxInitHelper.getInstance().isBlack(message.getFrom())) {
                    continue;
                }
                CallBean bean = gson.fromJson(((EMCmdMessageBody) message.getBody()).action(), CallBean.class);
                if (bean.getAction() == CallType.CallAction.ACTION_CALL) {
                    onInvite(bean);
                }
            }
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, VoiceCallService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, VoiceCallService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EMClient.getInstance().chatManager().addMessageListener(listener);
    }

    @Override
    public void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(listener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void onInvite(CallBean bean) {
        if (EMClient.getInstance().getCurrentUser().equals(bean.getHxName())) {
            return; // this user's own invitation, not an incoming call
        }
        if (SelfCallStatus.SELF_CALL_STATUS == 2) {
            CallBean busy = new CallBean();
            busy.setAction(CallType.CallAction.ACTION_BUSY);
            EaseMessageUtil.sendCmdMessage(gson.toJson(busy), bean.getHxName(), null);
            return;
        }
        bean.setCallUserType(CallType.CallUserType.CALL_USER_BEIJIAO);
        // By class name, with the extra that VideoCallActivity.start() puts in.
        startActivity(new Intent().setClassName(this, "com.chat.myml.ui.activity.VideoCallActivity")
                .putExtra("callBean", bean)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
