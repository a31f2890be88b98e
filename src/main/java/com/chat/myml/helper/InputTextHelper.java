/*
 * Builder collects the inputs and the main view; build() then creates a watcher that registers
 * itself on every input. After each text change the watcher recomputes whether the main view is
 * enabled. The constructor also evaluates once, so the main view starts in the right state before
 * anyone types. setMain has to be called before build, because notifyChanged writes to the main
 * view every time.
 */
package com.chat.myml.helper;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 文本输入辅助类: the main view (e.g. a submit button) is enabled only while every input holds text.
 */
public final class InputTextHelper implements TextWatcher {

    private final List<TextView> mViews;
    private final View mMainView;

    private InputTextHelper(List<TextView> views, View mainView) {
        mViews = views;
        mMainView = mainView;
        for (TextView view : views) {
            view.addTextChangedListener(this);
        }
        notifyChanged();
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    /**
     * Disables on the first empty input and stops there; with no inputs added, the main view ends
     * up enabled.
     */
    private void notifyChanged() {
        for (TextView view : mViews) {
            if (TextUtils.isEmpty(view.getText())) {
                mMainView.setEnabled(false);
                return;
            }
        }
        mMainView.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    public static final class Builder {

        private final List<TextView> mViews = new ArrayList<>();
        private View mMainView;

        public Builder addView(TextView view) {
            mViews.add(view);
            return this;
        }

        public Builder setMain(View view) {
            mMainView = view;
            return this;
        }

        public InputTextHelper build() {
            return new InputTextHelper(mViews, mMainView);
        }
    }
}
