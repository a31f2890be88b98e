/*
 * The hint layer is inflated lazily on the first show and added as an extra child on top of the
 * wrapped content. hide only makes it invisible, so the same layer is reused later. The setters
 * change views found during that first show, so show must have run before setLoading, setIcon,
 * setHint or setOnRetryListener.
 */
package com.chat.myml.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.chat.myml.R;

/**
 *    desc   : 状态布局（网络错误，异常错误，空数据）
 *    Wraps the screen's content and lays a loading / empty / error hint over it while shown.
 */
public final class HintLayout extends FrameLayout {

    private View mMainLayout;
    private ProgressBar mLoadingView;
    private ImageView mImageView;
    private TextView mTextView;

    public HintLayout(Context context) {
        super(context);
    }

    public HintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        if (mMainLayout == null) {
            // Inflated without attaching, then added once; later calls skip this block.
            mMainLayout = LayoutInflater.from(getContext()).inflate(R.layout.widget_hint_layout, this, false);
            mLoadingView = mMainLayout.findViewById(R.id.pb_hint_loading);
            mImageView = mMainLayout.findViewById(R.id.iv_hint_icon);
            mTextView = mMainLayout.findViewById(R.id.tv_hint_text);
            addView(mMainLayout);
        }
        // Moves the layer above children added after it, so it keeps covering the content.
        mMainLayout.bringToFront();
        mMainLayout.setVisibility(VISIBLE);
    }

    /**
     * Before any show there is nothing to hide, so this does nothing.
     */
    public void hide() {
        if (mMainLayout != null) {
            mMainLayout.setVisibility(GONE);
        }
    }

    /** Shows the spinner instead of the icon. */
    public void setLoading(boolean loading) {
        mLoadingView.setVisibility(loading ? VISIBLE : GONE);
        mImageView.setVisibility(loading ? GONE : VISIBLE);
    }

    public void setIcon(@DrawableRes int id) {
        mImageView.setImageResource(id);
    }

    public void setHint(CharSequence text) {
        mTextView.setText(text);
    }

    public void setOnRetryListener(OnClickListener listener) {
        mMainLayout.setOnClickListener(listener);
        // Being clickable, the layer also takes the touches meant for the content below it while
        // it is visible.
        mMainLayout.setClickable(true);
    }
}
