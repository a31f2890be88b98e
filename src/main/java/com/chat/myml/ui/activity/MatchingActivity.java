/*
 * Shows a matching screen for a voice, video or word call: the user's circular avatar, a type icon
 * chosen from the launch extra, and an SVGA animation that runs from initView until onDestroy
 * stops and releases it. matchPerson posts a matching request with the same type. A result with
 * data builds the user's and the matched avatar views with 1.5-second fade and slide animations. A
 * missing result or any failure shows a toast and finishes the screen. charge posts a call launch
 * charge to a chosen user and, on failure, shows the error and opens recharge.
 */
package com.chat.myml.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.me.RechargeActivity;
import com.chat.myml.helper.ImageLoadHelper;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.other.DevicesUtil;
import com.chat.myml.other.MatchSvgaUtils;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.bean.CallStatusBean;
import com.chat.myml.feature.home.dynamic.entity.FollowUserEntity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;

/**
 * 匹配中
 */
public class MatchingActivity extends MyActivity {

    private SVGAImageView mSvMatchingIv;
    private AppCompatImageView mIvMatchingType;
    private AppCompatImageView mIvMatchingAvatar;
    private MatchSvgaUtils mMatchSvgaUtils;
    private ArrayList<String> mSvgaList;
    /**
     * Extra key for the match type: start writes it, and initData and the matching request read it
     * back.
     */
    private static final String INTENT_KEY_IN_TYPE = "type";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_matching;
    }

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, MatchingActivity.class);
        intent.putExtra(INTENT_KEY_IN_TYPE,type);
        // Starting an activity from a context that is not an Activity, such as an application
        // context or a service, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mSvMatchingIv = findViewById(R.id.sv_matching_iv);
        mIvMatchingType = findViewById(R.id.iv_matching_type);
        mIvMatchingAvatar = findViewById(R.id.iv_matching_avatar);
        mMatchSvgaUtils = new MatchSvgaUtils(this,mSvMatchingIv);
        // The animator is initialised before it is started, and onDestroy stops and releases this
        // same instance.
        mMatchSvgaUtils.initAnimator();
        mMatchSvgaUtils.startAnimator();
        Glide.with(this).load(SpConfigUtils.getAvatar()).circleCrop().into(mIvMatchingAvatar);

    }

    @Override
    protected void initData() {
        // "word" sets no icon, so the type view keeps whatever the layout gives it; any other
        // value is not matched.
        switch (getString(INTENT_KEY_IN_TYPE)){
            case "voice":
                mIvMatchingType.setImageResource(R.mipmap.matching_voice);
                break;
            case "video":
                mIvMatchingType.setImageResource(R.mipmap.matching_video);
                break;
            case "word":
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMatchSvgaUtils.stopSVGA();
        mMatchSvgaUtils.release();
    }

    private void matchPerson() {
        EasyHttp.post(this).
                api(new MeResquest.MatchingApi().setType(getString(INTENT_KEY_IN_TYPE))).
                request(new OnHttpListener<HttpData<FollowUserEntity>>() {
            @Override
            public void onSucceed(HttpData<FollowUserEntity> result) {
                // Both a null body and a null data field count as a failed match and close the
                // screen.
                if (result != null) {
                    if (result.getData() != null) {
                        // View and animation work is posted to the UI thread; runOnUiThread runs
                        // it at once when already on that thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Fades from 0.1 to full opacity over 1500 ms.
                                AlphaAnimation translateAnimation = new AlphaAnimation(0.1f, 1.0f);
                                translateAnimation.setDuration(1500);
                                ImageView leftImg = new ImageView(MatchingActivity.this);
                                // LayoutParams sizes are in pixels, so each avatar view is 160 by
                                // 160 pixels.
                                RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(160, 160);
                                leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                leftImg.setLayoutParams(leftParams);
                                ImageLoadHelper.glideShowCircleImageWithUrl(MatchingActivity.this, SpConfigUtils.getAvatar(), leftImg);

                                ImageView rightImg = new ImageView(MatchingActivity.this);
                                RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(160, 160);
                                rightParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                rightImg.setLayoutParams(rightParams);
                                ImageLoadHelper.glideShowCircleImageWithUrl(MatchingActivity.this, result.getData().getAvatar(), rightImg);


                                // TranslateAnimation offsets are in pixels. On a 1080-pixel-wide
                                // screen the left avatar slides from x 0 to 1080/2-150 = 390 and
                                // stays at y 130.
                                TranslateAnimation startAnim = new TranslateAnimation(
                                        0,
                                        DevicesUtil.getScreenW(MatchingActivity.this)/2-150,
                                        130,
                                        130);

                                startAnim.setDuration(1500);//时间
                                startAnim.setRepeatCount(0);//重复次数0次
                                // setFillAfter keeps the view at its end position after the 1500
                                // ms slide instead of letting it snap back.
                                startAnim.setFillAfter(true);
                                leftImg.setAnimation(startAnim);


                                // The matched avatar enters from the right edge. On a 1080-pixel
                                // screen its x goes from 1080 to 540, at the same y of 130 as the
                                // left avatar.
                                TranslateAnimation startAnim2 = new TranslateAnimation(
                                        DevicesUtil.getScreenW(MatchingActivity.this),
                                        DevicesUtil.getScreenW(MatchingActivity.this)/2,
                                        130,
                                        130);

                                startAnim2.setDuration(1500);//时间
                                startAnim2.setRepeatCount(0);//重复次数0次
                                startAnim2.setFillAfter(true);
                                rightImg.startAnimation(startAnim2);
                            }
                        });
                    } else {
                        toast("匹配失败");
                        finish();
                    }
                } else {
                    toast("匹配失败");
                    finish();
                }
            }

            @Override
            public void onFail(Exception e) {
                toast("匹配失败");
                finish();
            }
        });

    }

    /**
     * Sends the launch step of a call charge from the current user to id, with the given type and
     * with voice id and total time both "0".
     */
    private void charge(String type, String id, String name, String avatar) {
        EasyHttp.post(this).
                api(new MeResquest.CallChargeApi()
                        .setFromUserId(SpConfigUtils.getUserId())
                        .setToUserId(id)
                        .setType(type)
                        .setRocessNode("launch")
                        .setVoiceId("0")
                        .setTotalTime("0")).
                request(new OnHttpListener<HttpData<CallStatusBean>>() {
                    @Override
                    public void onSucceed(HttpData<CallStatusBean> result) {

                    }

                    // Only failure is acted on: it shows the exception message, opens
                    // RechargeActivity and closes this screen, all on the UI thread.
                    @Override
                    public void onFail(Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast(e.getMessage());
                                startActivity(RechargeActivity.class);
                                finish();
                            }
                        });
                    }
                });
    }

}
