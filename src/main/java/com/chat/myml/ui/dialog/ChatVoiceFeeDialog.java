/*
 * Shows a centered prompt before starting a voice or video call, with the other side's per-minute
 * price in diamonds and a call button that forwards to the registered listener. The host fills it
 * through setType and setFee after the dialog has been created, since both write to views found in
 * onCreate.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.myml.R;

public class ChatVoiceFeeDialog extends Dialog {
    private ImageView          close_dialog, chat_voice_call;
    private TextView           call_fee_title;
    private TextView           call_fee_content;
    private chatVoiceCallListener chatVoiceCallListener;

    public void setChatVoiceCallListener ( ChatVoiceFeeDialog.chatVoiceCallListener chatVoiceCallListener ) {
        this.chatVoiceCallListener = chatVoiceCallListener;
    }

    public ChatVoiceFeeDialog ( Context context ) {
        super(context);
    }

    public ChatVoiceFeeDialog ( Context context, int themeResId ) {
        super(context, themeResId);
    }

    /**
     * @param type       是否显示收费 1 不显示 其他显示
     * @param randomType 0 视频1是语音通话
     */
    public void setType ( int type, int randomType ) {
        // A type of 1 hides the price with INVISIBLE, so its space stays in the layout; any other
        // value shows it. A randomType of 1 selects the voice title, and any other value selects
        // the video title.
        if (type == 1) {
            //不显示
            call_fee_content.setVisibility(View.INVISIBLE);
        } else {
            call_fee_content.setVisibility(View.VISIBLE);
        }
        if (randomType == 1) {
            call_fee_title.setText("发起语音通话");
            chat_voice_call.setImageResource(R.mipmap.chat_video);
        } else {
            call_fee_title.setText("发起视频通话");
            chat_voice_call.setImageResource(R.mipmap.chat_video);
        }
    }

    public void setFee( String callFee ){
        // Wraps the raw value in the price text; for example, "20" becomes 对方资费(20钻石/分钟).
        call_fee_content.setText("对方资费("+callFee+"钻石/分钟)");
    }

    protected ChatVoiceFeeDialog ( Context context,
                                   boolean cancelable,
                                   OnCancelListener cancelListener ) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_fee_layout);
        close_dialog = findViewById(R.id.close_dialog);
        call_fee_title = findViewById(R.id.call_fee_title);
        call_fee_content = findViewById(R.id.call_fee_content);
        chat_voice_call = findViewById(R.id.chat_voice_call);
        // The close icon only dismisses the dialog and notifies no one.
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View view ) {
                dismiss();
            }
        });
        // Tapping call doesn't dismiss the dialog; the listener must be set first and decides what
        // happens next.
        chat_voice_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View view ) {
                chatVoiceCallListener.call();
            }
        });
        // No cancel flags are set here, so back and outside-touch behaviour follow Dialog's
        // defaults.
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
    public interface chatVoiceCallListener{
        void call();
    }
}
