package com.chat.myml.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Makes a {@link PagerGridLayoutManager} stop on whole pages: a fling moves one page on or back,
 * a drag settles on the nearest page.
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int distance = manager.distanceToPage(manager.pageOf(manager.getPosition(targetView)));
        return manager.isHorizontal() ? new int[]{distance, 0} : new int[]{0, distance};
    }

    /** Any attached view of the page nearest to the scroll position. */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int length = manager.pageLength();
        if (length <= 0) return null;
        int page = (manager.getOffset() + length / 2) / length;
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            if (manager.pageOf(manager.getPosition(child)) == page) return child;
        }
        return null;
    }

    /** First position of the next page (fling forward) or of the previous one (fling back). */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int length = manager.pageLength();
        int pages = manager.pageCount();
        if (length <= 0 || pages == 0) return RecyclerView.NO_POSITION;
        int velocity = manager.isHorizontal() ? velocityX : velocityY;
        int offset = manager.getOffset();
        int page = velocity > 0 ? offset / length + 1 : (offset + length - 1) / length - 1;
        page = Math.max(0, Math.min(page, pages - 1));
        return manager.firstPositionOf(page);
    }
}
