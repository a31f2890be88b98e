/*
 * Runs the VIP membership screen: it shows the member card, a fixed privilege grid, and a purchase
 * flow that turns a chosen plan and channel into a server order. initView wires the views,
 * initData loads the static grid and fetches plan prices and payment channels, and onResume
 * refreshes the card each time the screen returns. Tapping the open button shows
 * VipPrivilegeDialog with the fetched lists, and its callback calls getPayOrder. getPayOrder
 * routes the order response by channel string to a browser page, the Alipay SDK or PaymentHelper;
 * Alipay results come back on a worker thread and reach the UI through mHandler.
 */
package com.chat.myml.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chat.myml.R;
import com.chat.myml.aop.SingleClick;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.me.entity.PayAmountEntity;
import com.chat.myml.feature.home.me.entity.PaySonData;
import com.chat.myml.helper.ImageLoadHelper;
import com.chat.myml.helper.PaymentHelper;
import com.chat.myml.http.PayAlipayResult;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.other.ConstantUtils;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.adapter.VipMenuAdapter;
import com.chat.myml.ui.bean.ActivityCallback;
import com.chat.myml.ui.bean.VipMenuBean;
import com.chat.myml.ui.bean.VipPayTypeInfoBean;
import com.chat.myml.ui.bean.VipPrivilegeBean;
import com.chat.myml.ui.bean.VipTypeBean;
import com.chat.myml.ui.dialog.VipPrivilegeDialog;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VipActivity extends MyActivity implements ActivityCallback {
    private AppCompatImageView mIvVipCardAvatar;
    private AppCompatTextView mTvVipCardNoHint;
    private AppCompatTextView mTvVipCardName;
    private LinearLayout mLlVipCardOpen;
    private AppCompatTextView mTvVipCardTime;
    private RecyclerView mRvVip;
    private ShapeTextView mTvVipOpen;
    private VipMenuAdapter mVipAdapter;

    /**
     * Plan list from getVipType; it stays null until that request succeeds and is passed as-is to
     * the purchase dialog.
     */
    private List<VipTypeBean> mList;
    /**
     * Payment channel list from getVipPayType; it is null until that request succeeds, like mList.
     */
    private List<VipPayTypeInfoBean> mPayTypeBean;

    /**
     * Gets Alipay results posted by setAlipay, so the toast runs on the thread that owns this
     * Handler rather than on the payment thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1001 is the only tag sent, and only by setAlipay, so msg.obj is the Map from payV2.
            if (msg.what == 1001) {
                PayAlipayResult result = new PayAlipayResult((Map<String, String>) msg.obj);
                // 获取用户支付结果
                result.getResult();
                // 获取用户返回支付状态
                String status = result.getResultStatus();
                // TextUtils.equals accepts null, so a missing status goes to the failure branch
                // instead of throwing.
                if (TextUtils.equals(status, "9000")) {
                    toast("支付成功");
                } else {
                    Log.e("handleMessage.........", status);
                    toast("支付失败");
                }

            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView() {
        mIvVipCardAvatar = (AppCompatImageView) findViewById(R.id.iv_vip_card_avatar);
        mTvVipCardName = (AppCompatTextView) findViewById(R.id.tv_vip_card_name);
        mTvVipCardNoHint = (AppCompatTextView) findViewById(R.id.tv_vip_card_no_hint);
        mLlVipCardOpen = (LinearLayout) findViewById(R.id.ll_vip_card_open);
        mTvVipCardTime = (AppCompatTextView) findViewById(R.id.tv_vip_card_time);
        mRvVip = (RecyclerView) findViewById(R.id.rv_vip);
        mTvVipOpen = (ShapeTextView) findViewById(R.id.tv_vip_open);

        // Three columns, so the ten menu entries fill four rows laid out 3 + 3 + 3 + 1.
        mRvVip.setLayoutManager(new GridLayoutManager(this, 3));
        mVipAdapter = new VipMenuAdapter(getContext());
        mRvVip.setAdapter(mVipAdapter);
        setOnClickListener(mTvVipOpen);
    }

    @Override
    protected void initData() {
        // The grid is filled from local data at once, while plans and channels load asynchronously
        // and may still be pending when the user taps.
        mVipAdapter.setData(getVipMenuData());
        getVipType();
        getVipPayType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only once, so the card's expiry date refreshes after the user
        // returns from an external payment page or app.
        getVipInfo();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == mTvVipOpen) {
            // Hands over mList and mPayTypeBean as they are at tap time, so a tap before both
            // requests finish gives the dialog null lists.
            VipPrivilegeDialog dialog = new VipPrivilegeDialog(this, R.style.home_vip_dialog, 0, mList, mPayTypeBean);
            dialog.show();
            dialog.setVipBuyListener(new VipPrivilegeDialog.VipBuyListener() {
                @Override
                public void buyVip(VipTypeBean bean, String payType) {
                    // The request is only started here, so the dialog closes before the server
                    // answers, and the order result is handled in getPayOrder's listener.
                    getPayOrder(bean.getPrice(), bean.getLevel(), payType);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 开通vip的接口
     *
     * @param amount   金额
     * @param vipLevel 会员等级
     */
    final void getPayOrder(String amount, String vipLevel, String payType) {

        // Asks the server to create a VIP order, then starts payment according to payType: each
        // shangfutong channel opens a URL, alipay_app uses the SDK, and wechat_app uses
        // PaymentHelper. Any other channel string only hides the dialog.
        EasyHttp
                .post(this)
                .api(new MeResquest.VipPayAmountApi()
                        .setAct("vip")
                        .setAmount(amount)
                        .setType(payType)
                        .setVipLevel(vipLevel).setDeviceId())
                .request(new OnHttpListener<HttpData<PayAmountEntity>>() {
                    @Override
                    public void onSucceed(HttpData<PayAmountEntity> data) {
                        if (null != data) {
                            hideDialog();
                            // bizData is a JSON string parsed into PaySonData, and its pay URL
                            // opens in whatever app handles ACTION_VIEW for it.
                            if (payType.equals("wechat_shangfutong")) {
                                Log.e("参数", data.getData().getBizData());

                                PaySonData jsonData = new Gson().fromJson(data.getData().getBizData(), PaySonData.class);

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(jsonData.getPayInfo().getPayUrl()));
                                startActivity(intent);

                            } else if (payType.equals("alipay_shangfutong")) {
                                Log.e("参数", data.getData().getBizData());

                                PaySonData jsonData = new Gson().fromJson(data.getData().getBizData(), PaySonData.class);

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(jsonData.getPayInfo().getPayUrl()));
                                startActivity(intent);
                            } else if (payType.equals("alipay_app")) {
                                // alipay_app needs only the signed info string, which setAlipay
                                // passes to the SDK.
                                setAlipay(data.getData().getInfo());
                            } else if (payType.equals("wechat_app")) {
                                Log.e("=====","paytype");
                                // wechat_app passes the whole PayAmountEntity, because
                                // PaymentHelper reads the fields it needs from it.
                                new PaymentHelper().startWeChatPay(VipActivity.this, data.getData());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the dialog is only hidden; no message is shown to the user.
                        hideDialog();
                    }
                });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its result map
     * to mHandler with tag 1001.
     */
    private void setAlipay(String info) {
        new Thread(() -> {
            PayTask alipay = new PayTask(getActivity());
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(info, true);

            Message msg = new Message();
            msg.what = 1001;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 获取我的VIP信息
     */
    private void getVipInfo() {
        // Loads the current user's nickname, avatar and VIP expiry, using the user id stored in
        // SpConfigUtils.
        EasyHttp
                .post(this)
                .api(new MeResquest.VipInfoApi().setUserId(SpConfigUtils.getUserId()))
                .request(new HttpCallback<HttpData<VipPrivilegeBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<VipPrivilegeBean> data) {
                        if (null != data) {
                            mTvVipCardName.setText(data.getData().getNickname());
                            ImageLoadHelper.glideShowCircleImageWithUrl(VipActivity.this, data.getData().getAvatar(), mIvVipCardAvatar);
                            // vip_level 0 means no membership, so the placeholder text is shown
                            // instead of a date.
                            if (data.getData().getVip_level() != 0) {
                                // end_time is in seconds. Multiplying by 1000L keeps the math in
                                // long, so 1,700,000,000 seconds becomes 1,700,000,000,000 ms
                                // without int overflow.
                                mTvVipCardTime.setText(ConstantUtils.getDateToString(data.getData().getEnd_time() * 1000L));
                            } else {
                                mTvVipCardTime.setText("暂未开通");
                            }

                        }
                    }

                });
    }


    /**
     * 获取VIP价格
     */
    private void getVipType() {
        EasyHttp
                .post(this)
                .api(new MeResquest.VipPayTypeApi())
                .request(new HttpCallback<HttpData<List<VipTypeBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<VipTypeBean>> data) {
                        if (null != data) {
                            // Replaces the plan list whenever a response arrives; a failed request
                            // leaves the previous value.
                            mList = data.getData();
                        }
                    }
                });
    }


    /**
     * 获取VIP支付通道
     */
    private void getVipPayType() {
        EasyHttp
                .post(this)
                .api(new MeResquest.VipPayTypeInfoApi())
                .request(new HttpCallback<HttpData<List<VipPayTypeInfoBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<VipPayTypeInfoBean>> data) {
                        if (null != data) {
                            // Replaces the channel list when a response arrives; a failed request
                            // leaves the previous value.
                            mPayTypeBean = data.getData();
                        }
                    }
                });
    }

    /**
     * Builds a new list on every call with ten entries in display order, so callers may change it
     * freely.
     */
    public static final List<VipMenuBean> getVipMenuData() {
        List<VipMenuBean> list = new ArrayList<>();
        list.add(new VipMenuBean(R.mipmap.vip_shkgw, "谁看过我", "查看谁对你感兴趣"));
        list.add(new VipMenuBean(R.mipmap.vip_ysfw, "隐身访问", "私密访问主页\n不让Ta知道哦"));
        list.add(new VipMenuBean(R.mipmap.vip_yxtj, "优先推荐", "会员充值额外赠送大量钻石呦~"));
        list.add(new VipMenuBean(R.mipmap.vip_hysfbs, "会员身份标识", "头像框、聊天气泡、\n徽章彰显你的尊贵身份"));
        list.add(new VipMenuBean(R.mipmap.vip_mcbs, "昵称变色", "与众不同\n做最靓的仔"));
        list.add(new VipMenuBean(R.mipmap.vip_vipzsfz, "vip专属分组", "更快速找到\n适合你的陪聊对象"));
        list.add(new VipMenuBean(R.mipmap.vip_dzdrys, "指定隐身", "对指定的人\n隐藏在线状态"));
        list.add(new VipMenuBean(R.mipmap.vip_zslw, "vip专属礼物", "专属礼物\n彰显您的尊贵身份"));
        list.add(new VipMenuBean(R.mipmap.vip_lqdsk, "每天领取搭讪卡", "每天上线可领取搭讪卡"));
        list.add(new VipMenuBean(R.mipmap.vip_lqltk, "每天领取聊天卡", "每天上线可领取3张聊天卡"));
        return list;
    }

    @Override
    public void Result(String tag, boolean isSuccess, String data) {

    }
}
