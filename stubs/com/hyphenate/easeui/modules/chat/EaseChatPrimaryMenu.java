package com.hyphenate.easeui.modules.chat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the chat UI kit's EaseChatPrimaryMenu: quick phrases, a text field with a send
 * button, and a row of actions (voice, picture, call, gift, phrases, more). Voice is a toggle:
 * the first tap starts recording when the microphone is allowed, the second sends it.
 */
public class EaseChatPrimaryMenu extends LinearLayout {
    private final EaseChatInputMenu menu;
    private final LinearLayout phrasesRow;
    private final EditText editText;
    private final Button voiceButton;
    private MediaRecorder recorder;
    private File voiceFile;
    private long recordStart;

    EaseChatPrimaryMenu(Context context, EaseChatInputMenu menu) {
        super(context);
        this.menu = menu;
        setOrientation(VERTICAL);

        HorizontalScrollView phrasesScroll = new HorizontalScrollView(context);
        phrasesRow = new LinearLayout(context);
        phrasesScroll.addView(phrasesRow);
        addView(phrasesScroll);

        LinearLayout inputRow = new LinearLayout(context);
        editText = new EditText(context);
        inputRow.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (!TextUtils.isEmpty(text.trim())) {
                menu.chatLayout.sendTextMessage(text);
                editText.setText("");
            }
        });
        inputRow.addView(send);
        addView(inputRow);

        // This action row has no emoji toggle, unlike the kit's primary menu, because this stub
        // has no emoji panel.
        LinearLayout actions = new LinearLayout(context);
        voiceButton = addAction(actions, "语音");
        voiceButton.setOnClickListener(v -> onVoice());
        addAction(actions, "图片").setOnClickListener(v -> {
            if (menu.listener != null) menu.listener.onPicture();
        });
        addAction(actions, "通话").setOnClickListener(v -> {
            if (menu.listener != null) menu.listener.onCall();
        });
        addAction(actions, "礼物").setOnClickListener(v -> {
            if (menu.listener != null) menu.listener.onGift();
        });
        addAction(actions, "常用语").setOnClickListener(v -> {
            if (menu.listener != null) menu.listener.onQuickPhraseClick();
        });
        addAction(actions, "+").setOnClickListener(v -> menu.toggleExtendMenu());
        addView(actions);
    }

    private Button addAction(LinearLayout row, String label) {
        Button button = new Button(getContext());
        button.setText(label);
        row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** Inserts text at the cursor of the text field. */
    public void onTextInsert(CharSequence text) {
        int start = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(start, text);
    }

    /** Shows the phrases above the text field; tapping one inserts it. */
    public void setQuickPhrases(List<String> phrases) {
        phrasesRow.removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (String phrase : phrases) {
            TextView item = new TextView(getContext());
            item.setText(phrase);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> onTextInsert(phrase));
            phrasesRow.addView(item);
        }
    }

    /**
     * Here voice is a tap toggle: the first tap starts recording and the second tap stops it and
     * sends. A clip only goes out if it lasted at least one whole second. The kit's voice mode
     * instead records while a press-to-talk button is held down.
     */
    private void onVoice() {
        if (recorder != null) {
            stopRecording();
            return;
        }
        if (menu.listener != null) menu.listener.onVoiceModeSelected();
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        voiceFile = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStart = SystemClock.elapsedRealtime();
            voiceButton.setText("停止");
        } catch (Exception e) {
            recorder.release();
            recorder = null;
        }
    }

    private void stopRecording() {
        int seconds = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false; // stopped before any audio was captured
        }
        recorder.release();
        recorder = null;
        voiceButton.setText("语音");
        if (recorded && seconds > 0) {
            menu.chatLayout.sendVoiceMessage(Uri.fromFile(voiceFile), seconds);
        }
    }
}
