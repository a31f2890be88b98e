/*
 * Turns a vertical RecyclerView into a three-row wheel. onAttachedToWindow keeps the view and
 * attaches a LinearSnapHelper. onMeasure sizes the view from the first item's height and pads it.
 * When scrolling goes idle, the adapter position of the snapped child goes to the
 * OnPickerListener. Instances come only from Builder, since the constructor is private.
 */
package com.chat.myml.other;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : 选择器布局管理器: a vertical wheel of three rows; the row that settles in the middle is the picked one.
 */
public final class PickerLayoutManager extends LinearLayoutManager {

    private static final int VISIBLE_ITEMS = 3;

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private RecyclerView mRecyclerView;
    private OnPickerListener mListener;

    private PickerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // Clipping is off so rows are drawn inside the padding, which keeps the rows above and
        // below the middle visible.
        view.setClipToPadding(false);
        mSnapHelper.attachToRecyclerView(view);
    }

    /** Sizes the wheel to three rows, padded so that the first and last rows can reach the middle. */
    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        // With no items there is no row to measure, so the default measuring is used.
        if (state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // The first item's height stands for every row.
        View item = recycler.getViewForPosition(0);
        measureChildWithMargins(item, 0, 0);
        int itemHeight = item.getMeasuredHeight();
        recycler.recycleView(item);
        // With VISIBLE_ITEMS at 3, the padding is one row. For example, 40 px rows give 40 px of
        // padding at each end and a 120 px view, so the first and last rows can reach the middle
        // slot.
        int padding = itemHeight * (VISIBLE_ITEMS / 2);
        mRecyclerView.setPadding(0, padding, 0, padding);
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), itemHeight * VISIBLE_ITEMS);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure is off so the onMeasure override decides the size.
        return false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Picks are reported only when the scroll is idle. The picked row is the child the snap
        // helper would centre.
        if (state != RecyclerView.SCROLL_STATE_IDLE || mListener == null) {
            return;
        }
        View center = mSnapHelper.findSnapView(this);
        if (center != null) {
            mListener.onPicked(mRecyclerView, getPosition(center));
        }
    }

    public void setOnPickerListener(OnPickerListener listener) {
        mListener = listener;
    }

    public static final class Builder {

        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(mContext);
        }
    }

    public interface OnPickerListener {

        void onPicked(RecyclerView recyclerView, int position);
    }
}
