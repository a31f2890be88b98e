/*
 * Customizes the library chat screen for one conversation, whose peer id conversationId is mapped
 * to a backend user id through OtherUtil.getUserId. initData runs the setup: it fetches the peer's
 * voice and video prices, the quick-phrase list and the gift catalogue over HTTP, wires the input
 * menu callbacks, adds the call and gift items to the extend menu and subscribes to send-result
 * events. The input menu callbacks and onChatExtendMenuItemClick lead into the same flows:
 * permission check, fee dialog and callStatus to start a call; gift dialog and sendGift to give a
 * gift; image picker and sendImageMessage to send a picture. Prices and the gift list live in
 * fields that later dialogs read, so a dialog opened before a response arrives sees the empty
 * starting values.
 */
package com.chat.myml.feature.home.message;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.chat.myml.R;
import com.chat.myml.call.CallBean;
import com.chat.myml.easeutil.EaseCmdCallback;
import com.chat.myml.easeutil.EaseMessageUtil;
import com.chat.myml.easeutil.HxInitHelper;
import com.chat.myml.feature.home.dynamic.PersonalCenterActivityV2;
import com.chat.myml.feature.home.me.RechargeActivity;
import com.chat.myml.feature.home.me.entity.WalletEntity;
import com.chat.myml.helper.OtherUtil;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.GiftRequest;
import com.chat.myml.http.request.JoinRoomRequest;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.activity.ImageSelectActivity;
import com.chat.myml.ui.activity.VideoCallActivity;
import com.chat.myml.ui.bean.CallStatusBean;
import com.chat.myml.ui.bean.ChatGiftListBean;
import com.chat.myml.ui.bean.ReplyListBean;
import com.chat.myml.ui.bean.SendGiftBean;
import com.chat.myml.ui.bean.UserFeeBean;
import com.chat.myml.ui.dialog.ChatGiftDialog;
import com.chat.myml.ui.dialog.ChatVoiceFeeDialog;
import com.chat.myml.ui.dialog.PermissionTipsDialog;
import com.chat.myml.ui.dialog.RechargeTipsDialog;
import com.chat.myml.ui.dialog.ReplyListDialog;
import com.chat.myml.ui.dialog.SelectCallTypeDialog;
import com.google.gson.Gson;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.hyphenate.easeui.modules.chat.EaseChatInputMenu;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;
import com.hyphenate.easeui.modules.chat.EaseChatPrimaryMenu;
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;
import com.hyphenate.easeui.modules.chat.interfaces.IChatInputMenuListener;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * initData, onUserAvatarClick and onChatExtendMenuItemClick each call the super method first, so
 * the library's default handling still runs before this class adds its own.
 */
public class ChatFragment extends EaseChatFragment {

    /**
     * Holds the most recently opened gift dialog; it is reassigned on each open, and getMyPack and
     * the send handlers use it to update or dismiss that latest dialog.
     */
    private ChatGiftDialog mChatGiftDialog;
    /**
     * Catalogue handed to every new ChatGiftDialog; getGiftList appends to it in place and never
     * replaces it.
     */
    private List<ChatGiftListBean.DataBean> mGiftList;
    /**
     * Price strings for the peer's voice and video calls, shown in the fee dialog; they stay empty
     * until loadMeFee succeeds, and stay empty if it fails.
     */
    private String voicePrice = "";
    private String videoPrice = "";
    /**
     * Kept as fields so the confirm callback inside the fee dialog can close both the fee dialog
     * and the call-type dialog behind it.
     */
    private SelectCallTypeDialog selectCallTypeDialog;
    private ChatVoiceFeeDialog chatVoiceFeeDialog;
    /**
     * Both are assigned in initData from chatLayout; the quick-phrase code checks
     * easeChatInputMenu for null because its responses can arrive at any time.
     */
    private EaseChatMessageListLayout messageListLayout;
    private EaseChatInputMenu easeChatInputMenu;

    /**
     * Requests the peer's price for one call type and stores it in the matching field. Only
     * "voice" and "video" are written; any other type is ignored on success. A failure leaves the
     * field as it was, so the fee dialog then shows the old or empty value.
     */
    private void loadMeFee(String type) {
        EasyHttp.post(this)
                .api(new MeResquest.UserFeeApi().setType(type).setUserId(OtherUtil.getUserId(conversationId)))
                .request(new OnHttpListener<HttpData<UserFeeBean>>() {
                    @Override
                    public void onSucceed(HttpData<UserFeeBean> data) {
                        if (type.equals("voice")) {
                            // The first argument is the peer's id, not the caller's, so the price
                            // belongs to the person being called.
                            voicePrice = data.getData().getPrice();
                        } else if (type.equals("video")) {
                            videoPrice = data.getData().getPrice();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    @Override
    public void initData() {
        // Runs the library's own data setup before this screen adds its menus, listeners and
        // requests.
        super.initData();
        // The two price requests run independently and may finish in either order, because each
        // writes only its own field.
        loadMeFee("voice");
        loadMeFee("video");
        // Both layout references must be set before loadCustomQuickPhrases and the listeners below
        // run, since those use them.
        messageListLayout = chatLayout.getChatMessageListLayout();
        messageListLayout.setAvatarShapeType(1);
        easeChatInputMenu = chatLayout.getChatInputMenu();
        easeChatInputMenu.setBackground(new ColorDrawable(Color.WHITE));
        // Its response fills the primary menu's phrase list, which is why it starts only after
        // easeChatInputMenu is assigned.
        loadCustomQuickPhrases();
        // Replaces the input menu listener; each callback below repeats a flow that is also
        // reachable from the extend menu in onChatExtendMenuItemClick.
        easeChatInputMenu.setiChatInputMenuListener(new IChatInputMenuListener() {
            @Override
            public void onPicture() {
                // The picker opens directly only when both storage permissions are already held;
                // otherwise an explanation dialog is shown and the runtime request starts at the
                // same time.
                if (XXPermissions.isGranted(getActivity(), Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(getActivity(), Permission.WRITE_EXTERNAL_STORAGE)) {
                    ImageSelectActivity.start((BaseActivity) getActivity(), false, new ImageSelectActivity.OnPhotoSelectListener() {
                        @Override
                        public void onSelected(List<String> data) {
                            // A null selection, such as a cancelled picker, sends nothing.
                            if (data == null) {
                                return;
                            }
                            // Only the first selected path is sent.
                            String url = data.get(0);
                            if (url == null || TextUtils.isEmpty(url)) {
                                return;
                            }
                            // A path that no longer points to an existing file is dropped instead
                            // of being sent.
                            if (!new File(url).exists()) {
                                return;
                            }
                            chatLayout.sendImageMessage(Uri.parse(url));
                        }
                    });

                } else {
                    // The tips dialog explains the storage request while the system prompt is
                    // shown; this code does not dismiss it.
                    PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
                    permissionTipsDialog.show();
                    permissionTipsDialog.setTitleTips("权限说明");
                    permissionTipsDialog.setInfo("存储权限：允许访问您的相册来实现发送图片功能");
                    XXPermissions.with(getActivity()).permission(Permission.WRITE_EXTERNAL_STORAGE).permission(Permission.READ_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    // This handler opens the picker on any onGranted call without
                                    // checking allGranted, unlike the video call request further
                                    // down.
                                    ImageSelectActivity.start((BaseActivity) getActivity(), false, new ImageSelectActivity.OnPhotoSelectListener() {
                                        @Override
                                        public void onSelected(List<String> data) {
                                            if (data == null) {
                                                return;
                                            }
                                            String url = data.get(0);
                                            if (url == null || TextUtils.isEmpty(url)) {
                                                return;
                                            }
                                            if (!new File(url).exists()) {
                                                return;
                                            }
                                            chatLayout.sendImageMessage(Uri.parse(url));
                                        }
                                    });
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    // Denial only shows a toast; doNotAskAgain is not used, so the
                                    // next tap asks again through the same path.
                                    ToastUtils.show("你拒绝了权限，无法使用此功能");
                                }
                            });
                }
                // Refreshes the stored wallet values each time the picture action is used,
                // whichever branch ran above.
                getUserWall();
            }

            @Override
            public void onCall() {
                // A new call-type dialog is created on each tap and stored in the field so that
                // the fee dialog's confirm callback can close it.
                selectCallTypeDialog = new SelectCallTypeDialog(getActivity(), R.style.home_vip_dialog);
                selectCallTypeDialog.show();
                selectCallTypeDialog.setSelectCallTypeListener(new SelectCallTypeDialog.SelectCallTypeListener() {
                    @Override
                    public void voiceCall() {
                        // Voice calls need only the microphone permission.
                        if (XXPermissions.isGranted(getActivity(), Permission.RECORD_AUDIO)) {
                            chatVoiceFeeDialog = new ChatVoiceFeeDialog(getActivity(), R.style.home_vip_dialog);
                            chatVoiceFeeDialog.show();
                            chatVoiceFeeDialog.setFee(voicePrice);
                            // The first argument is 1 when the stored guild id is positive and 2
                            // otherwise; the second is 1 for voice and 2 for video throughout this
                            // class.
                            chatVoiceFeeDialog.setType(SpConfigUtils.getGuildId() > 0 ? 1 : 2, 1);
                            chatVoiceFeeDialog.setChatVoiceCallListener(new ChatVoiceFeeDialog.chatVoiceCallListener() {
                                @Override
                                public void call() {
                                    // Starts the charge request and then closes both dialogs
                                    // without waiting for its result; the call screen opens later,
                                    // from callStatus, only on success.
                                    callStatus("voice");
                                    if (chatVoiceFeeDialog != null && chatVoiceFeeDialog.isShowing()) {
                                        chatVoiceFeeDialog.dismiss();
                                    }
                                    if (selectCallTypeDialog != null && selectCallTypeDialog.isShowing()) {
                                        selectCallTypeDialog.dismiss();
                                    }
                                }
                            });
                        } else {
                            PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
                            permissionTipsDialog.show();
                            permissionTipsDialog.setTitleTips("权限说明");
                            permissionTipsDialog.setInfo("录音权限：允许访问您的录音权限来实现和对方进行语音通话");
                            // On grant this builds the same fee dialog as the already-granted
                            // branch above.
                            XXPermissions.with(getActivity()).permission(Permission.RECORD_AUDIO).request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    // voicePrice is read when the dialog is built, so a price that
                                    // arrives later is not shown in a dialog that is already open.
                                    chatVoiceFeeDialog = new ChatVoiceFeeDialog(getActivity(), R.style.home_vip_dialog);
                                    chatVoiceFeeDialog.show();
                                    chatVoiceFeeDialog.setFee(voicePrice);
                                    chatVoiceFeeDialog.setType(SpConfigUtils.getGuildId() > 0 ? 1 : 2, 1);
                                    chatVoiceFeeDialog.setChatVoiceCallListener(new ChatVoiceFeeDialog.chatVoiceCallListener() {
                                        @Override
                                        public void call() {
                                            callStatus("voice");
                                            if (chatVoiceFeeDialog != null && chatVoiceFeeDialog.isShowing()) {
                                                chatVoiceFeeDialog.dismiss();
                                            }
                                            if (selectCallTypeDialog != null && selectCallTypeDialog.isShowing()) {
                                                selectCallTypeDialog.dismiss();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    // Denial leaves the call-type dialog open, so the user can
                                    // pick again.
                                    ToastUtils.show("你拒绝了权限，无法使用录音权限");
                                }
                            });
                        }
                    }

                    @Override
                    public void videoCall() {
                        // Video calls need both the microphone and the camera.
                        if (XXPermissions.isGranted(getActivity(), Permission.RECORD_AUDIO) && XXPermissions.isGranted(getActivity(), Permission.CAMERA)) {
                            chatVoiceFeeDialog = new ChatVoiceFeeDialog(getActivity(), R.style.home_vip_dialog);
                            chatVoiceFeeDialog.show();
                            chatVoiceFeeDialog.setFee(videoPrice);
                            chatVoiceFeeDialog.setType(SpConfigUtils.getGuildId() > 0 ? 1 : 2, 2);
                            chatVoiceFeeDialog.setChatVoiceCallListener(new ChatVoiceFeeDialog.chatVoiceCallListener() {
                                @Override
                                public void call() {
                                    callStatus("video");
                                    if (chatVoiceFeeDialog != null && chatVoiceFeeDialog.isShowing()) {
                                        chatVoiceFeeDialog.dismiss();
                                    }
                                    if (selectCallTypeDialog != null && selectCallTypeDialog.isShowing()) {
                                        selectCallTypeDialog.dismiss();
                                    }
                                }
                            });

                        } else {
                            PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
                            permissionTipsDialog.show();
                            permissionTipsDialog.setTitleTips("权限说明");
                            permissionTipsDialog.setInfo("录音权限：允许访问您的录音权限来实现和对方进行语音通话\n相机权限：允许访问您的相机权限来实现和对方视频通话功能");
                            XXPermissions.with(getActivity()).permission(Permission.RECORD_AUDIO).permission(Permission.CAMERA).request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    // Two permissions are requested here, so a partial grant
                                    // returns early and no fee dialog appears.
                                    if (!allGranted) {
                                        return;
                                    }
                                    chatVoiceFeeDialog = new ChatVoiceFeeDialog(getActivity(), R.style.home_vip_dialog);
                                    chatVoiceFeeDialog.show();
                                    chatVoiceFeeDialog.setFee(videoPrice);
                                    // Same guild-based first argument as for voice; the second
                                    // argument 2 marks video.
                                    chatVoiceFeeDialog.setType(SpConfigUtils.getGuildId() > 0 ? 1 : 2, 2);
                                    chatVoiceFeeDialog.setChatVoiceCallListener(new ChatVoiceFeeDialog.chatVoiceCallListener() {
                                        @Override
                                        public void call() {
                                            callStatus("video");
                                            if (chatVoiceFeeDialog != null && chatVoiceFeeDialog.isShowing()) {
                                                chatVoiceFeeDialog.dismiss();
                                            }
                                            if (selectCallTypeDialog != null && selectCallTypeDialog.isShowing()) {
                                                selectCallTypeDialog.dismiss();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    ToastUtils.show("你拒绝了权限，无法使用录音,相机权限");
                                }
                            });
                        }

                    }
                });


            }

            @Override
            public void onGift() {
                // Builds a fresh gift dialog from the current catalogue, which is still empty if
                // getGiftList has not answered yet.
                mChatGiftDialog = new ChatGiftDialog(getActivity(), R.style.home_vip_dialog, mGiftList);
                mChatGiftDialog.show();
                mChatGiftDialog.setOnSelectGiftListener(new ChatGiftDialog.onSelectGiftListener() {
                    @Override
                    public void selectBag() {
                        // Asks for the user's own gift bag; the result replaces this dialog's list
                        // only if the dialog is still showing.
                        getMyPack();

                    }

                    @Override
                    public void vipGift() {

                    }

                    @Override
                    public void selectShop() {

                    }

                    @Override
                    public void recharge() {
                        // Recharging leaves the gift dialog open underneath the new screen.
                        startActivity(new Intent(getActivity(), RechargeActivity.class));
                    }

                    @Override
                    public void sendGift(ChatGiftListBean.DataBean bean, String number, String type) {
                        // Logs the chosen gift as JSON before sending.
                        Log.e("赠送礼物", new Gson().toJson(bean));
                        // Qualified with ChatFragment.this because an unqualified call would
                        // resolve to this listener's own sendGift, which has the same parameters,
                        // and recurse.
                        ChatFragment.this.sendGift(bean, number, type);
                        // The dialog closes as soon as the request is sent; success or failure is
                        // reported later by sendGift.
                        if (mChatGiftDialog != null && mChatGiftDialog.isShowing()) {
                            mChatGiftDialog.dismiss();
                        }

                    }
                });
            }

            @Override
            public void onVoiceModeSelected() {
                // Asks only when the microphone is missing; when it is already granted, and also
                // after a grant, this callback does nothing more.
                if (!XXPermissions.isGranted(getActivity(), Permission.RECORD_AUDIO)) {
                    PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
                    permissionTipsDialog.show();
                    permissionTipsDialog.setTitleTips("权限说明");
                    permissionTipsDialog.setInfo("麦克风权限：允许访问您的麦克风来实现发送语音消息功能");
                    XXPermissions.with(getActivity()).permission(Permission.RECORD_AUDIO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    ToastUtils.show("你拒绝了录音权限，无法发送语音消息");
                                }

                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {

                                }
                            });
                }
            }

            @Override
            public void onQuickPhraseClick() {
                // Opens the server-loaded phrase dialog, which is separate from the phrase list
                // set up by loadCustomQuickPhrases.
                showQuickPhraseBottomSheet();
            }
        });
        messageListLayout.setBackground(new ColorDrawable(Color.WHITE));
        // Adds the call and gift items; their clicks arrive in onChatExtendMenuItemClick and are
        // told apart by id.
        registerChatExtendMenu();
        // Created before getGiftList so that its response has a list to append to.
        mGiftList = new ArrayList<>();
        getGiftList();
        // observe(this, ...) ties the observer to this fragment's lifecycle, so it stops receiving
        // events once the fragment is destroyed.
        LiveEventBus.get("send_msg_success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Scrolls to the newest message whenever another part of the app reports a
                // successful send.
                messageListLayout.refreshToLatest();
            }
        });

        LiveEventBus.get("send_msg_error", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Any send-error event is treated as a balance problem: a recharge tips dialog of
                // type 0 opens whatever the payload is.
                RechargeTipsDialog rechargeTipsDialog = new RechargeTipsDialog(getActivity(), R.style.home_vip_dialog);
                rechargeTipsDialog.show();
                rechargeTipsDialog.setTipsType(0);
            }
        });
        // Posts two events with empty payloads so that other screens subscribed to these keys can
        // react to this chat opening.
        LiveEventBus.get("receive_msg").post("");
        LiveEventBus.get("refresh_msg").post("");

    }

    /**
     * Loads up to 100 saved replies from page 1 and puts their text into the primary menu's quick
     * phrases. If the server returns none, or the request fails, the default phrases from
     * resources are used instead.
     */
    private void loadCustomQuickPhrases() {
        EasyHttp.post(this)
                .api(new MeResquest.ReplyListApi().setListRows("100").setPage("1"))
                .request(new OnHttpListener<HttpData<ReplyListBean>>() {
                    @Override
                    public void onSucceed(HttpData<ReplyListBean> data) {
                        // A response can arrive after the fragment is detached; getResources would
                        // then throw, so the handler stops here.
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }
                        List<String> quickPhrases = new ArrayList<>();
                        if (data != null && data.getData() != null && data.getData().getData() != null) {
                            for (ReplyListBean.DataDTO item : data.getData().getData()) {
                                // Entries with null text are skipped; for example three replies
                                // with one null text give two phrases, and a result with no usable
                                // text falls through to the defaults below.
                                if (item.getCont() != null) {
                                    quickPhrases.add(item.getCont());
                                }
                            }
                        }
                        if (quickPhrases.isEmpty()) {
                            String[] accostPhrases = getResources().getStringArray(R.array.accost_default_phrases);
                            for (String phrase : accostPhrases) {
                                quickPhrases.add(phrase);
                            }
                        }
                        // Only EaseChatPrimaryMenu offers setQuickPhrases, so any other primary
                        // menu type is left unchanged.
                        if (easeChatInputMenu != null && easeChatInputMenu.getPrimaryMenu() instanceof EaseChatPrimaryMenu) {
                            ((EaseChatPrimaryMenu) easeChatInputMenu.getPrimaryMenu()).setQuickPhrases(quickPhrases);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The failure path uses the defaults directly, with no message to the
                        // user.
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }
                        List<String> quickPhrases = new ArrayList<>();
                        String[] accostPhrases = getResources().getStringArray(R.array.accost_default_phrases);
                        for (String phrase : accostPhrases) {
                            quickPhrases.add(phrase);
                        }
                        if (easeChatInputMenu != null && easeChatInputMenu.getPrimaryMenu() instanceof EaseChatPrimaryMenu) {
                            ((EaseChatPrimaryMenu) easeChatInputMenu.getPrimaryMenu()).setQuickPhrases(quickPhrases);
                        }
                    }
                });
    }

    /**
     * Hides the keyboard, fetches up to 100 entries from SayHelloListApi and shows them in a
     * dialog. An empty result falls back quietly to the local default phrases; a failure falls
     * back too, but shows a toast first.
     */
    private void showQuickPhraseBottomSheet() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        easeChatInputMenu.hideSoftKeyboard();
        EasyHttp.post(this)
                .api(new MeResquest.SayHelloListApi().setListRows("100").setPage("1"))
                .request(new OnHttpListener<HttpData<ReplyListBean>>() {
                    @Override
                    public void onSucceed(HttpData<ReplyListBean> data) {
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }
                        // The list is copied into a new one so the fallback entries can be added
                        // to it when the server list is empty.
                        List<ReplyListBean.DataDTO> list = new ArrayList<>();
                        if (data != null && data.getData() != null && data.getData().getData() != null) {
                            list.addAll(data.getData().getData());
                        }
                        if (list.isEmpty()) {
                            list.addAll(buildLocalQuickPhraseList());
                        }
                        // Server entries are passed as they are, so entries with null text reach
                        // the dialog; a tap on such an entry is ignored in itemClick.
                        showReplyListDialog(list);
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }
                        // Fully qualified because another ToastUtils class is imported for the
                        // permission messages.
                        com.blankj.utilcode.util.ToastUtils.showShort("加载专用语失败");
                        showReplyListDialog(buildLocalQuickPhraseList());
                    }
                });
    }

    /**
     * Wraps each default phrase from resources in a DataDTO that carries only its text, so the
     * fallback has the same shape as a server list; the list is sized to the array length.
     */
    private List<ReplyListBean.DataDTO> buildLocalQuickPhraseList() {
        String[] accostPhrases = getResources().getStringArray(R.array.accost_default_phrases);
        List<ReplyListBean.DataDTO> list = new ArrayList<>(accostPhrases.length);
        for (String phrase : accostPhrases) {
            ReplyListBean.DataDTO item = new ReplyListBean.DataDTO();
            item.setCont(phrase);
            list.add(item);
        }
        return list;
    }

    /**
     * The add button is hidden and addReply does nothing, so tapping a phrase is the only action;
     * it passes the text to the primary menu, and nothing is sent from here.
     */
    private void showReplyListDialog(List<ReplyListBean.DataDTO> list) {
        ReplyListDialog replyListDialog = new ReplyListDialog(getActivity(), R.style.home_vip_dialog);
        replyListDialog.setAddButtonVisible(false);
        replyListDialog.setOnReplyItemListener(new ReplyListDialog.OnReplyItemListener() {
            @Override
            public void itemClick(String s) {
                // Skips a null phrase and a missing menu, so a late tap after teardown does
                // nothing.
                if (easeChatInputMenu == null || easeChatInputMenu.getPrimaryMenu() == null || s == null) {
                    return;
                }
                easeChatInputMenu.getPrimaryMenu().onTextInsert(s);
            }

            @Override
            public void addReply() {

            }
        });
        replyListDialog.show();
        replyListDialog.setData(list);
    }

    /**
     * Registers two items whose ids, R.id.extend_item_video_call and R.id.extend_item_gift, are
     * matched in onChatExtendMenuItemClick; nothing is added when the input menu has no extend
     * menu.
     */
    private void registerChatExtendMenu() {
        IChatExtendMenu chatExtendMenu = chatLayout.getChatInputMenu().getChatExtendMenu();
        if (chatExtendMenu == null) {
            return;
        }
        chatExtendMenu.registerMenuItem("音视频", R.drawable.em_chat_video_selector, R.id.extend_item_video_call);
        chatExtendMenu.registerMenuItem("礼物", R.mipmap.chat_gift_icon, R.id.extend_item_gift);
    }

    /**
     * Opens the personal center with the user's own stored id when the clicked name equals the
     * stored chat user name; otherwise it uses the id mapped from that name through
     * OtherUtil.getUserId.
     */
    @Override
    public void onUserAvatarClick(String s) {
        super.onUserAvatarClick(s);
        if (s.equals(SpConfigUtils.getEaseUserName())) {
            PersonalCenterActivityV2.Companion.start("", SpConfigUtils.getUserId());
        } else {
            PersonalCenterActivityV2.Companion.start("", OtherUtil.getUserId(s));
        }

    }

    /**
     * Fetches the first 50 gifts and appends them to mGiftList.
     */
    private void getGiftList() {
        EasyHttp.post(this)
                .api(new GiftRequest.GiftListApi()
                        .setListRows(50)
                        .setPage(1)
                )
                .request(new OnHttpListener<HttpData<ChatGiftListBean>>() {
                    @Override
                    public void onSucceed(HttpData<ChatGiftListBean> data) {
                        // A null at any level of the response leaves the catalogue unchanged, and
                        // a failure is ignored as well.
                        if (data == null || data.getData() == null || data.getData().getData() == null) {

                            return;
                        }

                        mGiftList.addAll(data.getData().getData());

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Reports a "launch" charge node with zero total time for the peer, and only if the response
     * code is 1 builds a CallBean, sends it to the peer as a command message and opens the call
     * screen once that send succeeds. For example, callStatus("video") sets call type 2; any other
     * value, such as "voice", sets 1.
     */
    private void callStatus(String callType) {
        EasyHttp.post(this)
                .api(new MeResquest.CallChargeApi()
                        .setFromUserId(SpConfigUtils.getUserId())
                        .setToUserId(OtherUtil.getUserId(conversationId))
                        .setRocessNode("launch")
                        .setTotalTime("0")
                        .setType(callType)
                        .setVoiceId("0")
                )
                .request(new OnHttpListener<HttpData<CallStatusBean>>() {
                    @Override
                    public void onSucceed(HttpData<CallStatusBean> data) {
                        // Any other code in a successful response ends here, with no message to
                        // the user.
                        if (data.getCode() == 1) {
                            CallBean callBean = new CallBean();
                            callBean.setCallType(callType.equals("video") ? 2 : 1);
                            // The caller's stored unique id is used as the channel name.
                            callBean.setChannelName(SpConfigUtils.getUniqueId());
                            callBean.setHxName(SpConfigUtils.getEaseUserName());
                            callBean.setUserName(SpConfigUtils.getNickName());
                            callBean.setUserIcon(SpConfigUtils.getAvatar());
                            callBean.setCallUserType(1);
                            callBean.setAction(0);
                            // The conversation id is the peer's chat name, so it serves as the
                            // invitee.
                            callBean.setInviteHxName(conversationId);
                            callBean.setAction(0);
                            Log.e("发送CMD", new Gson().toJson(callBean));
                            // The bean's JSON is the command payload; the same bean instance is
                            // then handed to the call screen.
                            EaseMessageUtil.sendCmdMessage(new Gson().toJson(callBean), conversationId, new EaseCmdCallback() {
                                @Override
                                public void sendSuccess() {
                                    // The call screen opens only after the command send succeeds;
                                    // a failed send is only logged, and the charge request has
                                    // already been made by then.
                                    VideoCallActivity.Companion.start(callBean);
                                }

                                @Override
                                public void fail(int code, String error) {
                                    Log.e("拨打错误", code + error);
                                }
                            });

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure message containing 余额 (balance) opens the recharge tips dialog
                        // of type 1; any other message appears as a toast, and a null message also
                        // goes to the toast.
                        if (e.getMessage() != null && e.getMessage().contains("余额")) {
                            RechargeTipsDialog rechargeTipsDialog = new RechargeTipsDialog(getActivity(), R.style.home_vip_dialog);
                            rechargeTipsDialog.show();
                            rechargeTipsDialog.setTipsType(1);
                        } else {
                            com.blankj.utilcode.util.ToastUtils.showShort(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Logs in to the RTM client held by HxInitHelper with the stored token and user id, then
     * starts callStatus on success. On failure with error code 5, 6, 7 or 9 it fetches a new token
     * through getRtmToken, which logs in again; other codes are only logged.
     */
    private void loginRtm(String callType) {
        HxInitHelper.getInstance().getmRtmClint().login(SpConfigUtils.getRtmToken(), SpConfigUtils.getUserId(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {

                Log.e("HomeActivity", "RTM登陆成功");
                callStatus(callType);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

                Log.e("HomeActivity", "RTM登陆失败" + errorInfo.getErrorDescription() + errorInfo.getErrorCode());
                // Only these four codes trigger a token refresh; any other failure ends the
                // attempt after logging.
                if (errorInfo.getErrorCode() == 5 || errorInfo.getErrorCode() == 6 || errorInfo.getErrorCode() == 7 || errorInfo.getErrorCode() == 9) {
                    getRtmToken(errorInfo.getErrorCode(), callType);
                }
            }
        });

    }

    /**
     * Stores the fetched token and calls loginRtm again when the triggering code is one of the
     * same four values; a failed fetch is ignored.
     */
    private void getRtmToken(int code, String callType) {
        EasyHttp.post(this)
                .api(new JoinRoomRequest.RTMTokenApi())
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // The new token is saved before the retry because loginRtm reads it from
                        // SpConfigUtils.
                        SpConfigUtils.setRtmToken(data.getData());
                        if (code == 5 || code == 6 || code == 7 || code == 9) {
                            loginRtm(callType);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    public void onChatExtendMenuItemClick(View view, int itemId) {
        // super runs for every item first; this method then acts only on the three ids below.
        super.onChatExtendMenuItemClick(view, itemId);
        if (itemId == R.id.extend_item_gift) {
            // Same gift flow as onGift in initData, including the ChatFragment.this call needed to
            // avoid the listener's own sendGift.
            mChatGiftDialog = new ChatGiftDialog(getActivity(), R.style.home_vip_dialog, mGiftList);
            mChatGiftDialog.show();
            mChatGiftDialog.setOnSelectGiftListener(new ChatGiftDialog.onSelectGiftListener() {
                @Override
                public void selectBag() {
                    getMyPack();

                }

                @Override
                public void vipGift() {

                }

                @Override
                public void selectShop() {

                }

                @Override
                public void recharge() {
                    startActivity(new Intent(getActivity(), RechargeActivity.class));
                }

                @Override
                public void sendGift(ChatGiftListBean.DataBean bean, String number, String type) {
                    Log.e("赠送礼物", new Gson().toJson(bean));
                    ChatFragment.this.sendGift(bean, number, type);
                    if (mChatGiftDialog != null && mChatGiftDialog.isShowing()) {
                        mChatGiftDialog.dismiss();
                    }

                }
            });
        } else if (itemId == R.id.extend_item_video_call) {
            // Same call-type flow as onCall in initData: voice needs the microphone, video needs
            // the microphone and the camera, then the fee dialog confirms and callStatus starts
            // the call.
            selectCallTypeDialog = new SelectCallTypeDialog(getActivity(), R.style.home_vip_dialog);
            selectCallTypeDialog.show();
            selectCallTypeDialog.setSelectCallTypeListener(new SelectCallTypeDialog.SelectCallTypeListener() {
                @Override
                public void voiceCall() {
                    if (XXPermissions.isGranted(getActivity(), Permission.RECORD_AUDIO)) {
                        chatVoiceFeeDialog = new ChatVoiceFeeDialog(getActivity(), R.style.home_vip_dialog);
                        chatVoiceFeeDialog.show();
                        chatVoiceFeeDialog.setFee(voicePrice);
                        chatVoiceFeeDialog.setType(SpConfigUtils.getGuildId() > 0 ? 1 : 2, 1);
                        chatVoiceFeeDialog.setChatVoiceCallListener(new ChatVoiceFeeDialog.chatVoiceCallListener() {
                            @Override
                            public void call() {
                                callStatus("voice");
                                if (chatVoiceFeeDialog != null && chatVoiceFeeDialog.isShowing()) {
                                    chatVoiceFeeDialog.dismiss();
                                }
                                if (selectCallTypeDialog != null && selectCallTypeDialog.isShowing()) {
                                    selectCallTypeDialog.dismiss();
                                }
                            }
                        });

                    } else {
                        PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
                        permissionTipsDialog.show();
                        permissionTipsDialog.setTitleTips("权限说明");
                        permissionTipsDialog.setInfo("录音权限：允许访问您的录音权限来实现和对方进行语音通话");
                        XXPermissions.with(getActivity()).permission(Permission.RECORD_AUDIO).request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                chatVoiceFeeDialog = new ChatVoiceFeeDialog(getActivity(), R.style.home_vip_dialog);
                                chatVoiceFeeDialog.show();
                                chatVoiceFeeDialog.setFee(voicePrice);
                                chatVoiceFeeDialog.setType(SpConfigUtils.getGuildId() > 0 ? 1 : 2, 1);
                                chatVoiceFeeDialog.setChatVoiceCallListener(new ChatVoiceFeeDialog.chatVoiceCallListener() {
                                    @Override
                                    public void call() {
                                        callStatus("voice");
                                        if (chatVoiceFeeDialog != null && chatVoiceFeeDialog.isShowing()) {
                                            chatVoiceFeeDialog.dismiss();
                                        }
                                        if (selectCallTypeDialog != null && selectCallTypeDialog.isShowing()) {
                                            selectCallTypeDialog.dismiss();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                ToastUtils.show("你拒绝了权限，无法使用录音权限");
                            }
                        });
                    }
                }

                @Override
                public void videoCall() {
                    if (XXPermissions.isGranted(getActivity(), Permission.RECORD_AUDIO) && XXPermissions.isGranted(getActivity(), Permission.CAMERA)) {
                        chatVoiceFeeDialog = new ChatVoiceFeeDialog(getActivity(), R.style.home_vip_dialog);
                        chatVoiceFeeDialog.show();
                        chatVoiceFeeDialog.setFee(videoPrice);
                        chatVoiceFeeDialog.setType(SpConfigUtils.getGuildId() > 0 ? 1 : 2, 2);
                        chatVoiceFeeDialog.setChatVoiceCallListener(new ChatVoiceFeeDialog.chatVoiceCallListener() {
                            @Override
                            public void call() {
                                callStatus("video");
                                if (chatVoiceFeeDialog != null && chatVoiceFeeDialog.isShowing()) {
                                    chatVoiceFeeDialog.dismiss();
                                }
                                if (selectCallTypeDialog != null && selectCallTypeDialog.isShowing()) {
                                    selectCallTypeDialog.dismiss();
                                }
                            }
                        });


                    } else {
                        PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
                        permissionTipsDialog.show();
                        permissionTipsDialog.setTitleTips("权限说明");
                        permissionTipsDialog.setInfo("录音权限：允许访问您的录音权限来实现和对方进行语音通话\n相机权限：允许访问您的相机权限来实现和对方视频通话功能");
                        XXPermissions.with(getActivity()).permission(Permission.RECORD_AUDIO).permission(Permission.CAMERA).request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                // As in initData, a partial grant of the two permissions shows no
                                // fee dialog.
                                if (!allGranted) {
                                    return;
                                }
                                chatVoiceFeeDialog = new ChatVoiceFeeDialog(getActivity(), R.style.home_vip_dialog);
                                chatVoiceFeeDialog.show();
                                chatVoiceFeeDialog.setFee(videoPrice);
                                chatVoiceFeeDialog.setType(SpConfigUtils.getGuildId() > 0 ? 1 : 2, 2);
                                chatVoiceFeeDialog.setChatVoiceCallListener(new ChatVoiceFeeDialog.chatVoiceCallListener() {
                                    @Override
                                    public void call() {
                                        callStatus("video");
                                        if (chatVoiceFeeDialog != null && chatVoiceFeeDialog.isShowing()) {
                                            chatVoiceFeeDialog.dismiss();
                                        }
                                        if (selectCallTypeDialog != null && selectCallTypeDialog.isShowing()) {
                                            selectCallTypeDialog.dismiss();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                ToastUtils.show("你拒绝了权限，无法使用录音,相机权限");
                            }
                        });
                    }

                }
            });
        } else if (itemId == R.id.extend_item_picture) {
            // This id is not one of those added in registerChatExtendMenu; when it arrives, it
            // runs the same picker flow as onPicture, but without the wallet refresh.
            if (XXPermissions.isGranted(getActivity(), Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(getActivity(), Permission.WRITE_EXTERNAL_STORAGE)) {
                ImageSelectActivity.start((BaseActivity) getActivity(), false, new ImageSelectActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        if (data == null) {
                            return;
                        }
                        String url = data.get(0);
                        if (url == null || TextUtils.isEmpty(url)) {
                            return;
                        }
                        if (!new File(url).exists()) {
                            return;
                        }
                        chatLayout.sendImageMessage(Uri.parse(url));
                    }
                });


            } else {
                PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
                permissionTipsDialog.show();
                permissionTipsDialog.setTitleTips("权限说明");
                permissionTipsDialog.setInfo("存储权限：允许访问您的相册来实现发送图片功能");
                XXPermissions.with(getActivity()).permission(Permission.WRITE_EXTERNAL_STORAGE).permission(Permission.READ_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                ImageSelectActivity.start((BaseActivity) getActivity(), false, new ImageSelectActivity.OnPhotoSelectListener() {
                                    @Override
                                    public void onSelected(List<String> data) {
                                        if (data == null) {
                                            return;
                                        }
                                        String url = data.get(0);
                                        if (url == null || TextUtils.isEmpty(url)) {
                                            return;
                                        }
                                        if (!new File(url).exists()) {
                                            return;
                                        }
                                        chatLayout.sendImageMessage(Uri.parse(url));
                                    }
                                });
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                ToastUtils.show("你拒绝了权限，无法使用此功能");
                            }
                        });
            }
        }
    }

    /**
     * Fetches the first 50 entries of type "gift" from the user's own bag and passes them to the
     * open gift dialog with 2 as the second argument; if the dialog has closed meanwhile, the
     * result is dropped.
     */
    private void getMyPack() {
        EasyHttp.post(this)
                .api(new MeResquest.MyPacksackApi()
                        .setListRows("50")
                        .setPage("1")
                        .setType("gift")
                )
                .request(new OnHttpListener<HttpData<ChatGiftListBean>>() {
                    @Override
                    public void onSucceed(HttpData<ChatGiftListBean> data) {
                        if (data != null) {
                            if (mChatGiftDialog != null && mChatGiftDialog.isShowing()) {
                                mChatGiftDialog.setGiftList(data.getData().getData(), 2);
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Gives number of the chosen gift to the peer, with s sent as the room kind. On success it
     * sends a custom gift message to the conversation that carries the is_cp value from the
     * response, posts svga images to send_msg_svga_self, and refreshes the wallet.
     */
    private void sendGift(ChatGiftListBean.DataBean dataBean, String number, String s) {
        EasyHttp.post(this)
                .api(new GiftRequest.GiftGiveApi()
                        .setGifeNum(number)
                        .setGiftId(dataBean.getId() + "")
                        .setReceiveUserid(OtherUtil.getUserId(conversationId))
                        .setRoomKind(s + "")
                )
                .request(new OnHttpListener<HttpData<SendGiftBean>>() {
                    @Override
                    public void onSucceed(HttpData<SendGiftBean> data) {
                        // The chat message goes out only after the server accepts the gift, so the
                        // peer never sees a gift that failed to charge.
                        EaseMessageUtil.sendGiftCustomMsg(dataBean, number, conversationId, data.getData().getIs_cp());
                        // Only images whose path ends in "svga" are posted to the event; other
                        // gifts send only the chat message.
                        if (dataBean.getImage().endsWith("svga")) {


                            LiveEventBus
                                    .get("send_msg_svga_self")
                                    .post(dataBean.getImage());
                        }
                        getUserWall();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Same balance check as in callStatus: 余额 in the message opens recharge
                        // tips of type 1, and anything else becomes a toast.
                        if (e.getMessage().contains("余额")) {
                            RechargeTipsDialog rechargeTipsDialog = new RechargeTipsDialog(getActivity(), R.style.home_vip_dialog);
                            rechargeTipsDialog.show();
                            rechargeTipsDialog.setTipsType(1);
                        } else {
                            com.blankj.utilcode.util.ToastUtils.showShort(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Reads the wallet and stores money through setUserDiamond and score through setUserInte, so
     * other screens see the balance after a gift; a failure leaves the stored values unchanged.
     */
    private void getUserWall() {
        EasyHttp.post(this)
                .api(new MeResquest.UserPropertyApi())
                .request(new OnHttpListener<HttpData<WalletEntity>>() {
                    @Override
                    public void onSucceed(HttpData<WalletEntity> data) {
                        SpConfigUtils.setUserDiamond(data.getData().getMoney());
                        SpConfigUtils.setUserInte(data.getData().getScore());
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

}
