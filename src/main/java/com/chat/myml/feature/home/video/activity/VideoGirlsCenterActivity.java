/*
 * Shows one user's profile video on a loop with their avatar, name and age, and lets the viewer
 * start a paid video call to them. The user id and video URL arrive as intent extras, and initData
 * fetches the profile, which stores the user's chat username in conversationId. Tapping the call
 * button posts a charge request for that user, then on success sends a call command message over
 * the chat SDK and opens the call screen once it is sent. Playback is released in onPause, and the
 * player gets the first chance at back presses.
 */
package com.chat.myml.feature.home.video.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.call.CallBean;
import com.chat.myml.common.MyActivity;
import com.chat.myml.easeutil.EaseCmdCallback;
import com.chat.myml.easeutil.EaseMessageUtil;
import com.chat.myml.easeutil.HxInitHelper;
import com.chat.myml.feature.home.dynamic.PersonalCenterActivityV2;
import com.chat.myml.feature.home.dynamic.entity.UserInfoEntity;
import com.chat.myml.helper.OtherUtil;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.DynamicRequest;
import com.chat.myml.http.request.JoinRoomRequest;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.activity.VideoCallActivity;
import com.chat.myml.ui.bean.CallStatusBean;
import com.chat.myml.ui.dialog.RechargeTipsDialog;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeImageView;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public class VideoGirlsCenterActivity extends MyActivity {
    private ShapeImageView video_girls_center_icon_si;
    private TextView video_girls_center_name_tv;
    private TextView make_friend_user_age;
    /**
     * Chat username of the shown user, null until the profile request succeeds; callStatus needs
     * it both for the callee id and as the message target.
     */
    private String conversationId;
    private JzvdStd mVideoGirlsJz;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_girls_center;
    }

    @Override
    protected void initView() {
        video_girls_center_icon_si = findViewById(R.id.video_girls_center_icon_si);
        video_girls_center_name_tv = findViewById(R.id.video_girls_center_name_tv);
        make_friend_user_age = findViewById(R.id.make_friend_user_age);
        mVideoGirlsJz = findViewById(R.id.video_girl_center_vd);
        Jzvd.setVideoImageDisplayType(2);
        // The URL comes from the "video_path" extra with an empty title; preloading starts first,
        // and playback is then asked to begin once preloading is done.
        mVideoGirlsJz.setUp(getIntent().getStringExtra("video_path"), "");
        mVideoGirlsJz.startPreloading();
        mVideoGirlsJz.startVideoAfterPreloading();
        // Makes the clip replay when it ends, on the data source that setUp created.
        mVideoGirlsJz.jzDataSource.looping = true;
        // Both the call button and the avatar are routed to onClick below.
        setOnClickListener(R.id.video_girls_center_call_sl, R.id.video_girls_center_icon_si);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_girls_center_call_sl:
                callStatus("video");
                break;
            case R.id.video_girls_center_icon_si:
                // Opens the full profile of the same user given by the "user_id" extra; the first
                // argument is left empty.
                PersonalCenterActivityV2.Companion.start("", getIntent().getStringExtra("user_id"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        loadUserInfo();
    }

    private void loadUserInfo() {
        EasyHttp.post(this)
                .api(new DynamicRequest.GetUserInfoApi().setUserId(getIntent().getStringExtra("user_id")))
                .request(new HttpCallback<HttpData<UserInfoEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoEntity> result) {
                        // Kept for callStatus, which derives the callee's user id from it and
                        // sends the call command to it.
                        conversationId = result.getData().getEasemob_username();
                        Glide.with(VideoGirlsCenterActivity.this)
                                .load(result.getData().getAvatar())
                                .circleCrop()
                                .into(video_girls_center_icon_si);
                        video_girls_center_name_tv.setText(result.getData().getNickname());
                        make_friend_user_age.setText(result.getData().getAge());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player so the clip stops while the activity is paused.
        Jzvd.releaseAllVideos();
    }

    private void callStatus(String callType) {
        // If the profile has not arrived yet, the tap only retries loading it and returns, so the
        // user must tap again to place the call.
        if (conversationId == null) {
            loadUserInfo();
            return;
        }
        // Charge request at the "launch" node with total time "0" and voice id "0", from the saved
        // own user id to the id derived from conversationId, typed by callType.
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
                    public void onSucceed(HttpData<CallStatusBean> result) {
                        // A response whose code is not 1 ends here silently, with no call placed.
                        if (result.getCode() == 1) {
                            CallBean callBean = new CallBean();
                            // "video" maps to call type 2 and any other string to 1; onClick
                            // passes "video", so this is 2.
                            callBean.setCallType(callType.equals("video") ? 2 : 1);
                            // The caller's own unique id serves as the channel name, alongside the
                            // caller's own chat name, nickname and avatar.
                            callBean.setChannelName(SpConfigUtils.getUniqueId());
                            callBean.setHxName(SpConfigUtils.getEaseUserName());
                            callBean.setUserName(SpConfigUtils.getNickName());
                            callBean.setUserIcon(SpConfigUtils.getAvatar());
                            callBean.setCallUserType(1);
                            callBean.setAction(0);
                            callBean.setInviteHxName(conversationId);
                            // The bean is serialized with Gson and sent as a command message; the
                            // call screen opens with the same bean only after the send succeeds,
                            // and a failed send is only logged.
                            EaseMessageUtil.sendCmdMessage(new Gson().toJson(callBean), conversationId, new EaseCmdCallback() {
                                @Override
                                public void sendSuccess() {
                                    VideoCallActivity.Companion.start(callBean);
                                }

                                @Override
                                public void fail(int code, String msg) {
                                    Log.e("拨打错误", code + msg);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure message containing the given text opens a recharge tips
                        // dialog, with tips type 0 set after show; any other failure, including a
                        // null message, is toasted.
                        if (e.getMessage() != null && e.getMessage().contains("余额")) {
                            RechargeTipsDialog rechargeTipsDialog = new RechargeTipsDialog(VideoGirlsCenterActivity.this, R.style.home_vip_dialog);
                            rechargeTipsDialog.show();
                            rechargeTipsDialog.setTipsType(0);
                        } else {
                            toast(e.getMessage());
                        }
                    }
                });
    }

    private void loginRtm(String callType) {
        HxInitHelper.getInstance().getmRtmClint().login(SpConfigUtils.getRtmToken(), SpConfigUtils.getUserId(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("HomeActivity", "RTM登陆成功");
                callStatus(callType);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e("HomeActivity", "RTM登陆失败" + errorInfo.getErrorDescription() + errorInfo.getErrorCode());
                if (errorInfo.getErrorCode() == 5
                        || errorInfo.getErrorCode() == 6
                        || errorInfo.getErrorCode() == 7
                        || errorInfo.getErrorCode() == 9
                ) {
                    getRtmToken(errorInfo.getErrorCode(), callType);
                }
            }
        });
    }

    private void getRtmToken(int code, String callType) {
        EasyHttp.post(this)
                .api(new JoinRoomRequest.RTMTokenApi()
                )
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        SpConfigUtils.setRtmToken(result.getData());
                        if (code == 5
                                || code == 6
                                || code == 7
                                || code == 9
                        ) {
                            loginRtm(callType);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
