/*
 * Shows a web page in a dialog whose back view closes it. The page comes from whatever URL setUrl
 * is given.
 */
package com.chat.myml.ui.dialog;

import android.content.Context;
import android.webkit.WebView;

import com.chat.myml.R;
import com.hjq.base.BaseDialog;

/**
 * Dialog that shows the egg game's rules page.
 */
public class EggRulesDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final WebView mWebView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_egg_rules);
            mWebView = findViewById(R.id.wv_egg_rules);
            setOnClickListener(R.id.tv_egg_rules_back);
        }

        public Builder setUrl(String url) {
            // Each call loads the new URL into the same WebView.
            mWebView.loadUrl(url);
            return this;
        }

        @Override
        public void onClick(android.view.View view) {
            dismiss();
        }
    }
}
