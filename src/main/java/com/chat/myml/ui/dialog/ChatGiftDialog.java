/*
 * Shows a bottom sheet where the user picks a gift from a paged grid, chooses a quantity and sends
 * it, reporting each user action to one registered onSelectGiftListener. Tab clicks only record
 * the gift source in giftType and notify the listener; new items arrive through setGiftList, which
 * restyles the tabs, swaps the adapter data and clears the selection and quantity. The selection
 * lives both in dataBean and in each item's select flag, and a send hands dataBean, number and
 * giftType to the listener together. setGiftList and the click handling use views found in
 * onCreate, so they work only after the dialog has been created.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.aop.SingleClick;
import com.chat.myml.helper.PagerGridLayoutManager;
import com.chat.myml.helper.PagerGridSnapHelper;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.adapter.ChatGiftAdapter;
import com.chat.myml.ui.bean.ChatGiftListBean;
import com.chat.myml.ui.popup.ListPopup;
import com.hjq.base.BasePopupWindow;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * Serves as its own click listener for the tab, quantity, balance and send views, and as the page
 * listener of the grid layout manager.
 */
public class ChatGiftDialog extends Dialog implements PagerGridLayoutManager.PageListener, View.OnClickListener {
    private RecyclerView     mGiftRecyclerView;
    TextView                 mGiftNum;
    private TextView         mGiftShop, mGiftPacksack, mGiftSend, tv_gift_vip;
    private TextView         mUserPrice;
    private onSelectGiftListener onSelectGiftListener;
    /**
     * Items currently shown; set by the three-argument constructor and replaced by setGiftList.
     * The item click handler reads this field, not a captured copy, so it marks the selection in
     * whichever list was set last.
     */
    private List<ChatGiftListBean.DataBean> list;
    /**
     * Only the three-argument constructor stores this, and setGiftList reads its colors through
     * it, so that constructor is the one to use.
     */
    private Context context;

    public void setOnSelectGiftListener ( ChatGiftDialog.onSelectGiftListener onSelectGiftListener ) {
        this.onSelectGiftListener = onSelectGiftListener;
    }

    public ChatGiftDialog ( Context context ) { super(context);}

    public ChatGiftDialog ( Context context, int themeResId, List<ChatGiftListBean.DataBean> list ) {
        super(context, themeResId);
        this.list = list;
        this.context = context;
    }

    protected ChatGiftDialog ( Context context, boolean cancelable, OnCancelListener cancelListener ) { super(context, cancelable, cancelListener);}

    /**
     * Quantity kept as text and passed unchanged to sendGift; setGiftList resets it to "1".
     */
    String                  number   = "1"; //礼物数量
    /**
     * Set only by tab clicks, and its codes differ from setGiftList's typeId: shop is "0" here but
     * 1 there, bag is "1" here but 2 there.
     */
    private String          giftType = "0"; //0商城礼物 1为背包礼物 2是为vip礼物
    /**
     * Null means no gift is selected, which blocks sending; an item tap sets it and setGiftList
     * clears it.
     */
    private ChatGiftListBean.DataBean dataBean; //选中的礼物
    private ChatGiftAdapter           chatGiftAdapter;

    @SingleClick
    @Override
    public void onClick ( View v ) {
        // Every branch except quantity and send forwards straight to the listener, so the listener
        // must be set before any of these views is tapped.
        switch (v.getId()) {
            case R.id.tv_gift_shop: //商城礼物
                giftType = "0";
                onSelectGiftListener.selectShop();
                break;
            case R.id.tv_gift_vip: //vip礼物
                //设置选中vip
                giftType = "2";
                onSelectGiftListener.vipGift();
                break;
            case R.id.tv_gift_packsack: //背包礼物
                giftType = "1";
                onSelectGiftListener.selectBag();
                break;
            case R.id.tv_room_user_price: //充值
                onSelectGiftListener.recharge();
                break;
            case R.id.tv_room_gift_num: //礼物数量
                // Offers fixed quantities; choosing "520", for example, stores that string in
                // number, shows it in the label, and the next send passes "520".
                new ListPopup.Builder(getContext())
                        .setList(new String[]{"1314", "520", "188", "66", "33", "10", "5", "1"}).setGravity(Gravity.CENTER).addOnShowListener(popupWindow -> {
                }).addOnDismissListener(popupWindow -> {
                }).setListener(new ListPopup.OnListener<String>() {
                    @Override
                    public void onSelected ( BasePopupWindow popupWindow, int position, String s ) {
                        number = s;
                        mGiftNum.setText(s);
                    }
                }).setXOffset(150).setYOffset(50).showAtLocation(mGiftNum);
                break;
            case R.id.tv_room_gift_send: //发送礼物
                //判断有没有选择了礼物
                if (dataBean == null) {
                    ToastUtils.show("请选择礼物");
                    return;
                }
                //有回调 跳转接口
                onSelectGiftListener.sendGift(dataBean, number, giftType);
                break;
            default:
                break;
        }
    }

    /**
     * 物品更新 typeId 1商城 2背包 其他vip
     */
    public void setGiftList ( List<ChatGiftListBean.DataBean> list, int typeId ) {
        // typeId 1 highlights the shop tab, 2 the bag tab and any other value the vip tab: the
        // chosen tab gets white text and its selected icon, while the other two get black66 text
        // and their plain icons.
        this.list = list;
        //设置类型选择
        if (typeId == 1) {
            mGiftShop.setTextColor(context.getResources().getColor(R.color.white));
            mGiftPacksack.setTextColor(context.getResources().getColor(R.color.black66));
            tv_gift_vip.setTextColor(context.getResources().getColor(R.color.black66));
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.room_gift_gift_select);
            mGiftShop.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            Drawable drawable1 = getContext().getResources().getDrawable(R.mipmap.ic_room_gift_backpack);
            mGiftPacksack.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            Drawable drawable2 = getContext().getResources().getDrawable(R.mipmap.r_gift_vip_no);
            tv_gift_vip.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
        } else if (typeId == 2) {
            mGiftShop.setTextColor(context.getResources().getColor(R.color.black66));
            mGiftPacksack.setTextColor(context.getResources().getColor(R.color.white));
            tv_gift_vip.setTextColor(context.getResources().getColor(R.color.black66));
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.room_gift_gift);
            mGiftShop.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            Drawable drawable1 = getContext().getResources().getDrawable(R.mipmap.ic_room_gift_backpack_select);
            mGiftPacksack.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            Drawable drawable2 = getContext().getResources().getDrawable(R.mipmap.r_gift_vip_no);
            tv_gift_vip.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
        } else {
            tv_gift_vip.setTextColor(context.getResources().getColor(R.color.white));
            mGiftShop.setTextColor(context.getResources().getColor(R.color.black66));
            mGiftPacksack.setTextColor(context.getResources().getColor(R.color.black66));
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.room_gift_gift);
            mGiftShop.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            Drawable drawable1 = getContext().getResources().getDrawable(R.mipmap.ic_room_gift_backpack);
            mGiftPacksack.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            Drawable drawable2 = getContext().getResources().getDrawable(R.mipmap.r_gift_vip);
            tv_gift_vip.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
        }
        // After the data swap the selection, quantity and its label are reset together, so a send
        // can't use an item or count chosen from the previous list.
        chatGiftAdapter.setNewData(list);
        dataBean = null;
        number = "1";
        mGiftNum.setText("1");
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_gift_layout);
        mGiftRecyclerView = findViewById(R.id.rl_gift_list);
        mGiftShop = findViewById(R.id.tv_gift_shop);
        mGiftPacksack = findViewById(R.id.tv_gift_packsack);
        mGiftSend = findViewById(R.id.tv_room_gift_send);
        tv_gift_vip = findViewById(R.id.tv_gift_vip);
        mGiftNum = findViewById(R.id.tv_room_gift_num);
        mUserPrice = findViewById(R.id.tv_room_user_price);
        mGiftNum.setText("1");
        // The diamond balance is read from stored config once, at creation; nothing in this dialog
        // refreshes it while it stays open.
        mUserPrice.setText(SpConfigUtils.getUserDiamond());
        mGiftShop.setOnClickListener(this);
        mGiftPacksack.setOnClickListener(this);
        mUserPrice.setOnClickListener(this);
        mGiftNum.setOnClickListener(this);
        mGiftSend.setOnClickListener(this);
        tv_gift_vip.setOnClickListener(this);
        // The grid pages through PagerGridLayoutManager with PagerGridSnapHelper attached, and
        // page events come back to this dialog.
        PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(2, 4, 1);
        mGiftRecyclerView.setLayoutManager(pagerGridLayoutManager);
        pagerGridLayoutManager.setPageListener(this);
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(mGiftRecyclerView);
        // Built from the constructor's list, so before any setGiftList call the grid shows
        // whatever list was passed in.
        chatGiftAdapter = new ChatGiftAdapter(R.layout.item_gift, list);
        chatGiftAdapter.openLoadAnimation();
        mGiftRecyclerView.setAdapter(chatGiftAdapter);
        chatGiftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick ( BaseQuickAdapter adapter, View view, int position ) {
                // Clears every item's select flag, marks only the tapped item, and replaces the
                // adapter data so the highlight redraws; tapping position 3, for example, leaves
                // exactly one item with select 1 and makes it dataBean.
                dataBean = null;
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(0);
                }
                list.get(position).setSelect(1);
                dataBean = list.get(position);
                chatGiftAdapter.replaceData(list);
            }
        });
        // Full-width window anchored to the bottom of the screen, using the shared dialog
        // animation and closing on back or outside touch.
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogAnimations);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Callbacks the host implements; the dialog never dismisses itself after any of them.
     */
    public interface onSelectGiftListener {
        //选择商城
        void selectShop();

        //选择vip礼物
        void vipGift();

        //选择背包
        void selectBag();

        //充值
        void recharge();

        //发送礼物
        void sendGift ( ChatGiftListBean.DataBean dataBean, String num, String id );
    }

    /**
     * PageListener requires these page events, but this dialog ignores them.
     */
    @Override
    public void onPageSizeChanged ( int after ) {
    }

    @Override
    public void onPageSelect ( int pageIndex ) {
    }
}
