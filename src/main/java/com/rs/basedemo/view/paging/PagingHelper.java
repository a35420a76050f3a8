/*
 * Drives paged loading for a list inside a SmartRefreshLayout. Callers report each page's outcome
 * through onDataLoaded or onLoadFailed. The helper then finishes the refresh or load-more
 * animation, replaces or appends adapter data, turns further loading on or off, and switches the
 * RecyclerEmptyHelper between content, empty, failure and no-more states. Both constructors go
 * through bind, which must run before any result is reported, because the result methods use the
 * stored layout, adapter and state controller. The loadingMore flag chooses whether the adapter's
 * own load-more footer or the refresh layout's footer is finished.
 */
package com.rs.basedemo.view.paging;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jxbpxh.edu.R;
import com.rs.basedemo.base.App;
import com.rs.basedemo.view.empty.RecyclerEmptyHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PagingHelper<T> {

    private boolean enabled = true;
    private RecyclerView recyclerView;
    private boolean loadingMore;
    private RecyclerEmptyHelper stateController;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;

    public PagingHelper(SmartRefreshLayout refreshLayout, RecyclerView recyclerView, BaseQuickAdapter<T, BaseViewHolder> adapter) {
        // Builds a state controller with default settings, attached to the same RecyclerView that
        // shows the pages.
        RecyclerEmptyHelper.Builder builder = new RecyclerEmptyHelper.Builder(recyclerView.getContext(), recyclerView);
        bind(refreshLayout, recyclerView, adapter, builder.build());
    }

    private void bind(SmartRefreshLayout refreshLayout, RecyclerView recyclerView, BaseQuickAdapter<T, BaseViewHolder> adapter, RecyclerEmptyHelper controller) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
        this.recyclerView = recyclerView;

        // An existing layout manager or adapter is kept. If the view already has a different
        // adapter, the passed adapter still receives the page data but is not the one the list
        // displays.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }

        this.stateController = controller;
    }

    public PagingHelper(SmartRefreshLayout layout, BaseQuickAdapter<T, BaseViewHolder> adapter, RecyclerEmptyHelper builder) {
        RecyclerView recyclerView = null;
        // Only direct children are searched, and the first RecyclerView wins. With none,
        // recyclerView stays null and bind fails when it reads the layout manager, so the layout
        // must hold the list directly.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof RecyclerView) {
                recyclerView = (RecyclerView) view;
                break;
            }
        }
        bind(layout, recyclerView, adapter, builder);
    }

    public RecyclerEmptyHelper getStateController() {
        return stateController;
    }

    // true unless every item of a linear list is visible at once
    public static boolean isScrollable(RecyclerView recyclerView) {
        boolean showLoadMoreView = true;
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = llm.findFirstVisibleItemPosition();
            int last = llm.findLastVisibleItemPosition();

            // Example: 5 items with positions 0 to 4 visible gives 4 <= 4, so the result is false.
            // 20 items with 0 to 7 visible gives 19 <= 7, which is false, so the result is true.
            // The adapter must be non-null here.
            if (first <= 0 && recyclerView.getAdapter().getItemCount() - 1 <= last) {
                showLoadMoreView = false;
            }
        }
        return showLoadMoreView;
    }

    public void onLoadFailed(boolean isFirstPage, String errorMessage) {
        // A null or empty message falls back to the app's network-connection error string. The
        // failure state is shown for every page, not only the first.
        if (TextUtils.isEmpty(errorMessage))
            errorMessage = App.getApp().getString(R.string.net_connection_error);
        stateController.getBuilder().setFailureText(errorMessage);
        stateController.showFailure();

        if (isFirstPage) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(false);
            }
        } else if (loadingMore) {
            adapter.loadMoreFail();
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(false);
            }
        }
    }

    public void onDataLoaded(boolean isFirstPage, List<T> data, boolean isLastPage) {
        // A null first page clears the list, and an empty first page also shows the empty state.
        // On later pages, null data adds nothing, but the footer is still finished as successful.
        if (isFirstPage) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(true);
            }
            if (data != null) {
                adapter.setNewData(data);
                if (data.isEmpty()) {
                    stateController.showEmpty();
                }
            } else {
                adapter.setNewData(new ArrayList<>(0));
            }
        } else {
            if (!loadingMore) {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore(true);
                }
            } else {
                adapter.loadMoreComplete();
            }
            if (data != null) {
                adapter.addData(data);
            }
        }

        // Further loading follows isLastPage on whichever footer is in use. For example, reporting
        // isLastPage = true disables it.
        if (!loadingMore) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(!isLastPage); // 是否启用上拉加载功能
            }
        } else {
            adapter.setEnableLoadMore(!isLastPage); // 是否可以加载更多
        }

        if (isLastPage) {
            // The no-more marker appears only for a later page, or for a first page that left
            // items in the adapter. It also needs isScrollable to report that the items overflow
            // the view, so a short list that fits on screen never shows it.
            if (!isFirstPage || adapter.getData().size() > 0) {
                if (loadingMore) {
                    adapter.loadMoreEnd(); // 底部显示“没有更多数据”
                }
                if (isScrollable(recyclerView)) {
                    stateController.showNoMore();
                }
            }
            if (isFirstPage) {
                stateController.showEmpty(); // 显示空页面
            }
        }
    }

    public void showLoading() {
        stateController.showLoading();
    }

    public void showContent() {
        stateController.showContent(); // 显示内容页面
    }
}
