/*
 * Builds the first-launch consent dialog that shows terms text with two tappable links and an
 * agree and a disagree action. The Builder inflates the layout, attaches click handling to both
 * actions and makes parts of the text into links that open a browser screen. Agreeing saves a
 * first-run flag, closes the dialog and calls the listener; disagreeing closes it and finishes
 * every activity.
 */
package com.chat.myml.ui.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chat.myml.R;
import com.chat.myml.action.ToastAction;
import com.chat.myml.aop.SingleClick;
import com.chat.myml.helper.ActivityStackManager;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.CommonRequest;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.activity.BrowserActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

/**
 * Holds only the listener contract and the Builder; the dialog itself is made by the
 * BaseDialog.Builder superclass.
 */
public class WelcomeDialog {

    /**
     * onCancel has an empty default, so callers need only implement onConfirm.
     */
    public interface OnListener {
        /**
         * 点击了同意
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击了取消
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

    /**
     * Also implements ToastAction, which supplies the toast call used in the request failure
     * callbacks.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder> implements ToastAction {

        private final TextView mContent;
        private final TextView mAgree;
        private final TextView mDisAgree;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_welcom);

            mContent = findViewById(R.id.tv_welcome_content);
            mAgree = findViewById(R.id.btn_welcome_agree);
            mDisAgree = findViewById(R.id.tv_welcome_disagree);

            // Routes taps on both ids to this Builder's onClick, where the view id picks the
            // branch.
            setOnClickListener(R.id.btn_welcome_agree, R.id.tv_welcome_disagree);

            // The three sentences are joined into one string, so span offsets below count
            // characters across the whole result.
            StringBuilder s = new StringBuilder();
            s.append("在您使用幸伊APP前，请您务必仔细阅读并透彻理解相关条款内容，在确认充分理解并同意后使用本软件相关产品或服务，");
            s.append("点击同意即代表您已阅读并同意《隐私权政策》及《用户许可协议》，如果不同意，将可能影响使用本软件的产品和服务。");
            s.append("我们将按照法律法规要求，采取相应安全保护措施，尽力保护您的个人信息安全可控。");
            final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s.toString());
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    BrowserActivity.Companion.start(context, "http://app.example/index/article?id=14");
                }
            };
            // Offsets 77 to 85 are fixed positions in the joined text; changing any earlier
            // sentence shifts which characters become this link.
            spannableStringBuilder.setSpan(clickableSpan2, 77, 85, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 77, 85, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    BrowserActivity.Companion.start(context, "http://app.example/index/article?id=13");
                }
            };
            // The 69 to 76 range sits before the 77 to 85 range and does not overlap it, so each
            // span owns its own characters.
            spannableStringBuilder.setSpan(clickableSpan1, 69, 76, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 69, 76, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what lets taps inside the text reach the ClickableSpans.
            mContent.setMovementMethod(LinkMovementMethod.getInstance());
            mContent.setText(spannableStringBuilder);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }


        /**
         * SingleClick on onClick is meant to drop repeated taps in quick succession.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (id == R.id.btn_welcome_agree) {

                // 点击同意按钮了
                SpConfigUtils.setIsFirst("YES");
                // The dialog is dismissed before onConfirm runs, so the listener receives an
                // already-closed dialog.
                dismiss();

                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            } else if (id == R.id.tv_welcome_disagree) {

                dismiss();
                // Disagreeing closes every activity on the stack tracked by ActivityStackManager.
                ActivityStackManager.getInstance().finishAllActivities();

            }
        }

        /**
         * 用户协议
         */
        private void getUserAgreement() {
            // Posts the agreement request tied to this Builder; on success the response data
            // string is opened in the browser screen, on failure its message is toasted.
            EasyHttp.post(this)
                    .api(new CommonRequest.UserAgreementApi())
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            BrowserActivity.Companion.start(getActivity(), data.getData());
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }

        /**
         * Same flow as getUserAgreement, but requests articles of type "2" and opens whatever
         * address string comes back.
         */
        private void getArticles() {
            EasyHttp.post(this)
                    .api(new CommonRequest.ArticlesApi().setType("2"))
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            BrowserActivity.Companion.start(getActivity(), data.getData());
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }
    }
}
