/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): a RecyclerView
 * adapter over a list of items that inflates one row layout and lets the subclass fill each row in
 * convert(holder, item). No header; optional footer views come after the rows; an empty view, when
 * set, is the only row while the list is empty. Row clicks go to the item click listener, clicks on
 * child views registered through BaseViewHolder.addOnClickListener to the item-child click
 * listener. openLoadAnimation fades rows in the first time they appear. This app pages through the
 * refresh layout, so the adapter's own load-more has no row and no listener: its calls only keep
 * the load-more state.
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int ALPHAIN = 0x00000001;

    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    /** Load-more states kept by loadMoreComplete / loadMoreFail / loadMoreEnd. */
    public static final int LOAD_MORE_DEFAULT = 0;
    public static final int LOAD_MORE_FAIL = 1;
    public static final int LOAD_MORE_END = 2;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private LinearLayout footerLayout;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private boolean loadAnimation;
    private int lastAnimatedPosition = -1;

    private boolean enableLoadMore;
    private int loadMoreStatus = LOAD_MORE_DEFAULT;

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this.mLayoutResId = layoutResId;
        this.mData = new ArrayList<>();
    }

    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------- binding to a list

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Empty view and footer take a whole row of a grid.
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup rows = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == EMPTY_VIEW || type == FOOTER_VIEW ? grid.getSpanCount() : rows.getSpanSize(position);
                }
            });
        }
    }

    // ---------------------------------------------------------------- data

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Shows this list instead of the current one (the list itself is kept, not copied). */
    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        loadMoreStatus = LOAD_MORE_DEFAULT;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        int oldSize = mData.size();
        mData.addAll(newData);
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldSize, newData.size());
        }
    }

    // ---------------------------------------------------------------- empty view and footers

    private boolean isEmptyShown() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    /** The view shown as the only row while the list is empty (replaces the one set before). */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        }
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        if (params != null) {
            // The container takes the empty view's size; its params keep the RecyclerView's
            // link to the holder it is shown in.
            ViewGroup.LayoutParams own = emptyLayout.getLayoutParams();
            own.width = params.width;
            own.height = params.height;
            emptyLayout.setLayoutParams(own);
        }
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addFooterView(View footer) {
        boolean hadFooter = getFooterLayoutCount() == 1;
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer);
        if (!hadFooter && !isEmptyShown()) {
            notifyItemInserted(mData.size());
        }
        return footerLayout.getChildCount() - 1;
    }

    // ---------------------------------------------------------------- load more (state only)

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public boolean isLoadMoreEnable() {
        return enableLoadMore;
    }

    public void loadMoreComplete() {
        loadMoreStatus = LOAD_MORE_DEFAULT;
    }

    public void loadMoreFail() {
        loadMoreStatus = LOAD_MORE_FAIL;
    }

    /** Every page is loaded: no further load-more. */
    public void loadMoreEnd() {
        loadMoreStatus = LOAD_MORE_END;
        enableLoadMore = false;
    }

    // ---------------------------------------------------------------- animation

    public void openLoadAnimation(int animationType) {
        loadAnimation = animationType == ALPHAIN;
    }

    public void closeLoadAnimation() {
        loadAnimation = false;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (loadAnimation && type != EMPTY_VIEW && type != FOOTER_VIEW
                && holder.getLayoutPosition() > lastAnimatedPosition) {
            lastAnimatedPosition = holder.getLayoutPosition();
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
        }
    }

    // ---------------------------------------------------------------- listeners

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Nullable
    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return 1;
        }
        return mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            return EMPTY_VIEW;
        }
        return position < mData.size() ? super.getItemViewType(position) : FOOTER_VIEW;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == EMPTY_VIEW) {
            holder = (K) new BaseViewHolder(emptyLayout);
        } else if (viewType == FOOTER_VIEW) {
            holder = (K) new BaseViewHolder(footerLayout);
        } else {
            holder = (K) new BaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
            K rowHolder = holder;
            holder.itemView.setOnClickListener(v -> {
                int position = rowHolder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(this, v, position);
                }
            });
        }
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int type = holder.getItemViewType();
        if (type != EMPTY_VIEW && type != FOOTER_VIEW) {
            convert(holder, mData.get(position));
        }
    }
}
