/*
 * Launches VideoCallActivity directly as the caller (callUserType 1) to the peer on this user's
 * unique-id channel. It taps mute and then hang up. It checks the global
 * SelfCallStatus.SELF_CALL_STATUS moving from 2 after setup to 1 after the cancel, that the
 * activity finishes, and the text of the last message in the peer's conversation.
 */
package com.chat.myml.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.chat.myml.R;
import com.chat.myml.call.CallBean;
import com.chat.myml.call.SelfCallStatus;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.activity.VideoCallActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The caller's call screen rings in the channel, mutes, and a cancel tells the invitee and ends the call. */
public class VideoCallTest extends ChatTestBase {

    @Test
    public void callerMutesThenCancels() {
        Userinfo peer = signInWithPeer("13900004000", "13900004001");
        CallBean bean = new CallBean();
        bean.setCallType(1);
        bean.setChannelName(SpConfigUtils.getUniqueId());
        bean.setHxName(SpConfigUtils.getEaseUserName());
        bean.setInviteHxName(peer.getEasemob_username());
        bean.setCallUserType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class).putExtra("callBean", bean);
        VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();
        // SELF_CALL_STATUS is static, so its value is shared with anything else that ran in this
        // JVM; it is read straight after setup.
        assertEquals(2, SelfCallStatus.SELF_CALL_STATUS);

        activity.findViewById(R.id.voice_invite_audio_ll).performClick();
        // After mute, the audio label switches to 恢复.
        assertEquals("恢复", ((TextView) activity.findViewById(R.id.video_call_audio_tv)).getText().toString());

        activity.findViewById(R.id.video_call_auto_hangup_iv).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, SelfCallStatus.SELF_CALL_STATUS);
        // The conversation is fetched without creating one, so it exists only if the cancel sent a
        // message to the peer.
        EMTextMessageBody said = (EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation(peer.getEasemob_username(), null, false).getLastMessage().getBody();
        assertEquals("我取消了语音通话", said.getMessage());
    }
}
