/*
 * Shows the VIP privilege screen and drives VIP payment. initView sets up three-column grids for
 * privilege icons and placeholder entries. initData fetches the available pay types, and every
 * onResume refetches the user's VIP profile to fill in the name, avatar and expiry text. payResult
 * posts a VIP order and, depending on the pay type, hands the response to a WeChat manager
 * request, a payment helper or a web-view dialog. Payment outcomes come back through Result, which
 * stores an order URL and a "YES" flag in shared fields; a later onResume then runs doQuery on a
 * worker thread to check that URL and toast the outcome.
 */
package com.chat.myml.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.me.entity.PayAmountEntity;
import com.chat.myml.helper.IThirdHttpListener;
import com.chat.myml.helper.ImageLoadHelper;
import com.chat.myml.helper.PaymentHelper;
import com.chat.myml.helper.ThirdHttpManager;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.other.ConstantUtils;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.adapter.VipPAdapter;
import com.chat.myml.ui.adapter.VipPrivilegeAdapter;
import com.chat.myml.ui.bean.ActivityCallback;
import com.chat.myml.ui.bean.ThirdInfo;
import com.chat.myml.ui.bean.VipPayTypeInfoBean;
import com.chat.myml.ui.bean.VipPrivilegeBean;
import com.chat.myml.ui.bean.WXManager;
import com.chat.myml.ui.bean.WXPayInfo;
import com.chat.myml.ui.dialog.PayTypeDialog;
import com.chat.myml.ui.dialog.PayWebViewDialog;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipPrivilegeActivity extends MyActivity implements ActivityCallback {

    private ImageView vip_privilege_user_icon;
    private TextView vip_privilege_user_name;
    private TextView vip_privilege_user_vip_time;
    private TextView vip_privilege_pay_month;
    private TextView vip_privilege_pay_quarter;
    private TextView vip_privilege_pay_year;
    private RecyclerView vip_privilege_rv;
    private RecyclerView vip_pri_rv;
    private RecyclerView vip_privilege_pay_list;
    private TextView vip_privilege_pay;
    private ImageView vip_privilege_ry_icon;
    private ImageView vip_privilege_gift_icon;
    private ImageView vip_privilege_info_icon;
    /**
     * Seven empty strings act only as placeholder items; their count decides how many cells the
     * privilege grid shows.
     */
    private List<String> list;
    /**
     * Starts empty so it is never null before the server answers; getVipPayType replaces it
     * wholesale with the server's list.
     */
    private List<VipPayTypeInfoBean> payTypeInfoBeans;
    private VipPrivilegeAdapter vipPrivilegeAdapter;
    private VipPAdapter vipPAdapter;
    /**
     * Drawable resource ids for the icon grid, shown in the order they are added in initView.
     */
    private List<Integer> vipPBeans;
    /**
     * Amount sent with the VIP order in payResult; it stays an empty string until something
     * assigns a price.
     */
    private String payPrice = "";
    private String vip_level;
    private RelativeLayout vip_rl_1, vip_rl_2, vip_rl_3, vip_rl_4, vip_rl_5, vip_rl_6, vip_rl_7;
    private PayTypeDialog payTypeDialog;
    /**
     * Switches from "NO" to "YES" only in Result, and onResume compares it against the literal
     * "YES" to decide whether to query the order.
     */
    private String isQurey = "NO";
    /**
     * Holds the order id that Result received, which doQuery then uses directly as the address for
     * its GET request.
     */
    String URL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_privilege;
    }

    @Override
    protected void initView() {
        vip_privilege_user_icon = findViewById(R.id.vip_privilege_user_icon);
        vip_privilege_user_name = findViewById(R.id.vip_privilege_user_name);
        vip_privilege_user_vip_time = findViewById(R.id.vip_privilege_user_vip_time);
        vip_privilege_pay_month = findViewById(R.id.vip_privilege_pay_month);
        vip_privilege_pay_quarter = findViewById(R.id.vip_privilege_pay_quarter);
        vip_privilege_pay_year = findViewById(R.id.vip_privilege_pay_year);
        vip_privilege_rv = findViewById(R.id.vip_privilege_rv);
        vip_pri_rv = findViewById(R.id.vip_pri_rv);
        vip_privilege_pay_list = findViewById(R.id.vip_privilege_pay_list);
        vip_privilege_pay = findViewById(R.id.vip_privilege_pay);
        vip_privilege_ry_icon = findViewById(R.id.vip_privilege_ry_icon);
        vip_privilege_gift_icon = findViewById(R.id.vip_privilege_gift_icon);
        vip_privilege_info_icon = findViewById(R.id.vip_privilege_info_icon);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Both icon grids and the pay-type list use three columns, so six icons fill two rows and
        // seven placeholders fill three.
        vip_pri_rv.setLayoutManager(new GridLayoutManager(this, 3));
        vipPBeans = new ArrayList<>();
        vipPBeans.add(R.mipmap.vip_privi_tb);
        vipPBeans.add(R.mipmap.vip_privi_lw);
        vipPBeans.add(R.mipmap.vip_privi_qmzl);
        vipPBeans.add(R.mipmap.vip_privi_ys);
        vipPBeans.add(R.mipmap.vip_privi_ts);
        vipPBeans.add(R.mipmap.vip_privi_qp);
        vipPAdapter = new VipPAdapter(vipPBeans);
        vip_pri_rv.setAdapter(vipPAdapter);
        vipPAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        vip_rl_1 = findViewById(R.id.vip_rl_1);
        vip_rl_2 = findViewById(R.id.vip_rl_2);
        vip_rl_3 = findViewById(R.id.vip_rl_3);
        vip_rl_4 = findViewById(R.id.vip_rl_4);
        vip_rl_5 = findViewById(R.id.vip_rl_5);
        vip_rl_6 = findViewById(R.id.vip_rl_6);
        vip_rl_7 = findViewById(R.id.vip_rl_7);
        list = new ArrayList<>();
        payTypeInfoBeans = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            list.add("");
        }
        vip_privilege_rv.setLayoutManager(new GridLayoutManager(this, 3));
        vipPrivilegeAdapter = new VipPrivilegeAdapter(R.layout.item_vip_privilege_list, list);
        vipPrivilegeAdapter.openLoadAnimation();
        vip_privilege_rv.setAdapter(vipPrivilegeAdapter);
        vipPrivilegeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        vip_privilege_pay_list.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, not just once, so the expiry text reflects a purchase made
        // while the user was on another screen.
        getVipInfo();
        // True only after Result has received "YES" together with a non-empty order id.
        if (isQurey.equals("YES")) {
            doQuery();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The launching intent's data URI may carry a payCode query parameter; it is logged here
        // and not acted on.
        Uri uri = intent.getData();
        if (uri != null) {
            String payCode = uri.getQueryParameter("payCode");
            Log.e("TAG", "payCode:" + payCode);
        }
    }


    @Override
    public void Result(String orderId, boolean useClose, String resultCode) {
        System.err.println("orderId=" + orderId + "resultCode=" + resultCode);
        if (!TextUtils.isEmpty(resultCode) && !TextUtils.isEmpty(orderId)) {
            if (resultCode.equals("YES")) {
                isQurey = resultCode;
                URL = orderId;
            }
        } else if (!TextUtils.isEmpty(resultCode)) {
            // 支付失败，具体可以看支付结果码
            expressErrorCode(resultCode);
        }
    }

    private void expressErrorCode(String resultCode) {
        Toast.makeText(this, "支付失败！失败代码:" + resultCode, Toast.LENGTH_SHORT).show();
    }

    private void doQuery() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives the worker thread a Looper, which Toast needs if the callback runs on this
                // thread; loop() at the end then blocks the thread while it processes its message
                // queue.
                Looper.prepare();
                ThirdHttpManager.getAsync(URL, new IThirdHttpListener() {
                    @Override
                    public void onResponse(Object str) {
                        // Assumes the response object is a JSON string with a "code" field; a
                        // missing field goes to the JSONException catch.
                        String resultMsg = (String) str;
                        try {
                            JSONObject jsonObject = new JSONObject(resultMsg);
                            String code = jsonObject.getString("code");
                            // Only codes 0 to 3 produce a toast, so an unknown numeric code ends
                            // silently in the default branch.
                            switch (Integer.parseInt(code)) {
                                case 0:
                                    // 支付成功
                                    Toast.makeText(VipPrivilegeActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    // 用户未支付
                                    Toast.makeText(VipPrivilegeActivity.this, " 支付处理中（未支付）", Toast.LENGTH_SHORT).show();
                                    break;
                                case 2:
                                    // 支付失败
                                    Toast.makeText(VipPrivilegeActivity.this, " 支付失败", Toast.LENGTH_SHORT).show();
                                    break;
                                case 3:
                                    // 支付单号不存在！
                                    Toast.makeText(VipPrivilegeActivity.this, "支付支无此订单号", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        System.err.println("查询过程出错");
                    }
                });
                Looper.loop();
            }

        }).start();
    }

    @Override
    protected void initData() {
        getVipPayType();
    }

    private void payResult(String payType) {
        // Sends the amount, pay type and VIP level together with a device id; payPrice and
        // vip_level are read at the moment of the call.
        EasyHttp.post(this)
                .api(new MeResquest.VipPayAmountApi()
                        .setAct("vip")
                        .setAmount(payPrice)
                        .setType(payType)
                        .setVipLevel(vip_level)
                        .setDeviceId())
                .request(new OnHttpListener<HttpData<PayAmountEntity>>() {

                    @Override
                    public void onSucceed(HttpData<PayAmountEntity> result) {
                        // Every branch below dereferences result.getData(), so a successful
                        // response is assumed to carry order data.
                        if (result != null) {
                            hideDialog();
                            // The pay-type string picks one of four routes. "wechat_51zpay" builds
                            // a request for the WeChat manager, and "wechat_app" goes to
                            // PaymentHelper. "alipay_adapay" opens the web dialog with
                            // expend.pay_info, and any other type opens it with pay_url.
                            if (payType.equals("wechat_51zpay")) {
                                ThirdInfo thirdInfo = new ThirdInfo();
                                thirdInfo.setMoney(result.getData().getMoney());
                                thirdInfo.setWapType("12");
                                thirdInfo.setAppId(result.getData().getApp_id());
                                thirdInfo.setPartnerId(result.getData().getPartner_id());
                                thirdInfo.setPriciePointName(result.getData().getBody());
                                thirdInfo.setCpparam(result.getData().getOrderNo());
                                // The same order number, money and body go into both ThirdInfo and
                                // the Gson-serialised WXPayInfo, so the two stay consistent.
                                WXPayInfo payInfo = new WXPayInfo();
                                payInfo.setOpenAppId(result.getData().getOpenAppId());
                                payInfo.setMoney(result.getData().getMoney());
                                payInfo.setBody(result.getData().getBody());
                                payInfo.setOrderNo(result.getData().getOrderNo());
                                payInfo.setReqPath(result.getData().getReqPath());
                                payInfo.setReqUserName(result.getData().getReqUserName());
                                // This activity is passed as the context and also as the last
                                // argument, matching its role as the ActivityCallback whose Result
                                // receives payment outcomes.
                                WXManager.getInstance().sendRequest(VipPrivilegeActivity.this, thirdInfo, new Gson().toJson(payInfo), VipPrivilegeActivity.this);
                            } else if (payType.equals("wechat_app")) {
                                Log.e("=====","paytype");
                                PaymentHelper helper  = new PaymentHelper();
                                helper.startWeChatPay(VipPrivilegeActivity.this, result.getData());
                            } else if (payType.equals("alipay_adapay")) {
                                new PayWebViewDialog.Builder(VipPrivilegeActivity.this).setData(payType, result.getData().getExpend().getPay_info()).show();
                            } else {
                                new PayWebViewDialog.Builder(VipPrivilegeActivity.this).setData(payType, result.getData().getPay_url()).show();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure only dismisses the loading dialog; no message is shown and no
                        // state changes.
                        hideDialog();
                    }
                });
    }

    private void getVipPayType() {
        EasyHttp.post(this)
                .api(new MeResquest.VipPayTypeInfoApi())
                .request(new OnHttpListener<HttpData<List<VipPayTypeInfoBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<VipPayTypeInfoBean>> result) {
                        if (result != null) {
                            // A null envelope leaves the previous list in place; a failure also
                            // leaves it unchanged.
                            payTypeInfoBeans = result.getData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    private void getVipInfo() {
        EasyHttp.post(this)
                .api(new MeResquest.VipInfoApi()
                        .setUserId(SpConfigUtils.getUserId()))
                .request(new OnHttpListener<HttpData<VipPrivilegeBean>>() {
                    @Override
                    public void onSucceed(HttpData<VipPrivilegeBean> result) {
                        if (result != null) {
                            // View updates are posted to the main thread, whichever thread
                            // delivers the response.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vip_privilege_user_name.setText(result.getData().getNickname());
                                    ImageLoadHelper.glideShowCircleImageWithUrl(VipPrivilegeActivity.this, result.getData().getAvatar(), vip_privilege_user_icon);
                                    // A VIP level of 0 means no membership and shows the "not
                                    // opened" text; any other level shows the end time. end_time
                                    // is in seconds and is multiplied by 1000L to give
                                    // milliseconds, for example 86,400 becomes 86,400,000. The
                                    // long literal keeps the multiplication from overflowing int.
                                    if (result.getData().getVip_level() != 0) {
                                        vip_privilege_user_vip_time.setText(ConstantUtils.getDateToString(result.getData().getEnd_time() * 1000L));
                                    } else {
                                        vip_privilege_user_vip_time.setText("暂未开通");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
