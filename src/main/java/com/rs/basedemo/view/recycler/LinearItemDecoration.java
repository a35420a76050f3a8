/*
 * Places horizontal dividers between the items of a list laid out by a LinearLayoutManager.
 * getItemOffsets reserves the divider's intrinsic height above items, and onDraw paints the
 * drawable into those gaps. Subclasses decide where dividers go by overriding hasTopDivider,
 * hasBottomDivider and shouldDivide. They can change the left and right insets through
 * createDefaultInsets. By default only the gaps between items get dividers.
 */
package com.rs.basedemo.view.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private int alpha=255;      //透明度
    Rect bounds =new Rect();    //计算绘制区域
    private Drawable divider;
    /**
     * When non-zero, the divider is reloaded from this resource on every onDraw, replacing
     * divider.
     */
    private int dividerResId;
    /**
     * Left and right insets, at index 0 and 1.
     */
    private int[] insets = createDefaultInsets();
    private Context context;

    /**
     * Casts without a check, so the parent must use a LinearLayoutManager or a subclass of it.
     */
    private int getFirstVisiblePosition(RecyclerView parent){
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();

        return linearLayoutManager.findFirstVisibleItemPosition();
    }

    private int getLastVisiblePosition(RecyclerView parent){
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();

        return linearLayoutManager.findLastVisibleItemPosition();
    }

    public int getDividerHeight() {         //计算分割线高
        int height = 0;
        // Without a drawable the height is 0, so no gap is reserved.
        if (this.divider != null) {
            height = this.divider.getIntrinsicHeight();
        }
        return height;
    }

    public int[] createDefaultInsets() {        //分隔线左右偏移量
        return new int[]{0,0};
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {

        int position = parent.getChildAdapterPosition(view);

        // Returning here means item 0 never gets the bottom gap, even when it is also the last
        // item.
        if (position==0&&hasTopDivider()) {           //顶部分隔线
            outRect.top = getDividerHeight();
            return;
        }

        // shouldDivide is asked about the item above, so a divider sits above position p when p -
        // 1 allows one.
        if (position>0 && shouldDivide(position-1)) { //中部分隔线
            outRect.top = getDividerHeight();
        }

        if (hasBottomDivider() && position == parent.getAdapter().getItemCount() - 1) {     //底部分隔线
            outRect.bottom = getDividerHeight();
        }

    }

    public boolean hasBottomDivider() {        //设置底部分割线
        return false;
    }

    public boolean hasTopDivider() {          //设置顶部分割线
        return false;
    }

    /**
     * The default divides every pair of neighbours; subclasses return false to join an item to the
     * next one.
     */
    protected boolean shouldDivide(int position) {
        return true;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Loaded before the null check, so a resource id wins over any drawable already set.
        if (this.dividerResId != 0) {
            this.divider = context.getResources().getDrawable(this.dividerResId);
        }
        if (this.divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        // Child index i is taken as adapter position first visible + i, which relies on children
        // being laid out in adapter order.
        int position = getFirstVisiblePosition(parent);
        for (int i = 0; i < childCount; i++) {
            // With hasTopDivider true, every visible child gets a divider above it, the first one
            // included. Otherwise the first visible child is skipped and the rest follow
            // shouldDivide.
            if (hasTopDivider() || (i > 0 && shouldDivide(position + i - 1))) {
                this.bounds.left = parent.getPaddingLeft() + this.insets[0];
                this.bounds.right = (parent.getWidth() - parent.getPaddingRight()) - this.insets[1];
                this.bounds.bottom = parent.getChildAt(i).getTop();
                // The band ends at the child's top, filling the gap that getItemOffsets reserved
                // above it.
                this.bounds.top = this.bounds.bottom - this.divider.getIntrinsicHeight();

                this.divider.setBounds(this.bounds);
                if (this.alpha != 255) {
                    // mutate keeps the alpha change on this drawable instead of on others sharing
                    // its state.
                    this.divider.mutate().setAlpha(this.alpha);
                }
                this.divider.draw(canvas);
            }
        }
        // The bottom divider is painted only when the adapter's last item is visible; it then sits
        // below the last child.
        if (parent.getAdapter() == null || !hasBottomDivider() || getLastVisiblePosition(parent) != parent.getAdapter().getItemCount() - 1 || parent.getChildAt(parent.getChildCount() - 1) == null) {
            return;
        }
        this.bounds.left = parent.getPaddingLeft() + this.insets[0];
        this.bounds.right = (parent.getWidth() - parent.getPaddingRight()) - this.insets[1];
        this.bounds.top = parent.getChildAt(parent.getChildCount() - 1).getBottom();
        this.bounds.bottom = this.bounds.top + this.divider.getIntrinsicHeight();
        this.divider.setBounds(this.bounds);
        if (this.alpha != 255) {
            this.divider.mutate().setAlpha(this.alpha);
        }
        this.divider.draw(canvas);
    }
}
