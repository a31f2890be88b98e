package com.chat.myml.easeutil;

import android.app.Application;

import com.chat.myml.R;
import com.chat.myml.call.CallBean;
import com.chat.myml.call.CallType;
import com.chat.myml.call.GiftSvgaBean;
import com.chat.myml.helper.OtherUtil;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCustomType;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.agora.rtm.RtmClient;

/**
 * Listens for incoming IM and RTM messages and turns them into the app's LiveEventBus events:
 * a new message ("send_msg_dialog", "receive_msg", "refresh_msg"), a gift to play
 * ("send_msg_svga"), and call commands (a CallBean as JSON) for the call screen. Also holds the
 * RTM client and the users blacklisted on this device, by user id (the chat blocks by IM name,
 * the blacklist screen unblocks by user id).
 */
public class HxInitHelper {
    private static final HxInitHelper INSTANCE = new HxInitHelper();

    private final Gson gson = new Gson();
    private final Set<String> blackList = new HashSet<>();
    private RtmClient mRtmClint;

    public static HxInitHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                onMessages(messages);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    if (!isBlack(message.getFrom())) {
                        onCall(gson.fromJson(((EMCmdMessageBody) message.getBody()).action(), CallBean.class));
                    }
                }
            }
        });
        mRtmClint = RtmClient.createInstance(application, application.getString(R.string.agora_appid),
                (message, peerId) -> onCall(gson.fromJson(message.getText(), CallBean.class)));
    }

    public RtmClient getmRtmClint() {
        return mRtmClint;
    }

    public synchronized void addBlack(String easemobId) {
        blackList.add(OtherUtil.getUserId(easemobId));
    }

    public synchronized void deleteBlack(String id) {
        blackList.remove(id);
    }

    public synchronized boolean isBlack(String easemobId) {
        return blackList.contains(OtherUtil.getUserId(easemobId));
    }

    private void onMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (isBlack(message.getFrom())) {
                continue;
            }
            LiveEventBus.get("send_msg_dialog").post(message);
            if (message.getType() == EMMessage.Type.CUSTOM) {
                EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                Map<String, String> params = body.getParams();
                if (EaseCustomType.EaseCustomMsgEvent.GIFT_EVENT.equals(body.event()) && params != null
                        && params.get(EaseCustomType.EaseCustomMsgKey.GIFT_SVGA) != null) {
                    GiftSvgaBean gift = new GiftSvgaBean();
                    gift.setEaseMob(message.getFrom());
                    gift.setSvgaUrl(params.get(EaseCustomType.EaseCustomMsgKey.GIFT_SVGA));
                    gift.setGiftName(params.get(EaseCustomType.EaseCustomMsgKey.GIFT_NAME));
                    gift.setGiftNum(params.get(EaseCustomType.EaseCustomMsgKey.GIFT_NUMBER));
                    LiveEventBus.get("send_msg_svga").post(gift);
                }
            }
        }
        LiveEventBus.get("receive_msg").post("");
        LiveEventBus.get("refresh_msg").post("");
    }

    /**
     * An invitation (action 0) is VoiceCallService's: it opens the call screen. Refusal, busy
     * and timeout get their own events; a cancel, hang-up or failed payment ends the call screen
     * through "rtm_hangup".
     */
    private void onCall(CallBean bean) {
        switch (bean.getAction()) {
            case CallType.CallAction.ACTION_REFUSE:
                LiveEventBus.get("refuse_invite").post("");
                break;
            case CallType.CallAction.ACTION_BUSY:
                LiveEventBus.get("rtm_busy").post("");
                break;
            case CallType.CallAction.ACTION_TIMEOUT:
                LiveEventBus.get("rtm_timeout").post("");
                break;
            case CallType.CallAction.ACTION_CANCEL:
            case CallType.CallAction.ACTION_HANGUP:
            case CallType.CallAction.ACTION_FEE_ERROR:
                LiveEventBus.get("rtm_hangup").post("");
                break;
            default:
                break;
        }
    }
}
