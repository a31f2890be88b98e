/*
 * Loads a single URL into a BrowserView on its own screen. start puts the URL in the launching
 * intent under the "url" key, and initData reads it back under that key and loads it, so both must
 * use the same key. initData needs mBrowserView, which initView sets. The resume, pause and
 * destroy callbacks are passed on to the browser view before the base activity handles them.
 */
package com.chat.myml.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.chat.myml.R;
import com.chat.myml.action.StatusAction;
import com.chat.myml.aop.CheckNet;
import com.chat.myml.aop.DebugLog;
import com.chat.myml.common.MyActivity;
import com.chat.myml.widget.BrowserView;
import com.chat.myml.widget.HintLayout;

public class PayWebActivity extends MyActivity implements StatusAction {

    /**
     * Intent extra key that start writes and initData reads; changing it on one side alone leaves
     * the page blank.
     */
    private static final String WEB_URL = "url";

    private BrowserView mBrowserView;

    /**
     *  启动判断网络
     */
    @CheckNet
    @DebugLog
    public static void start(Context context, String url) {
        // A null or empty URL returns without starting anything, so the screen is never opened
        // with no address.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.putExtra(WEB_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_web;
    }

    @Override
    protected void initView() {
        mBrowserView = findViewById(R.id.wv_pay_webview_view);
    }

    @Override
    protected void initData() {
        String url = getString(WEB_URL);
        mBrowserView.loadUrl(url);
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The view is resumed before super.onResume, matching how it is paused and destroyed
        // before the base class.
        mBrowserView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mBrowserView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mBrowserView.onDestroy();
        super.onDestroy();
    }

    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }

    @Override
    protected boolean isStatusBarEnabled() {
        // Reports the opposite of whatever the base activity's default is.
        return !super.isStatusBarEnabled();
    }

    @Override
    public HintLayout getHintLayout() {
        return null;
    }
}
