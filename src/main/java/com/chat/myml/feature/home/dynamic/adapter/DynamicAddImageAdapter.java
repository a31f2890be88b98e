/*
 * Binds a list of string entries to grid tiles for picking media. Each entry is either the literal
 * marker "image_add", a "video:"-prefixed URL, or a plain image URL. On each bind the holder
 * chooses one of three looks: a placeholder with a caption, a thumbnail with a video badge, or a
 * plain thumbnail. The caption comes from a field that setAddHintText can replace.
 */
package com.chat.myml.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.hjq.base.BaseAdapter;

public class DynamicAddImageAdapter extends MyAdapter<String> {

    /**
     * Read only at bind time, so a new value from setAddHintText shows on a tile only once that
     * tile is bound again.
     */
    private String mAddHintText = "添加";

    public DynamicAddImageAdapter(Context context) {
        super(context);
    }

    public void setAddHintText(String addHintText) {
        mAddHintText = addHintText;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every entry, including the add marker, uses the same holder and
        // layout.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;
        private ImageView mVideoIcon;
        private LinearLayout mAddPlaceholder;
        private TextView mAddHint;

        private ViewHolder() {
            super(R.layout.item_dynamic_add_image);
            mImage = (ImageView) findViewById(R.id.iv_dynamic_add_image);
            mVideoIcon = (ImageView) findViewById(R.id.iv_dynamic_add_video_icon);
            mAddPlaceholder = findViewById(R.id.ll_add_placeholder);
            mAddHint = findViewById(R.id.tv_add_hint);
        }

        @Override
        public void onBindView(int position) {

            // Every branch sets the visibility of the image, the placeholder and the badge, so a
            // recycled holder never keeps the previous entry's look.
            String img = getItem(position);
            if (img.equals("image_add")) {
                // 如果是添加按钮，显示占位符
                mImage.setVisibility(View.GONE);
                mAddPlaceholder.setVisibility(View.VISIBLE);
                mAddHint.setText(mAddHintText);
                mVideoIcon.setVisibility(View.GONE);
            } else {
                mAddPlaceholder.setVisibility(View.GONE);
                // 检查是否是视频
                if (img.startsWith("video:")) {
                    // The offset 6 is the length of "video:", so an entry "video:clip.mp4" loads
                    // "clip.mp4".
                    mImage.setVisibility(View.VISIBLE);
                    String videoUrl = img.substring(6); // 移除 "video:" 前缀
                    // 加载视频第一帧作为封面
                    Glide.with(getContext())
                            .load(videoUrl)
                            .into(mImage);
                    // 显示视频标识
                    mVideoIcon.setVisibility(View.VISIBLE);
                } else {
                    mImage.setVisibility(View.VISIBLE);
                    Glide.with(getContext())
                            .load(img)
                            .into(mImage);
                    mVideoIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
