package com.chat.myml.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.chat.myml.call.CallBean;
import com.chat.myml.easeutil.EaseMessageUtil;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.service.VoiceCallService;
import com.chat.myml.sp.SpConfigUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** An invitation that reaches this device as an IM command opens the call screen as the callee. */
public class VoiceCallServiceTest extends ChatTestBase {

    @Test
    public void inviteOpensTheCallScreen() {
        Userinfo caller = signInWithPeer("13900004100", "13900004101");
        Robolectric.buildService(VoiceCallService.class).create();
        CallBean invite = new CallBean();
        invite.setCallType(2);
        invite.setChannelName(String.valueOf(caller.getUnique_id()));
        invite.setHxName(caller.getEasemob_username());
        invite.setInviteHxName(SpConfigUtils.getEaseUserName());
        invite.setCallUserType(1);
        // the IM server would deliver it from the caller's device; the stand-in delivers what is sent to this user
        EaseMessageUtil.sendCmdMessage(new Gson().toJson(invite), SpConfigUtils.getEaseUserName(), null);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.chat.myml.ui.activity.VideoCallActivity", started.getComponent().getClassName());
        CallBean bean = (CallBean) started.getSerializableExtra("callBean");
        assertEquals(caller.getEasemob_username(), bean.getHxName());
        assertEquals(2, bean.getCallUserType());
    }
}
