/*
 * Reserves a gap after each item along the layout's scroll axis, then paints a solid-colour
 * divider of dividerSize into that gap after the children are drawn. Orientation is read from
 * whichever linear, grid or staggered layout manager is set; any other layout manager leaves it at
 * 0, which treats the list as horizontal. Flags choose whether the last item's divider and the
 * dividers of views outside the adapter range are painted. Start and end offsets shorten the
 * divider across the list.
 */
package com.rs.basedemo.view.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Thickness in pixels along the scroll axis, used both for the reserved gap and for the
     * painted band.
     */
    private int dividerSize;

    private ColorDrawable divider = new ColorDrawable();

    /**
     * When false, the last adapter item keeps its gap but no divider is painted in it.
     */
    private boolean drawLastDivider;

    /**
     * Covers views whose adapter position is -1 or past the end, such as views being removed.
     */
    private boolean drawOutsideDivider;

    /**
     * Pulled in from the padded start and end of the cross axis: left and right in vertical lists,
     * top and bottom in horizontal ones.
     */
    private int startOffset;

    private int endOffset;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        int position = parent.getChildAdapterPosition(view);
        int orientation = 0;

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
        }

        // && binds tighter than ||, so every item inside the adapter range gets the gap, the last
        // one included. Views outside the range get it only when drawOutsideDivider is set. The
        // gap goes below in vertical lists and to the right otherwise.
        if (position >= 0 && position < parent.getAdapter().getItemCount() || drawOutsideDivider) {
            if (orientation == OrientationHelper.VERTICAL) {
                outRect.bottom = dividerSize;
            } else {
                outRect.right = dividerSize;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }

        // This is the item count, so the last adapter position is lastPosition - 1.
        int lastPosition = parent.getAdapter().getItemCount();
        int orientation = 0;

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
        }

        // Cross-axis extent of the divider, the same for every child.
        int shortEdgeStart = 0;
        int shortEdgeEnd = 0;
        if (orientation == OrientationHelper.VERTICAL) {
            shortEdgeStart = parent.getPaddingLeft() + startOffset;
            shortEdgeEnd = parent.getWidth() - parent.getPaddingRight()
                    - endOffset;
        } else {
            shortEdgeStart = parent.getPaddingTop() + startOffset;
            shortEdgeEnd = parent.getHeight() - parent.getPaddingBottom()
                    - endOffset;
        }

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Three cases paint: any item before the last, the last item when drawLastDivider is
            // set, and positions outside the adapter range when drawOutsideDivider is set.
            if (position >= 0 && position < lastPosition - 1 || (position == lastPosition - 1 &&
                    drawLastDivider) || (((position < 0 || position >= lastPosition)) && drawOutsideDivider)) {

                if (orientation == OrientationHelper.VERTICAL) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                            .getLayoutParams();
                    // The band starts past the child's bottom margin, so it lands in the gap from
                    // getItemOffsets. Example: bottom 300, margin 8 and size 2 paint from 308 to
                    // 310.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + dividerSize;
                    divider.setBounds(shortEdgeStart, top, shortEdgeEnd, bottom);
                    divider.draw(c);
                } else {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                            .getLayoutParams();
                    // The same placement along x for horizontal lists.
                    int left = child.getRight() + params.rightMargin;
                    int right = left + dividerSize;
                    divider.setBounds(left, shortEdgeStart, right, shortEdgeEnd);
                    divider.draw(c);
                }
            }
        }
    }

}
