/*
 * Shows a bottom-anchored dialog where the user picks a membership tier and a payment method, then
 * passes both to a listener when the buy button is pressed. The constructor stores the tier list,
 * the preselected tier index and the payment types, and onCreate builds one grid of tiers and one
 * horizontal row of payment types from them. The two choices live in vipTypeBean and payType; item
 * clicks overwrite them and the buy button reads them. A Handler message loop advances a ViewPager
 * one page every five seconds after a three-second start, and stops rescheduling once the window
 * detaches.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.ui.activity.BrowserActivity;
import com.chat.myml.ui.adapter.FlowerPayTypeAdapter;
import com.chat.myml.ui.adapter.VipPrivilegeTypeAdapter;
import com.chat.myml.ui.bean.VipPayTypeInfoBean;
import com.chat.myml.ui.bean.VipTypeBean;
import com.chat.myml.ui.bean.VipTypeEntity;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain Dialog whose views are all wired in onCreate, so any field bound there stays null until
 * the dialog is first shown.
 */
public class VipPrivilegeDialog extends Dialog {

    private RecyclerView vip_privilege_rv, vip_privilege_pay_rv;
    private Context context;
    private TextView vip_privilege_desc_agreement, image_desc, image_desc_tv;
    private VipBuyListener vipBuyListener;
    private VipTypeBean vipTypeBean;
    private VipPrivilegeTypeAdapter vipPrivilegeTypeAdapter;
    private FlowerPayTypeAdapter flowerPayTypeAdapter;
    /**
     * Empty means no payment type is chosen; the buy button checks for that with
     * TextUtils.isEmpty.
     */
    private String payType = "";
    private ViewPager viewPager;
    private ImageView go_vip_close;
    protected int lastPosition = 0;
    /**
     * Index into the tier list of the tier to preselect; -1 means none, so vipTypeBean stays null
     * until the user taps a tier.
     */
    private int selectPosition = 0;
    private List<VipTypeBean> mVipTypeList;
    private List<String> mPayList;
    private List<VipPayTypeInfoBean> payTypeBean;
    private List<VipTypeEntity> mList;
    private ArrayList<View> imageList;
    /**
     * Cleared in onDetachedFromWindow so the pager timer stops queuing new messages.
     */
    private boolean isRunning = true;

    public VipPrivilegeDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor sets the context, lists and preselection that onCreate reads; the
     * other two leave them null.
     */
    public VipPrivilegeDialog(@NonNull Context context, int themeResId, int position, List<VipTypeBean> mList, List<VipPayTypeInfoBean> payTypeBean) {
        super(context, themeResId);
        this.context = context;
        this.selectPosition = position;
        this.mVipTypeList = mList;
        this.payTypeBean = payTypeBean;


    }

    protected VipPrivilegeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setVipBuyListener(VipBuyListener vipBuyListener) {
        this.vipBuyListener = vipBuyListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups would return
        // null.
        setContentView(R.layout.dialog_go_vip);
        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        //修改主题动画
        window.setWindowAnimations(R.style.DialogAnimations);
        // Anchors the window to the bottom edge at full screen width, so the dialog slides up as a
        // sheet.
        WindowManager.LayoutParams attributes = window.getAttributes();
        //底部显示
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        findViewById(R.id.go_vip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks must pass before the listener is called: a tier first, then a
                // payment type.
                if (vipTypeBean == null) {
                    ToastUtils.show("请选择要开通的会员类型");
                    return;
                }
                if (TextUtils.isEmpty(payType)) {
                    ToastUtils.show("请选择支付类型");
                    return;
                }
                // setVipBuyListener has to be called before the user can press buy, since the
                // listener is invoked here without a null check.
                vipBuyListener.buyVip(vipTypeBean, payType);
            }
        });
        vip_privilege_rv = findViewById(R.id.vip_privilege_rv);
        vip_privilege_pay_rv = findViewById(R.id.vip_privilege_pay_rv);
        // Tiers show three per row, so with five tiers the second row holds two.
        vip_privilege_rv.setLayoutManager(new GridLayoutManager(context, 3));
        vipPrivilegeTypeAdapter = new VipPrivilegeTypeAdapter(R.layout.item_vip_privilege_type, mVipTypeList);
        vipPrivilegeTypeAdapter.openLoadAnimation();
        vip_privilege_rv.setAdapter(vipPrivilegeTypeAdapter);
        // Marks the preselected tier as highlighted in the adapter before any click happens.
        vipPrivilegeTypeAdapter.setLastPosition(selectPosition);

        if (selectPosition != -1) {
            // With selectPosition 2 the third tier becomes the current choice, so buying works
            // without a tap.
            vipTypeBean = vipPrivilegeTypeAdapter.getData().get(selectPosition);
        }

        vipPrivilegeTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps the chosen tier and the adapter's highlight in step; both take the tapped
                // position.
                vipTypeBean = (VipTypeBean) adapter.getData().get(position);
                vipPrivilegeTypeAdapter.setLastPosition(position);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vip_privilege_pay_rv.setLayoutManager(linearLayoutManager);
        flowerPayTypeAdapter = new FlowerPayTypeAdapter(R.layout.item_flower_pay_type, payTypeBean);
        flowerPayTypeAdapter.openLoadAnimation();
        vip_privilege_pay_rv.setAdapter(flowerPayTypeAdapter);
        flowerPayTypeAdapter.setLastPosition(0);
        // Expects at least one payment type, since entry 0 is both highlighted and taken as the
        // default payType.
        payType = flowerPayTypeAdapter.getData().get(0).getType();
        flowerPayTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VipPayTypeInfoBean payTypeInfoBean = (VipPayTypeInfoBean) adapter.getData().get(position);
                payType = payTypeInfoBean.getType();
                flowerPayTypeAdapter.setLastPosition(position);
            }
        });

        vip_privilege_desc_agreement = findViewById(R.id.vip_privilege_desc_agreement);
        SpannableString spannableString = new SpannableString("成为会员即代表同意会员服务协议");
        // Offsets 9 to 15 cover the last six characters of the fifteen-character sentence;
        // underline, click and blue color all share that range, so editing the text means moving
        // all three.
        spannableString.setSpan(new UnderlineSpan(), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                BrowserActivity.Companion.start(context, "http://app.example/index/article?id=15");
            }
        }, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vip_privilege_desc_agreement.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the link would not open.
        vip_privilege_desc_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        viewPager = findViewById(R.id.viewPager);
        image_desc = findViewById(R.id.vip_privilege_tv);
        image_desc_tv = findViewById(R.id.vip_privilege_desc_tv);
        // First page turn comes after three seconds; handleMessage then schedules every later one
        // five seconds apart.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Each message moves the pager forward one page and, while isRunning is true, queues the next,
     * forming a loop driven by a single pending message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            if (isRunning) {
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };

    /**
     * Pager adapter that loops over imageList by reporting a near-endless count and mapping each
     * position back into the list.
     */
    private class MyPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Integer.MAX_VALUE lets getCurrentItem() + 1 keep growing without reaching an end
            // page.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Position 7 with three images maps to index 1, so pages cycle through the list in
            // order.
            container.addView(imageList.get(position % imageList.size()));
            return imageList.get(position % imageList.size());
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Set before the superclass call so a message handled afterwards does not queue another.
        isRunning = false;
        super.onDetachedFromWindow();
    }

    /**
     * Receives the chosen tier and the payment type string read from the selected
     * VipPayTypeInfoBean.
     */
    public interface VipBuyListener {
        void buyVip(VipTypeBean vipTypeInfo, String payType);
    }
}
