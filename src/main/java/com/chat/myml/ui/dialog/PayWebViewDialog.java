/*
 * Builds a bottom dialog around a BrowserView that loads a payment URL given to setData. Depending
 * on the payment type, the web view is shown at full height or collapsed to zero height while it
 * still loads. A custom client decides which URLs leave the web view: the weixin pay scheme and
 * alipay schemes are sent to other apps through ACTION_VIEW, http(s) pages load in place, and any
 * other scheme is dropped.
 */
package com.chat.myml.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.chat.myml.R;
import com.chat.myml.action.ToastAction;
import com.chat.myml.widget.BrowserView;
import com.hjq.base.BaseDialog;

/**
 * 支付webview
 */

public class PayWebViewDialog {


    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements ToastAction {


        private BrowserView mBrowserView;

        public Builder(Context context) {
            super(context);
            // The view lookup below depends on this layout being set first.
            setContentView(R.layout.dialog_pay_webview);
            setGravity(Gravity.BOTTOM);
            mBrowserView = findViewById(R.id.wv_pay_webview_view);
            mBrowserView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            mBrowserView.setBrowserViewClient(new MyBrowserViewClient());
        }


        /**
         * payType must not be null, because equals is called on it. Only "alipay_pfb" gets a
         * full-height view. Any other type collapses the view to height 0, but loadUrl still runs,
         * so redirects still pass through the client below.
         */
        public Builder setData(String payType, String payUrl) {
            if (payType.equals("alipay_pfb")) {
                // The cast assumes the browser view's parent in dialog_pay_webview is a
                // FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBrowserView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mBrowserView.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBrowserView.getLayoutParams();
                params.height = 0;
                mBrowserView.setLayoutParams(params);
            }
            mBrowserView.loadUrl(payUrl);
            return this;
        }


        private class MyBrowserViewClient extends BrowserView.BrowserViewClient {

            /**
             * These callbacks have empty bodies that do not call super, so nothing reacts to page
             * start, finish or load errors.
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {

                // 处理微信 H5 支付需要的操作
                if (url.startsWith("weixin://wap/pay?")) {
                    // Returning true afterwards keeps the WebView from trying to load the weixin
                    // scheme itself.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                // 判断页面加载的地址是否为支付宝的协议地址
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    // If no installed app can handle the alipay URL, the exception becomes a toast
                    // saying the client was not detected. The URL is treated as handled either
                    // way.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        toast("未检测到支付宝客户端");
                    }
                    return true;
                }

                // Returns false for http and https, so the WebView loads them. Returns true for
                // any other scheme, so the URL is silently ignored.
                return !url.startsWith("http") && !url.startsWith("https");

            }
        }



    }
}
