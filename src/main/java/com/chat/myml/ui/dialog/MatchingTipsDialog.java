/*
 * Offers two buttons that forward to the listener's next or leave callback.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.chat.myml.R;

/**
 * Shown when a random match finds nobody: match again or leave.
 */
public class MatchingTipsDialog extends Dialog {
    private OnMatchingTipsListener onMatchingTipsListener;

    public MatchingTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_people_matching_tips);
        // Back presses and outside taps cannot close it, so the user must pick a button. Neither
        // button dismisses the dialog itself, which leaves closing to the listener.
        setCancelable(false);
        findViewById(R.id.matching_tips_next_tv).setOnClickListener(v -> {
            if (onMatchingTipsListener != null) onMatchingTipsListener.next();
        });
        findViewById(R.id.matching_tips_leave_tv).setOnClickListener(v -> {
            if (onMatchingTipsListener != null) onMatchingTipsListener.leave();
        });
    }

    /**
     * The listener is read at click time, so it can be set before or after show().
     */
    public void setOnMatchingTipsListener(OnMatchingTipsListener listener) {
        this.onMatchingTipsListener = listener;
    }

    public interface OnMatchingTipsListener {
        void next();

        void leave();
    }
}
