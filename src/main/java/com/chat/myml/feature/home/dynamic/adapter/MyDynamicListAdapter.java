/*
 * Binds a feed of posts, each a DynamicListData, into rows that show the author's avatar, name,
 * verification badge, location, text, comment and like counts, a follow button, and either one
 * muted looping video or a three-column photo grid. onBindView picks the media mode by asking
 * MediaUtils for the first video URL in the item's media list, then re-anchors the action bar to
 * whichever media view is showing. Video rows share one adapter-level field, currentPlayingHolder,
 * so startVideo can pause the previous row before it claims playback. Each bind calls
 * prepareVideo, which resets the prepared flag and listeners that startVideo later relies on.
 */
package com.chat.myml.feature.home.dynamic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.dynamic.entity.DynamicListData;
import com.chat.myml.helper.MediaUtils;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.activity.ImagePreviewActivity;
import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyDynamicListAdapter extends MyAdapter<DynamicListData> {
    /**
     * The one row allowed to play, or null when nothing is playing; holders are inner-class
     * instances, so they all read and write this same field.
     */
    private MyDynamicListAdapter.ViewHolder currentPlayingHolder = null;

    public MyDynamicListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyDynamicListAdapter.ViewHolder();
    }

    /**
     * Pauses the playing row, restores its cover and play icon, and clears the reference so the
     * next startVideo has nothing to stop; with nothing playing it does nothing.
     */
    public void stopCurrentVideo() {
        if (currentPlayingHolder != null) {
            currentPlayingHolder.stopVideo();
            currentPlayingHolder = null;
        }
    }

    public void playVideoAt(int position) {
    }

    /**
     * Public so outside code can hold a row and call startVideo, stopVideo or hasVideo on it
     * directly.
     */
    public final class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView mImage = findViewById(R.id.iv_dynamic_list_image);
        private TextView mName = findViewById(R.id.tv_dynamic_list_name);
        private TextView mAddress = findViewById(R.id.tv_dynamic_list_address);
        private ImageButton mFllow = findViewById(R.id.tv_dynamic_list_follow);
        private TextView mContent = findViewById(R.id.tv_dynamic_list_content);
        private TextView mMessage = findViewById(R.id.tv_dynamic_list_message);
        private TextView mLike = findViewById(R.id.tv_dynamic_list_like);
        private RecyclerView mPhotoRv = findViewById(R.id.rv_dynamic_photo);
        private DynamicPhotoAdapter mDynamicAdapter;
        private ImageView mVerifyIcon = findViewById(R.id.icon_verify);
        private LinearLayout mDynamicActions = findViewById(R.id.ll_dynamic_actions);
        private FrameLayout mVideoContainer = findViewById(R.id.fl_video_container);
        private VideoView mVideoView = findViewById(R.id.video_view);
        private ImageView mVideoCover = findViewById(R.id.iv_video_cover);
        private ImageView mVideoPlayIcon = findViewById(R.id.iv_video_play_icon);
        /**
         * Null for photo or text-only posts; in that case startVideo returns early and hasVideo
         * reports false.
         */
        private String mVideoUrl;  // 存储视频URL
        /**
         * Reset by prepareVideo on each bind and set by the player's prepared callback; it decides
         * whether startVideo can start at once or must wait.
         */
        private boolean isVideoPrepared = false;  // 视频是否已准备好

        private ViewHolder() {
            super(R.layout.item_me_dynamic_list);

            // 为视频容器添加点击事件
            if (mVideoContainer != null) {
                // Field initialisers run after super() inflates the layout, so the container is
                // already looked up here; the null check skips the listener if the layout lacks
                // it. Tapping the video area toggles between play and pause.
                mVideoContainer.setOnClickListener(view -> toggleVideoPlayback());
            }
        }

        @Override
        public void onBindView(int position) {
            DynamicListData item = getItem(position);

            mName.setText(item.getNickname());
            if (mVerifyIcon != null) {
                // Only a status of exactly 1 shows the badge, and every other value hides it; both
                // branches set visibility so a recycled row never keeps the previous post's badge.
                if (item.getVerifystatus() == 1) {
                    mVerifyIcon.setVisibility(View.VISIBLE);
                } else {
                    mVerifyIcon.setVisibility(View.GONE);
                }
            }
            // The real address is shown only when the stored guild id is positive; a zero or
            // negative id gets the fixed placeholder text instead.
            if (SpConfigUtils.getGuildId() > 0) {
                mAddress.setText(item.getAddress());
            } else {
                mAddress.setText("保密");
            }
            mContent.setText(item.getContent());
            // Appending an empty string turns the count into text, so setText receives a
            // CharSequence rather than an int that TextView would treat as a resource id.
            mMessage.setText(item.getComments() + "");
            mLike.setText(item.getLikes() + "");
            Glide.with(getContext())
                    .load(item.getAvatar())
                    .circleCrop()
                    .into(mImage);

            // 获取LinearLayout布局参数
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDynamicActions.getLayoutParams();

            // 清除之前的规则，重新设置相对位置
            params.removeRule(RelativeLayout.ALIGN_BOTTOM);
            // Rows are recycled, so all three anchor rules are cleared before exactly one is added
            // below; otherwise rules from earlier binds would stack, for example BELOW from a
            // multi-photo post together with ALIGN_PARENT_TOP from a text-only one.
            params.removeRule(RelativeLayout.BELOW);
            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);

            // 使用工具类提取视频
            String videoUrl = MediaUtils.getFirstVideoUrl(item.getImages_url());

            // A non-null URL makes this a video post even if the list also holds images, and only
            // that first video is shown.
            if (videoUrl != null) {
                // 是视频，隐藏照片RecyclerView，显示视频
                mVideoUrl = videoUrl;
                mPhotoRv.setVisibility(View.GONE);
                mVideoContainer.setVisibility(View.VISIBLE);

                // 设置规则：与视频容器底部对齐
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fl_video_container);

                // 加载视频缩略图
                Glide.with(getContext())
                        .asBitmap()
                        .load(videoUrl)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Runs once Glide has decoded a frame of the video; the frame's
                                // pixel size gives the aspect ratio used to size both the player
                                // and the cover.
                                int width = resource.getWidth();
                                int height = resource.getHeight();

                                // 容器宽度：屏幕宽度减去20dp
                                int containerWidth = getContext().getResources().getDisplayMetrics().widthPixels -
                                    (int)(getContext().getResources().getDisplayMetrics().density * 20);

                                // 横屏时宽度等于容器宽度，高度按比例缩放
                                int targetWidth = 0;
                                int targetHeight=0;
                                // Wider-than-tall frames fill the container width, while square
                                // and tall frames take 40% of the screen height. Example on a
                                // 1080x2340 px screen at density 3: the container is 1080 - 60 =
                                // 1020; a 1920x1080 frame becomes 1020 x 573 (1020*1080/1920 =
                                // 573.75, truncated), and a 720x1280 frame becomes 526 x 936
                                // (936*720/1280 = 526.5, truncated).
                                if (width>height){
                                    // 横屏
                                     targetWidth = containerWidth;
                                     targetHeight = (int)((float)containerWidth * height / width);

                                }else {
                                    // 竖屏
                                     targetHeight = (int)(getContext().getResources().getDisplayMetrics().heightPixels * 0.4); // 40%屏幕高度
                                     // 根据高度和宽高比计算宽度
                                    targetWidth = (int)((float)targetHeight * width / height);
                                }

                                // 设置VideoView尺寸
                                ViewGroup.LayoutParams videoParams = mVideoView.getLayoutParams();
                                // The VideoView and the cover get the same size, so the cover sits
                                // exactly over the player whenever it is shown.
                                videoParams.width = targetWidth;
                                videoParams.height = targetHeight;
                                mVideoView.setLayoutParams(videoParams);

                                // 设置封面ImageView尺寸
                                ViewGroup.LayoutParams coverParams = mVideoCover.getLayoutParams();
                                coverParams.width = targetWidth;
                                coverParams.height = targetHeight;
                                mVideoCover.setLayoutParams(coverParams);

                                // Returning false lets Glide go on to put the bitmap into
                                // mVideoCover; returning true would mark it as handled and leave
                                // the cover empty.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide, and the player
                                // and cover keep whatever layout size they already had.
                                return false;
                            }
                        })
                        .into(mVideoCover);

                // 显示封面和播放图标
                mVideoCover.setVisibility(View.VISIBLE);
                // The cover and play icon are shown on every bind because a recycled row may have
                // hidden them while it was playing.
                mVideoPlayIcon.setVisibility(View.VISIBLE);

                // 准备视频但不播放
                prepareVideo(videoUrl);
            } else {
                // 是照片，隐藏视频，显示RecyclerView
                mVideoUrl = null;
                // Hiding the container keeps a previous video row's player out of a photo row, and
                // with mVideoUrl cleared, startVideo does nothing here.
                mVideoContainer.setVisibility(View.GONE);
                List<String> images = item.getImages_url();

                if (images != null && !images.isEmpty()) {
                    mPhotoRv.setVisibility(View.VISIBLE);
                    // A new three-column grid manager and photo adapter are built on every bind,
                    // so nothing from the previous post's grid carries over.
                    mPhotoRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    mDynamicAdapter = new DynamicPhotoAdapter(images);
                    mPhotoRv.setAdapter(mDynamicAdapter);

                    // 设置点击事件
                    mDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        // A tap opens the full-screen preview at the tapped index; the cast
                        // requires the item's list to be an ArrayList at runtime, otherwise it
                        // throws ClassCastException.
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // 跳转到预览界面
                            ImagePreviewActivity.start(getContext(), (ArrayList<String>) images, position);
                        }
                    });

                    // 设置规则：照片数量<=1时与RecyclerView底部对齐，>1时在RecyclerView下方
                    if (images.size() <= 1) {
                        // With a non-empty list, at most one entry means exactly one photo, so the
                        // actions line up with its bottom edge; two or more photos push the
                        // actions below the grid.
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rv_dynamic_photo);
                    } else {
                        params.addRule(RelativeLayout.BELOW, R.id.rv_dynamic_photo);
                    }
                } else {
                    // A null or empty list hides the grid and pins the actions to the top of the
                    // row.
                    mPhotoRv.setVisibility(View.GONE);
                    // 没有照片，与顶部对齐
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
            }

            // 应用布局参数
            mDynamicActions.setLayoutParams(params);
            Drawable drawableLife = null;
            // is_like 0 selects dynamic_like_ic and any other value selects dynamic_unlike_ic;
            // getDrawable(int) is the older Resources call that takes no theme.
            if (item.is_like() == 0) {
                drawableLife = getContext().getResources().getDrawable(R.mipmap.dynamic_like_ic);
            } else {
                drawableLife = getContext().getResources().getDrawable(R.mipmap.dynamic_unlike_ic);
            }
            mLike.setCompoundDrawablesWithIntrinsicBounds(drawableLife, null, null, null);

            // is_follow 0 selects the not-followed background, and any other value selects the
            // followed one.
            if (item.is_follow() == 0) {
                mFllow.setBackgroundResource(R.mipmap.dynamic_follow_not_ic);
            } else {
                mFllow.setBackgroundResource(R.mipmap.dynamic_follow_ic);
            }
            // The post's user id is turned into a string and compared with the stored user id, so
            // the follow button is hidden on the viewer's own posts.
            if (SpConfigUtils.getUserId().equals(item.getUser_id()+"")) {
                mFllow.setVisibility(View.GONE);
            } else {
                mFllow.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 视频准备（不播放）
         */
        private void prepareVideo(String url) {
            // Cleared before the new source is set, because the previous bind's prepared state
            // belongs to a different video.
            isVideoPrepared = false;
            mVideoView.setVideoURI(Uri.parse(url));

            // 视频准备完成后，静音并循环播放
            mVideoView.setOnPreparedListener(mp -> {
                // Fires asynchronously after setVideoURI; the player is muted and set to loop but
                // not started, so it is ready to play silently and restart at the end.
                isVideoPrepared = true;

                // 静音
                mp.setVolume(0f, 0f);
                mp.setLooping(true);
            });

            // On a playback error the cover and play icon come back; returning true marks the
            // error as handled, so VideoView does not show its own error dialog.
            mVideoView.setOnErrorListener((mp, what, extra) -> {
                mVideoCover.setVisibility(View.VISIBLE);
                mVideoPlayIcon.setVisibility(View.VISIBLE);
                return true;
            });
        }

        /**
         * 开始播放视频
         */
        public void startVideo() {
            // Photo rows, and layouts without a VideoView, return here without touching the shared
            // currentPlayingHolder.
            if (mVideoUrl == null || mVideoView == null) return;

            // 先停止其他正在播放的视频
            if (currentPlayingHolder != null && currentPlayingHolder != this) {
                // Only one row plays at a time: another holder's video is paused and its cover
                // restored before this row takes over.
                currentPlayingHolder.stopVideo();
            }

            currentPlayingHolder = this;

            // When preparation has finished, playback starts now; otherwise the listener set in
            // prepareVideo is replaced by one that also starts playback and hides the cover once
            // the player is ready.
            if (isVideoPrepared) {
                // 如果已准备好，直接播放
                mVideoView.start();

                // 隐藏封面和播放图标
                mVideoCover.setVisibility(View.GONE);
                mVideoPlayIcon.setVisibility(View.GONE);
            } else {
                // 如果未准备好，等待准备就绪
                mVideoView.setOnPreparedListener(mp -> {
                    // Repeats prepareVideo's mute and loop setup, because this listener replaces
                    // that one rather than adding to it.
                    isVideoPrepared = true;
                    mp.setVolume(0f, 0f);
                    mp.setLooping(true);
                    mVideoView.start();

                    // 隐藏封面和播放图标
                    mVideoCover.setVisibility(View.GONE);
                    mVideoPlayIcon.setVisibility(View.GONE);
                });
            }
        }

        /**
         * 停止视频播放
         */
        public void stopVideo() {
            // Pauses rather than stops, so a later startVideo can resume the same prepared player;
            // exceptions from the player are caught and printed so the cover is still restored.
            if (mVideoView != null) {
                try {
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 显示封面和播放图标
                mVideoCover.setVisibility(View.VISIBLE);
                mVideoPlayIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 切换视频播放状态
         */
        private void toggleVideoPlayback() {
            // Decides from the player's live state, not from currentPlayingHolder; a video still
            // waiting to prepare counts as not playing, so a second tap calls startVideo again.
            if (mVideoView == null) return;

            if (mVideoView.isPlaying()) {
                stopVideo();
            } else {
                startVideo();
            }
        }

        /**
         * 是否有视频
         */
        public boolean hasVideo() {
            // True only when the last bind found a video URL.
            return mVideoUrl != null;
        }
    }
}
