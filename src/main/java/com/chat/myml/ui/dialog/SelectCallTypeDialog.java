package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import com.chat.myml.R;

/**
 * Bottom sheet to pick a voice or a video call. The listener is read at click time, so it may be set
 * after show(); the caller dismisses the dialog once the call goes ahead.
 */
public class SelectCallTypeDialog extends Dialog {

    private SelectCallTypeListener selectCallTypeListener;

    public SelectCallTypeDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public void setSelectCallTypeListener(SelectCallTypeListener selectCallTypeListener) {
        this.selectCallTypeListener = selectCallTypeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout (shared with ChatReportTypeDialog) holds that menu's words: this dialog sets its own.
        setContentView(R.layout.dialog_chat_type);
        TextView info = findViewById(R.id.select_call_info_tv);
        TextView voice = findViewById(R.id.select_call_voice_tv);
        TextView video = findViewById(R.id.select_call_video_tv);
        TextView cancel = findViewById(R.id.select_call_cancel_tv);
        info.setText(R.string.dialogs_call_title);
        voice.setText(R.string.dialogs_call_voice);
        video.setText(R.string.dialogs_call_video);
        cancel.setText(R.string.common_cancel);
        voice.setOnClickListener(v -> {
            if (selectCallTypeListener != null) {
                selectCallTypeListener.voiceCall();
            }
        });
        video.setOnClickListener(v -> {
            if (selectCallTypeListener != null) {
                selectCallTypeListener.videoCall();
            }
        });
        cancel.setOnClickListener(v -> dismiss());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface SelectCallTypeListener {

        void voiceCall();

        void videoCall();
    }
}
