/*
 * Drives a voice call from an open chat through three dialogs and checks the intent that launches
 * the call screen. signInWithPeer registers the peer and leaves this device signed in as the first
 * number. Points are exchanged for diamonds so the fee dialog can charge, and audio recording is
 * granted before the chat opens. The chat menu's 通话 entry leads to SelectCallTypeDialog, then to
 * ChatVoiceFeeDialog, whose confirm starts VideoCallActivity with a CallBean extra.
 */
package com.chat.myml.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.chat.myml.R;
import com.chat.myml.call.CallBean;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.http.request.WalletRequest;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.dialog.ChatVoiceFeeDialog;
import com.chat.myml.ui.dialog.SelectCallTypeDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A voice call from the chat menu is charged at launch, invites the peer and opens the call screen. */
public class CallStartTest extends ChatTestBase {

    @Test
    public void voiceCallFromTheChatOpensTheCallScreen() {
        Userinfo peer = signInWithPeer("13900003900", "13900003901");
        // diamonds for the peer's price: the wallet's points exchanged
        boolean[] exchanged = {false};
        // Both callbacks set the flag, so the await below only waits for an answer; a refused
        // exchange does not stop the test here.
        EasyHttp.post((androidx.lifecycle.LifecycleOwner) RuntimeEnvironment.getApplication())
                .api(new WalletRequest.DiamondsScoreApi().setScoreNum("5000"))
                .request(new OnHttpListener<Object>() {
                    @Override public void onSucceed(Object result) { exchanged[0] = true; }
                    @Override public void onFail(Exception e) { exchanged[0] = true; }
                });
        await(() -> exchanged[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity activity = openChat(peer.getEasemob_username());

        // byText searches depth-first from the decor view and returns null when the text is
        // absent, so a renamed entry fails here with a NullPointerException.
        byText(activity.getWindow().getDecorView(), "通话").performClick();
        dialog(SelectCallTypeDialog.class).findViewById(R.id.select_call_voice_tv).performClick();
        dialog(ChatVoiceFeeDialog.class).findViewById(R.id.chat_voice_call).performClick();
        // The start is recorded on whichever context launched it, the activity or the application,
        // so the wait accepts either shadow.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // getNextStartedActivity consumes the recorded intent; the activity's queue is read first
        // and the application's only when that is empty.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.chat.myml.ui.activity.VideoCallActivity", started.getComponent().getClassName());
        CallBean call = (CallBean) started.getSerializableExtra("callBean");
        assertEquals(0, call.getAction());
        assertEquals(peer.getEasemob_username(), call.getInviteHxName());
        // The channel is this user's unique id, which signIn stored in SP from the login answer.
        assertEquals(SpConfigUtils.getUniqueId(), call.getChannelName());
    }
}
