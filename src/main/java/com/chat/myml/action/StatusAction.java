/*
 * Drives a HintLayout through loading, done, empty and error states. Each show method gets the
 * layout from getHintLayout, shows it, then sets the spinner, hint text and retry listener, and
 * empty and error also set an icon. showComplete only hides the layout.
 */
package com.chat.myml.action;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.chat.myml.R;
import com.chat.myml.widget.HintLayout;

/**
 *    desc   : 状态布局意图
 */
public interface StatusAction {

    HintLayout getHintLayout();

    default void showLoading() {
        HintLayout layout = getHintLayout();
        layout.show();
        layout.setLoading(true);
        layout.setHint(layout.getContext().getString(R.string.hint_layout_loading));
        // Replaces any retry listener left from an earlier error state with null while loading.
        layout.setOnRetryListener(null);
    }

    default void showComplete() {
        getHintLayout().hide();
    }

    default void showEmpty() {
        showLayout(R.drawable.hint_empty_ic, R.string.hint_layout_no_data, null);
    }

    /** Shows the error hint; a tap on it calls the listener. */
    default void showError(View.OnClickListener listener) {
        showLayout(R.drawable.hint_empty_ic, R.string.hint_layout_error, listener);
    }

    /**
     * Turns loading off and sets icon, hint and listener together, so an error shown after loading
     * does not keep the spinner running.
     */
    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId, View.OnClickListener listener) {
        HintLayout layout = getHintLayout();
        layout.show();
        layout.setLoading(false);
        layout.setIcon(drawableId);
        layout.setHint(layout.getContext().getString(stringId));
        layout.setOnRetryListener(listener);
    }
}
