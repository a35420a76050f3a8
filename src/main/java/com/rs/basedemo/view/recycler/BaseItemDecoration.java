/*
 * Computes item offsets for a RecyclerView whose items fall into groups, leaving the actual
 * spacing to subclasses. For each item, getItemOffsets asks the subclass whether its view type is
 * decorated. Only then are the grid row flags worked out, using span sizes and the nearest
 * preceding group-type item. The flags are passed with the position and view type to applyOffsets.
 * The adapter is taken from the RecyclerView on the first call and kept.
 */
package com.rs.basedemo.view.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class BaseItemDecoration extends RecyclerView.ItemDecoration {

    protected RecyclerView.Adapter adapter;

    /**
     * Walks back from position, inclusive, to the nearest item whose type the subclass marks as a
     * group. Returns -1 when there is none, so ungrouped items count from position 0.
     */
    private int findGroupStart(int position) {
        for (int i = position; i >= 0; i--) {
            if (isGroupType(adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns -1 for layouts without spans; the grid helpers below ignore the count then, since
     * they act only on a GridLayoutManager.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            return gridLayoutManager.getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            return staggeredGridLayoutManager.getSpanCount();
        }return   -1 ;
    }

    /**
     * True when the item's span offset, counted from the first item after its group start, plus
     * its span size is a multiple of spanCount. Example: group item at 3, spanCount 2, span size
     * 1. Position 7 gives offset 3 and 3 + 1 = 4, so true; position 6 gives 2 + 1 = 3, so false.
     */
    private boolean isLastInRow(RecyclerView parent, int position, int spanCount) {
        boolean isLastInRow = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int spanSize = spanSizeLookup.getSpanSize(position);
            int groupStart = findGroupStart(position) + 1;
            int row = position - groupStart;
            row *= spanSize;
            if ((row + spanSize) % spanCount == 0) {
                isLastInRow = true;
            }
        }
        return isLastInRow;
    }

    private boolean isInLastRow(RecyclerView parent, int position, int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int spanSize = spanSizeLookup.getSpanSize(position);
            int viewType = adapter.getItemViewType(position);
            // Walks on from the next item: the list or the run of this type ends before a new row
            // starts (true), or an item of this type starts the next row (false). Example:
            // spanCount 2, span size 1, items 0 to 4 with no group item: position 3 reaches 4,
            // which starts a row, so false; position 4 reaches the end, so true.
            int i = position + 1;
            while (true) {
                int itemsPerRow = spanCount / spanSize;
                if (i >= adapter.getItemCount() || adapter.getItemViewType(i) != viewType) {
                    return true;
                }
                if ((i - findGroupStart(position) - 1) % itemsPerRow == 0) {
                    return false;
                }
                i++;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView
            parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (adapter == null) {
            // Taken from the first RecyclerView that asks and reused after that, so one decoration
            // serves one adapter.
            adapter = parent.getAdapter();
        }
        int viewType = adapter.getItemViewType(position);
        int spanCount = getSpanCount(parent);
        // Both flags stay false for types the subclass does not decorate, so the grid walks run
        // only for decorated items.
        boolean isLastInRow = isDecoratedType(viewType) && isLastInRow(parent, position, spanCount);
        boolean isInLastRow = isDecoratedType(viewType) && isInLastRow(parent, position, spanCount);
        applyOffsets(outRect, position, viewType, isLastInRow, isInLastRow);
    }

    /**
     * Subclasses set outRect's edges from these values; it is called for every item, decorated or
     * not.
     */
    public abstract void applyOffsets(Rect outRect, int position, int viewType, boolean isLastInRow, boolean isInLastRow);

    /**
     * Chooses which view types get their row flags computed.
     */
    public abstract boolean isDecoratedType(int viewType);

    /**
     * Marks the types that start a new group; row counting restarts after them.
     */
    public abstract boolean isGroupType(int viewType);

}
