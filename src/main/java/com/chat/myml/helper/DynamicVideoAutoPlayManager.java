package com.chat.myml.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.feature.home.dynamic.adapter.DynamicListAdapter;

/**
 * Plays the first video row of the feed that is at least half on screen and stops the playing one
 * when none is. It listens to scrolling through the view tree, so it follows the RecyclerView
 * itself as well as a NestedScrollView around it (whose own scroll listener the page keeps).
 */
public final class DynamicVideoAutoPlayManager {

    private final RecyclerView mRecyclerView;
    private final DynamicListAdapter mAdapter;
    private NestedScrollView mScrollView;
    private DynamicListAdapter.ViewHolder mPlaying;
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = this::playVisibleVideo;

    public DynamicVideoAutoPlayManager(RecyclerView recyclerView, DynamicListAdapter adapter) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
    }

    public void setNestedScrollView(NestedScrollView scrollView) {
        mScrollView = scrollView;
    }

    public void attach() {
        scrolling().getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    public void detach() {
        scrolling().getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        stopCurrentVideo();
    }

    public void playVisibleVideo() {
        DynamicListAdapter.ViewHolder visible = null;
        Rect rect = new Rect();
        for (int i = 0; i < mRecyclerView.getChildCount() && visible == null; i++) {
            View child = mRecyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(child);
            if (holder instanceof DynamicListAdapter.ViewHolder
                    && ((DynamicListAdapter.ViewHolder) holder).hasVideo()
                    && child.getGlobalVisibleRect(rect) && rect.height() * 2 >= child.getHeight()) {
                visible = (DynamicListAdapter.ViewHolder) holder;
            }
        }
        if (visible == null) {
            stopCurrentVideo();
        } else if (visible != mPlaying) {
            mPlaying = visible;
            visible.startVideo();
        }
    }

    public void stopCurrentVideo() {
        mPlaying = null;
        mAdapter.stopCurrentVideo();
    }

    private View scrolling() {
        return mScrollView != null ? mScrollView : mRecyclerView;
    }
}
