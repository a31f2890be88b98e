/*
 * Renders the feed of posts. Each row shows author details, online status, address, text, counts,
 * like and follow icons, and either a muted, looping inline video or a photo grid. A bind picks
 * the video when MediaUtils finds a video URL in the post's media list, gives the video views a
 * provisional size, and starts preparing the player at once. The prepared callback then refines
 * the size, loads a cover frame, and auto-plays if enough of the row is on screen. The shared
 * field currentPlayingHolder records one playing holder, and each new start pauses the recorded
 * one first. On every bind the action bar's RelativeLayout rules are rebuilt to fit whichever
 * media the row shows.
 */
package com.chat.myml.feature.home.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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

public final class DynamicListAdapter extends MyAdapter<DynamicListData> {
    /**
     * One field shared by all holders of this adapter. startVideo and the auto-play path in
     * prepareVideo set it, and code outside the adapter clears it through stopCurrentVideo.
     */
    private ViewHolder currentPlayingHolder = null;
    
    public DynamicListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }
    
    /**
     * Does nothing when no holder is recorded. Otherwise it pauses that holder if it is playing,
     * restores its overlay, and forgets it.
     */
    public void stopCurrentVideo() {
        if (currentPlayingHolder != null) {
            currentPlayingHolder.stopVideo();
            currentPlayingHolder = null;
        }
    }

    /**
     * The class and its startVideo, stopVideo and hasVideo methods are public, so code outside the
     * adapter can drive playback for a given row.
     */
    public final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;
        private TextView mName;
        private TextView mOnline;
        private TextView mAddress;
        private ImageButton mFllow;
        private TextView mContent;
        private TextView mMessage;
        private TextView mLike;
        private RecyclerView mPhotoRv;
        private DynamicPhotoAdapter mDynamicAdapter;
        private ImageView mVerifyIcon;
        private LinearLayout mDynamicActions;
        
        // 视频相关
        private FrameLayout mVideoContainer;
        private VideoView mVideoView;
        private ImageView mVideoCover;
        private ImageView mVideoPlayIcon;
        private ProgressBar mVideoLoading;
        private String mVideoUrl;
        /**
         * Set to true only inside a prepared callback and cleared on each bind and prepare.
         * startVideo uses it to choose between starting at once and waiting for preparation.
         */
        private boolean isVideoPrepared = false;
        /**
         * Becomes true when the player reports its first rendered frame. While it is true,
         * stopVideo leaves the cover hidden, so a paused video keeps showing its frame.
         */
        private boolean isVideoRendering = false;

        private ViewHolder() {
            super(R.layout.item_dynamic_list);
            mImage = (ImageView) findViewById(R.id.iv_dynamic_list_image);
            mName = (TextView) findViewById(R.id.tv_dynamic_list_name);
            mOnline = (TextView) findViewById(R.id.tv_dynamic_list_online);
            mAddress = (TextView) findViewById(R.id.tv_dynamic_list_address);
            mFllow = (ImageButton) findViewById(R.id.tv_dynamic_list_follow);
            mContent = (TextView) findViewById(R.id.tv_dynamic_list_content);
            mMessage = (TextView) findViewById(R.id.tv_dynamic_list_message);
            mLike = (TextView) findViewById(R.id.tv_dynamic_list_like);
            mPhotoRv = (RecyclerView) findViewById(R.id.rec_photo);
            mVerifyIcon = (ImageView) findViewById(R.id.iv_dynamic_verify_icon);
            mDynamicActions = (LinearLayout) findViewById(R.id.ll_dynamic_actions);
            //视频相关
            mVideoContainer = (FrameLayout) findViewById(R.id.fl_video_container);
            mVideoView = (VideoView) findViewById(R.id.vv_dynamic_video);
            mVideoCover = (ImageView) findViewById(R.id.iv_video_cover);
            mVideoPlayIcon = (ImageView) findViewById(R.id.iv_video_play_icon);
            mVideoLoading = (ProgressBar) findViewById(R.id.pb_video_loading);
            
            // 确保VideoView不会获取焦点
            if (mVideoView != null) {
                mVideoView.setFocusable(false);
                mVideoView.setFocusableInTouchMode(false);
            }
            
            // 视频容器点击事件
            if (mVideoContainer != null) {
                // The listener is set once per holder but reads the holder's fields when tapped,
                // so it always acts on whichever post is bound at that moment.
                mVideoContainer.setOnClickListener(v -> toggleVideoPlayback());
            }
        }

        @Override
        public void onBindView(int position) {
            // Holders are reused across positions, so every view below is set from this item;
            // anything left unset would keep the previous post's value.
            DynamicListData dynamicListData = getItem(position);
            mName.setText(dynamicListData.getNickname());
            // 显示认证标识
            if (mVerifyIcon != null) {
                // Only a status of exactly 1 shows the badge; any other value hides it.
                if (dynamicListData.getVerifystatus() == 1) {
                    mVerifyIcon.setVisibility(View.VISIBLE);
                } else {
                    mVerifyIcon.setVisibility(View.GONE);
                }
            }
            
            // Only the value 1 counts as online; every other value gets the second label and
            // colour.
            if (dynamicListData.is_online == 1) {
                mOnline.setText("在线");
                mOnline.setTextColor(Color.parseColor("#FFFF6D0F"));
            } else {
                mOnline.setText("离线");
                mOnline.setTextColor(Color.parseColor("#FF888888"));
            }
            // 无公会时地址显示保密，有公会时显示地址
            if (SpConfigUtils.getGuildId() <= 0) {
                mAddress.setText("保密");
            } else {
                mAddress.setText(dynamicListData.getAddress());
            }
            mContent.setText(dynamicListData.getContent());
            // The empty-string prefix turns the counts into text; an int passed straight to
            // setText would be read as a string resource id.
            mMessage.setText("" + dynamicListData.getComments());
            mLike.setText("" + dynamicListData.getLikes());
            Glide.with(getContext())
                    .load(dynamicListData.getAvatar())
                    .circleCrop()
                    .into(mImage);

            // 处理对齐布局：无论是否有图片/视频都要清理旧的约束规则
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) mDynamicActions.getLayoutParams();
            // 先清理旧的约束规则
            lps.removeRule(RelativeLayout.ALIGN_BOTTOM);
            lps.removeRule(RelativeLayout.BELOW);
            lps.removeRule(RelativeLayout.ALIGN_PARENT_TOP);

            // 检查是否包含视频
            String videoUrl = MediaUtils.getFirstVideoUrl(dynamicListData.getImages_url());
            // When a video URL is found, only the video is shown, even if the media list also
            // holds images.
            if (videoUrl != null) {
                // Kept so the tap toggle and startVideo can reload this URL later. The other
                // branch sets it to null, and hasVideo reports that.
                mVideoUrl = videoUrl;
                // 显示视频，隐藏图片
                mPhotoRv.setVisibility(View.GONE);
                mVideoContainer.setVisibility(View.VISIBLE);
                // 按钮与视频底部对齐
                lps.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fl_video_container);
                
                // 重置状态
                isVideoPrepared = false;
                // Cleared here as well as in prepareVideo, so flags from the post this holder
                // showed before cannot leak into the new one.
                isVideoRendering = false;
                
                // 设置视频容器高度：占页面的 40%，左右各 10@px
                int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
                int availableWidth = getContext().getResources().getDisplayMetrics().widthPixels - (int)(10 * getContext().getResources().getDisplayMetrics().density * 2);
                int containerHeight = (int)(screenHeight * 0.4);
                ViewGroup.LayoutParams videoLp = mVideoView.getLayoutParams();
                videoLp.width = availableWidth;
                videoLp.height = containerHeight;
                mVideoView.setLayoutParams(videoLp);
                
                ViewGroup.LayoutParams coverLp = mVideoCover.getLayoutParams();
                coverLp.width = availableWidth;
                coverLp.height = containerHeight;
                mVideoCover.setLayoutParams(coverLp);
                
                // Drops the cover left from the previous post before the new frame arrives from
                // the prepared callback.
                mVideoCover.setImageDrawable(null);
                
                // 显示封面和加载动画，异步准备视频
                mVideoCover.setVisibility(View.VISIBLE);
                mVideoPlayIcon.setVisibility(View.GONE);
                if (mVideoLoading != null) mVideoLoading.setVisibility(View.VISIBLE);
                // Preparation starts on every bind of a video row, without waiting for a tap.
                prepareVideo(videoUrl);
                
            } else {
                // 没有视频，显示图片
                mVideoUrl = null;
                mVideoContainer.setVisibility(View.GONE);
                
                List<String> imagesUrl = dynamicListData.getImages_url();
                // A null or empty list falls through to the branch that hides the grid.
                if (imagesUrl != null && !imagesUrl.isEmpty()) {
                    mPhotoRv.setVisibility(View.VISIBLE);
                    // A new three-column layout manager and a new DynamicPhotoAdapter are created
                    // on every bind, so the grid and its click listener always match the current
                    // post's list.
                    mPhotoRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    mDynamicAdapter = new DynamicPhotoAdapter(imagesUrl);
                    mPhotoRv.setAdapter(mDynamicAdapter);
                    mDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // getImages_url must return an ArrayList or this cast throws. Every
                            // tile opens the whole list at the tapped position.
                            ImagePreviewActivity.start(getContext(), (ArrayList<String>) imagesUrl, position);
                        }
                    });
                    // 以按钮与图片对齐布局
                    if (imagesUrl.size() <= 1) {
                        lps.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rec_photo);
                    } else {
                        lps.addRule(RelativeLayout.BELOW, R.id.rec_photo);
                    }
                } else {
                    // 没有图片也没有视频，隐藏图片容器并调整按钮位置
                    mPhotoRv.setVisibility(View.GONE);
                    // 没有图片，让按钮顶到父容器顶部
                    lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
            }

            mDynamicActions.setLayoutParams(lps);

            // A value of 0 picks one icon and any other value picks the other. The icon is drawn
            // left of the like count at its intrinsic size.
            Drawable drawLeft = dynamicListData.is_like() == 0
                    ? getContext().getResources().getDrawable(R.mipmap.dogntai_zan2)
                    : getContext().getResources().getDrawable(R.mipmap.dongtai_zan);
            mLike.setCompoundDrawablesWithIntrinsicBounds(drawLeft, null, null, null);
            
            
			if (dynamicListData.is_follow()==0) {
				mFllow.setBackgroundResource(R.mipmap.dynamic_follow_ic);
			} else {
				mFllow.setBackgroundResource(R.mipmap.dynamic_follow_not_ic);
			}

        }
        
        /**
         * 准备视频（先显示封面）
         */
        private void prepareVideo(String videoUrl) {
            // Both flags are reset before the new URI is set, so only callbacks for this source
            // can set them again. Preparation runs asynchronously, so the listeners registered
            // just after setVideoURI still receive its callbacks.
            isVideoPrepared = false;
            isVideoRendering = false;
            mVideoView.setVideoURI(Uri.parse(videoUrl));
            
            mVideoView.setOnPreparedListener(mp -> {
                isVideoPrepared = true;
                // 静音并循环播放
                mp.setVolume(0f, 0f);
                mp.setLooping(true);
                
                // 获取视频原始宽高
                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();
                // A reported size of 0 in either dimension skips the resize and the cover load,
                // leaving the provisional size set during bind.
                if (videoWidth > 0 && videoHeight > 0) {
                    // 计算容器目标尺寸，以20@px边距计算
                    int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
                    int availableWidth = getContext().getResources().getDisplayMetrics().widthPixels - (int)(10 * getContext().getResources().getDisplayMetrics().density * 2);
                    int maxHeight = (int)(screenHeight * 0.4);
                    
                    int targetWidth = availableWidth;
                    int targetHeight = maxHeight;
                    
                    // 根据宽高比重新计算容器大小
                    if (videoWidth > videoHeight) {
                        // 横向视频：以宽度为基准，高度自适应
                        targetHeight = (int)((float)availableWidth * videoHeight / videoWidth);
                    } else {
                        // 竖向或方形视频：以高度为基准，宽度自适应
                        targetHeight = maxHeight;
                        targetWidth = (int)((float)maxHeight * videoWidth / videoHeight);
                    }
                    
                    // 更新视频容器尺寸
                    ViewGroup.LayoutParams newVideoLp = mVideoView.getLayoutParams();
                    newVideoLp.width = targetWidth;
                    newVideoLp.height = targetHeight;
                    mVideoView.setLayoutParams(newVideoLp);
                    
                    // 更新封面容器尺寸
                    ViewGroup.LayoutParams newCoverLp = mVideoCover.getLayoutParams();
                    newCoverLp.width = targetWidth;
                    newCoverLp.height = targetHeight;
                    mVideoCover.setLayoutParams(newCoverLp);
                    
                    // 加载第一帧作为封面，使用稳定的视频URL
                    Glide.with(getContext())
                            .load(mVideoUrl)
                            .override(targetWidth, targetHeight)
                            .centerCrop()
                            .into(mVideoCover);
                }
                
                // 准备完毕后隐藏加载动画，显示封面和播放按钮
                if (mVideoLoading != null) mVideoLoading.setVisibility(View.GONE);
                mVideoCover.setVisibility(View.VISIBLE);
                mVideoPlayIcon.setVisibility(View.VISIBLE);
                
                // 仅在屏幕上可见（可见高度超过100px）时自动播放
                Rect visibleRect = new Rect();
                int screenH = getContext().getResources().getDisplayMetrics().heightPixels;
                boolean fullyVisible = false;
                // If getGlobalVisibleRect returns false, the container is off screen and nothing
                // auto-plays. A visible height of 100 px also stays paused; 101 px plays.
                if (mVideoContainer.getGlobalVisibleRect(visibleRect)) {
                    int visibleH = visibleRect.height();
                    fullyVisible = !(visibleH <= 100 || visibleRect.top >= screenH || visibleRect.bottom <= 0);
                }

                if (fullyVisible) {
                    // 停止上一个可见的视频
                    if (currentPlayingHolder != null && currentPlayingHolder != this) {
                        currentPlayingHolder.stopVideo();
                    }
                    // 自动播放视频
                    mVideoPlayIcon.setVisibility(View.GONE);
                    mVideoView.start();
                    currentPlayingHolder = this;
                }
                
                // Returning true marks the first-frame event as handled. All other info events
                // return false.
                mp.setOnInfoListener((player, what, extra) -> {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        isVideoRendering = true;
                        mVideoCover.setVisibility(View.GONE);
                        mVideoPlayIcon.setVisibility(View.GONE);
                        if (mVideoLoading != null) mVideoLoading.setVisibility(View.GONE);
                        return true;
                    }
                    return false;
                });
            });
            
            // Returning true tells VideoView the error is handled, so it shows no error dialog of
            // its own. isVideoPrepared stays false, so a later tap goes through startVideo's
            // re-prepare path.
            mVideoView.setOnErrorListener((mp, what, extra) -> {
                // 出错时恢复UI
                if (mVideoLoading != null) mVideoLoading.setVisibility(View.GONE);
                mVideoCover.setVisibility(View.VISIBLE);
                mVideoPlayIcon.setVisibility(View.VISIBLE);
                return true;
            });
        }

        /**
         * 开始播放视频
         */
        public void startVideo() {
            // Does nothing without a video URL or VideoView. Otherwise it records itself as the
            // playing holder before playback has actually begun.
            if (mVideoUrl != null && mVideoView != null) {
                // 停止之前播放的视频
                if (currentPlayingHolder != null && currentPlayingHolder != this) {
                    currentPlayingHolder.stopVideo();
                }
                currentPlayingHolder = this;
                
                // 如果已经准备好，直接播放；否则等准备完成后播放
                if (mVideoLoading != null) mVideoLoading.setVisibility(View.VISIBLE);
                mVideoPlayIcon.setVisibility(View.GONE);
                // If the player is prepared, start runs at once, and the cover is hidden here only
                // when a frame was already rendered; otherwise the info listener hides it on the
                // first frame. If not, a replacement prepared listener is installed and the URI is
                // set again, which starts a new preparation that plays once ready.
                if (isVideoPrepared) {
                    // 从上一次暂停的位置继续播放
                    mVideoView.start();
                    
                    // 根据渲染状态显示/隐藏封面
                    if (isVideoRendering) {
                        mVideoCover.setVisibility(View.GONE);
                        if (mVideoLoading != null) mVideoLoading.setVisibility(View.GONE);
                    }
                } else {
                    mVideoView.setOnPreparedListener(mp -> {
                        isVideoPrepared = true;
                        mp.setVolume(0f, 0f);
                        mp.setLooping(true);
                        mp.setOnInfoListener((player, what, extra) -> {
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                isVideoRendering = true;
                                mVideoCover.setVisibility(View.GONE);
                                mVideoPlayIcon.setVisibility(View.GONE);
                                if (mVideoLoading != null) mVideoLoading.setVisibility(View.GONE);
                                return true;
                            }
                            return false;
                        });
                        mVideoView.start();
                    });
                    mVideoView.setVideoURI(Uri.parse(mVideoUrl));
                }
            }
        }

        /**
         * 停止播放视频
         */
        public void stopVideo() {
            // 隐藏加载动画
            if (mVideoLoading != null) mVideoLoading.setVisibility(View.GONE);
            // pause keeps the playback position, so a later startVideo on a prepared player
            // carries on from there.
            if (mVideoView != null) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
            }
            
            // 根据渲染状态显示/隐藏封面
            if (isVideoRendering) {
                mVideoCover.setVisibility(View.GONE);
            } else {
                mVideoCover.setVisibility(View.VISIBLE);
            }
            // The play icon is always shown after stopping, so the row offers a tap to resume.
            mVideoPlayIcon.setVisibility(View.VISIBLE);
        }

        /**
         * 切换视频播放/停止
         */
        private void toggleVideoPlayback() {
            if (mVideoView == null) return;
            // A video that is still preparing does not count as playing, so a tap during loading
            // calls startVideo.
            if (mVideoView.isPlaying()) {
                stopVideo();
            } else {
                startVideo();
            }
        }

        /**
         * 检查该条目是否包含视频
         */
        public boolean hasVideo() {
            // False for photo rows and for holders never bound to a video post, since mVideoUrl
            // starts as null.
            return mVideoUrl != null;
        }
    }
}
