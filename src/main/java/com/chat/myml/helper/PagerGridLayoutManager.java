/*
 * Places every item by arithmetic on one scroll offset. An item's page is position / (rows ×
 * columns); within the page its column is index % columns and its row is index / columns.
 * Scrolling moves offset, clamped to 0 through (pages − 1) × pageLength. Each layout or scroll
 * rebuilds the visible children from scratch in fill. PageListener hears of page-count changes
 * after a full layout, and of the page whose start is nearest the offset after layout or when
 * scrolling goes idle. pageOf, distanceToPage and computeScrollVectorForPosition expose this page
 * arithmetic to snapping and smooth scrolling.
 */
package com.chat.myml.helper;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in pages of rows × columns (row by row within a page); the pages sit side by side
 * ({@code orientation} 1, horizontal) or one under the other (0, vertical). Each page fills the
 * RecyclerView; {@link PagerGridSnapHelper} stops scrolling on page edges.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public interface PageListener {
        /** Called when the number of pages changes. */
        void onPageSizeChanged(int pageSize);

        /** Called when scrolling comes to rest on another page. */
        void onPageSelect(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private final boolean horizontal;
    private PageListener pageListener;
    /** Scroll position along the page axis, in pixels. */
    private int offset;
    /**
     * Starts at -1 so the first full layout always reports the page count, even when it is 0.
     */
    private int pageCount = -1;
    /**
     * Starts at -1 so the first selectPage with at least one page always reports a page.
     */
    private int pageIndex = -1;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        // Any orientation value other than 1 gives vertical paging.
        this.horizontal = orientation == 1;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Without an exact height the view is as high as {@code rows} cells of the first item. */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // With an exact height, or with no item to measure from, the default measuring is used.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        View first = recycler.getViewForPosition(0);
        // The first item is measured one column wide with free height. For example, a 120 px item,
        // 2 rows and 10 px top and bottom padding give 260.
        first.measure(View.MeasureSpec.makeMeasureSpec((width - getPaddingLeft() - getPaddingRight()) / columns, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = first.getMeasuredHeight() * rows + getPaddingTop() + getPaddingBottom();
        // Hands the sample view back so that fill can reuse it.
        recycler.recycleView(first);
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pre-layout passes place nothing; only the real pass lays out children.
        if (state.isPreLayout()) return;
        // Ceiling division: 10 items in 2 × 4 pages give (10 + 7) / 8 = 2 pages, and 0 items give
        // 0.
        int pages = (state.getItemCount() + rows * columns - 1) / (rows * columns);
        // Re-clamps the offset because items or the view size may have shrunk since the offset was
        // set.
        offset = Math.max(0, Math.min(offset, maxOffset(pages)));
        fill(recycler, state);
        if (pages != pageCount) {
            pageCount = pages;
            if (pageListener != null) pageListener.onPageSizeChanged(pages);
        }
        selectPage();
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontal;
    }

    @Override
    public boolean canScrollVertically() {
        return !horizontal;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) selectPage();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only the sign is used, so the smooth scroller gets a direction toward the target page.
        int distance = pageOf(targetPosition) * pageLength() - offset;
        int sign = Integer.signum(distance);
        return horizontal ? new PointF(sign, 0) : new PointF(0, sign);
    }

    /** Page that holds the adapter position. */
    int pageOf(int position) {
        return position / (rows * columns);
    }

    int firstPositionOf(int page) {
        return page * rows * columns;
    }

    /** Distance from the current scroll position to the start of the page, along the page axis. */
    int distanceToPage(int page) {
        return page * pageLength() - offset;
    }

    int getOffset() {
        return offset;
    }

    int pageLength() {
        return horizontal ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    int pageCount() {
        return (getItemCount() + rows * columns - 1) / (rows * columns);
    }

    boolean isHorizontal() {
        return horizontal;
    }

    private int maxOffset(int pages) {
        // Zero pages and one page both give 0, so no scrolling is possible.
        return Math.max(0, (pages - 1) * pageLength());
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps the request: at offset 900 with a maximum of 1000, a delta of 300 moves only 100.
        // Returning less than asked tells RecyclerView that the edge was reached.
        int target = Math.max(0, Math.min(offset + delta, maxOffset(pageCount())));
        int consumed = target - offset;
        offset = target;
        fill(recycler, state);
        return consumed;
    }

    /** Lays out the items that overlap the visible area and recycles the rest. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass detaches all children and re-adds only the visible ones, so no child layout
        // carries over between passes.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int cellWidth = width / columns;
        int cellHeight = height / rows;
        Rect insets = new Rect();
        for (int position = 0; position < state.getItemCount(); position++) {
            int page = pageOf(position);
            int index = position % (rows * columns);
            // Along the horizontal axis a page begins page × width in and is shifted back by
            // offset. With width 1000, offset 1200, page 1 and column 0, left is −200.
            int left = (index % columns) * cellWidth - (horizontal ? offset - page * width : 0);
            int top = (index / columns) * cellHeight - (horizontal ? 0 : offset - page * height);
            // Cells wholly outside the area inside the padding are never bound or added.
            if (left >= width || left + cellWidth <= 0 || top >= height || top + cellHeight <= 0) continue;
            View child = recycler.getViewForPosition(position);
            addView(child);
            calculateItemDecorationsForChild(child, insets);
            // Insets shrink the measured size while layoutDecorated gets the full cell, so a child
            // plus its decorations fills exactly one cell.
            child.measure(View.MeasureSpec.makeMeasureSpec(cellWidth - insets.left - insets.right, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(cellHeight - insets.top - insets.bottom, View.MeasureSpec.EXACTLY));
            left += getPaddingLeft();
            top += getPaddingTop();
            layoutDecorated(child, left, top, left + cellWidth, top + cellHeight);
        }
        // Copies the scrap list because recycleView removes entries from it; any view not re-added
        // above is recycled here.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    private void selectPage() {
        int length = pageLength();
        // Avoids dividing by zero before the first measure and when there are no pages.
        if (length <= 0 || pageCount <= 0) return;
        // Rounds to the nearest page start: with length 1000, offset 1499 gives page 1 and 1500
        // gives page 2.
        int page = (offset + length / 2) / length;
        if (page != pageIndex) {
            pageIndex = page;
            if (pageListener != null) pageListener.onPageSelect(page);
        }
    }
}
