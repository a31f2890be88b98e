/*
 * A plain dialog showing the wait layout; it adds nothing to BaseDialog.Builder beyond setting
 * that content view.
 */
package com.chat.myml.ui.dialog;

import android.content.Context;

import com.chat.myml.R;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 等待加载对话框
 */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_wait);
        }
    }
}
