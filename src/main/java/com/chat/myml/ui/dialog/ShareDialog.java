/*
 * A bottom-anchored share sheet whose Builder takes one link through setShareUrl and acts on it
 * when a row is tapped. Every click closes the dialog first, then either copies the link to the
 * clipboard or opens the system chooser, and the cancel row only closes it. setShareUrl must be
 * called before a row is tapped, since both actions read mShareUrl at click time.
 */
package com.chat.myml.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.chat.myml.R;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;

/**
 *    desc   : 分享对话框: copies the link or hands it to the system share sheet
 */
public final class ShareDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private String mShareUrl;

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_share);
            setGravity(Gravity.BOTTOM);
            // Routes all three rows to this builder's onClick; cancel has no branch there, so it
            // only dismisses.
            setOnClickListener(R.id.tv_share_copy, R.id.tv_share_system, R.id.tv_share_cancel);
        }

        public Builder setShareUrl(String url) {
            mShareUrl = url;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Dismissing before the branch closes the dialog whichever row was tapped.
            dismiss();
            if (view.getId() == R.id.tv_share_copy) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("url", mShareUrl));
                ToastUtils.show(getString(R.string.dialogs_share_copied));
            } else if (view.getId() == R.id.tv_share_system) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, mShareUrl);
                startActivity(Intent.createChooser(intent, null));
            }
        }
    }
}
