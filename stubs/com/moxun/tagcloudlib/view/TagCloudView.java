/** Stand-in for tagcloudlib's TagCloudView: lays the adapter's tag views out on a circle (flat, no 3D rotation). */
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagCloudView extends ViewGroup {

    private TagsAdapter mAdapter;
    private OnTagClickListener mListener;

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagsAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(TagsAdapter adapter) {
        mAdapter = adapter;
        adapter.mOnDataSetChanged = this::reload;
        reload();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    private void reload() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // Only getCount and getView are used here; the library also reads getPopularity and
            // calls onThemeColorChanged to tint each tag by its depth, which this stub never does.
            View view = mAdapter.getView(getContext(), i, this);
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(this, v, position);
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int cx = (r - l) / 2;
        int cy = (b - t) / 2;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Each tag sits on the largest circle that keeps every tag inside the view.
            int radius = Math.max(0, Math.min(cx - w / 2, cy - h / 2));
            double angle = 2 * Math.PI * i / count;
            int x = cx + (int) (radius * Math.cos(angle)) - w / 2;
            int y = cy + (int) (radius * Math.sin(angle)) - h / 2;
            child.layout(x, y, x + w, y + h);
        }
    }

    public interface OnTagClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }
}
