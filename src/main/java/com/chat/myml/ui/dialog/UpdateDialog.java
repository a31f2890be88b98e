/*
 * Release prompt whose Builder shows the version name and log, then on the update tap starts an
 * EasyHttp download and receives the callbacks itself as the OnDownloadListener. The callbacks
 * drive the same views: onStart reveals the progress bar, onProgress moves it and rewrites the
 * update button's text, onComplete launches the installer, and onError resets the views for
 * another try. mDownloading is set on the tap and cleared on completion or error, so taps during a
 * download are ignored. setVersionName and setDownloadUrl must be called before the tap, since
 * both feed the request.
 */
package com.chat.myml.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.chat.myml.R;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;

import java.io.File;

/**
 *    desc   : 升级对话框: downloads the new APK into the cache directory, showing the progress,
 *    then hands it to the package installer through the app's FileProvider. A forced update can't be closed.
 */
public final class UpdateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements OnDownloadListener {

        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;
        private final TextView mUpdateView;
        private final TextView mCloseView;
        private String mVersionName;
        private String mDownloadUrl;
        /**
         * True from the update tap until onComplete or onError; while set, update taps start no
         * second download.
         */
        private boolean mDownloading;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_update);
            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);
            setOnClickListener(mUpdateView, mCloseView);
        }

        public Builder setVersionName(String name) {
            mVersionName = name;
            mNameView.setText(name);
            return this;
        }

        public Builder setUpdateLog(String log) {
            mContentView.setText(log);
            return this;
        }

        public Builder setForceUpdate(boolean force) {
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            // A forced update hides the close button and also makes the dialog non-cancelable, so
            // the update is the only way forward.
            setCancelable(!force);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                dismiss();
            } else if (view == mUpdateView && !mDownloading) {
                mDownloading = true;
                // The file is named after the version name, so version "2.1" is saved as
                // update_2.1.apk in the cache directory, and downloading the same version again
                // targets the same file.
                EasyHttp.download(this)
                        .file(new File(getContext().getCacheDir(), "update_" + mVersionName + ".apk"))
                        .url(mDownloadUrl)
                        .listener(this)
                        .start();
            }
        }

        @Override
        public void onStart(File file) {
            mProgressView.setProgress(0);
            mProgressView.setVisibility(View.VISIBLE);
            // Reusing onProgress puts the downloading text for 0 on the button as soon as the
            // download starts.
            onProgress(file, 0);
        }

        @Override
        public void onProgress(File file, int progress) {
            mProgressView.setProgress(progress);
            mUpdateView.setText(getContext().getString(R.string.dialogs_update_downloading, progress));
        }

        @Override
        public void onComplete(File file) {
            mDownloading = false;
            mProgressView.setProgress(100);
            mUpdateView.setText(R.string.dialogs_update_done);
            // The file is exposed through the FileProvider whose authority is the package name
            // plus ".provider". The read-permission flag lets the installer open that content URI,
            // and NEW_TASK is needed because the context need not be an Activity. The dialog
            // itself stays open.
            Intent install = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file),
                            "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getContext().startActivity(install);
        }

        @Override
        public void onError(File file, Exception e) {
            // Deletes the partial file and clears the flag last, so the next tap starts a fresh
            // download.
            file.delete();
            mProgressView.setVisibility(View.GONE);
            mUpdateView.setText(R.string.dialogs_update_failed);
            mDownloading = false;
        }

        @Override
        public void onEnd(File file) {
        }
    }
}
