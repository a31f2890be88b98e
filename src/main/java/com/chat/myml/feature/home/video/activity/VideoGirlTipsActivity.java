/*
 * Shows a static tips screen from its layout whose only action is the commit button, which opens
 * the video upload screen; initData is left empty, so nothing is loaded.
 */
package com.chat.myml.feature.home.video.activity;

import android.view.View;

import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.ui.activity.UserVideoUpActivity;

public class VideoGirlTipsActivity extends MyActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_girl_tips;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.video_girl_tips_commit_st);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.video_girl_tips_commit_st) {
            startActivity(UserVideoUpActivity.class);
        }
    }
}
