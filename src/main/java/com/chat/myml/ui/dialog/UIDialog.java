/*
 * Shared frame for the app's dialogs: the Builder inflates a layout with a title, a container and
 * two buttons. Subclasses put their own view into the container with setCustomView and handle the
 * button taps in their onClick. The self-bound type parameter lets every setter return the
 * subclass type, so chains such as setCustomView(...).setTitle(...) compile without casts.
 */
package com.chat.myml.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chat.myml.R;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 项目通用 UI 对话框: a title, a custom content view and cancel / confirm buttons (R.id.tv_ui_cancel, R.id.tv_ui_confirm)
 *    whose clicks go to the subclass' onClick.
 */
public final class UIDialog {

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends UIDialog.Builder<?>> extends BaseDialog.Builder<B> {

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_ui);
            mContainerLayout = findViewById(R.id.fl_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            // Routes both buttons to the subclass' onClick; the title and the container get no
            // click handling.
            setOnClickListener(mCancelView, mConfirmView);
        }

        public B setCustomView(@LayoutRes int id) {
            // Inflating against the container without attaching keeps the layout's own size
            // parameters, which addView then applies; each call adds one more child next to any
            // earlier one.
            mContainerLayout.addView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
            return (B) this;
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /** An empty text removes the cancel button. */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /**
         * Unlike setTitle and setCancel, this never hides its button, so confirm stays visible
         * even with empty text.
         */
        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        /** Closes the dialog after a button click. */
        protected void autoDismiss() {
            dismiss();
        }
    }
}
