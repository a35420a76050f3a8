/*
 * Supplies empty-state views for a RecyclerView whose adapter is a BaseQuickAdapter. Each show
 * method inflates a fresh view, fills its icon, text, loading GIF and action button from the
 * Builder, and hands it to the adapter as its empty view, replacing the previous one. The view
 * fields point into the most recently inflated view. showNoMore adds a one-time footer instead.
 * Retry and action taps show loading first and call the caller's listener one second later, posted
 * on the RecyclerView.
 */
package com.rs.basedemo.view.empty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jxbpxh.edu.R;
import com.rs.basedemo.view.round.RoundTextView;

/**
 * RecyclerView 空视图助手
 */
public class RecyclerEmptyHelper {
    /**
     * All settings are read from here at each show call.
     */
    private Builder builder;
    private ImageView iconView;
    private TextView tipText;
    private View progressView;
    /**
     * 按钮操作
     */
    private RoundTextView actionButton;

    private RecyclerEmptyHelper(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    /**
     * Returns the same object as getBuilder.
     */
    public Builder builder() {
        return builder;
    }

    private void attachEmptyView(View emptyView) {
        builder.adapter.setEmptyView(emptyView);
        // minHeight overrides the MATCH_PARENT height set in inflateView; a value of 0 or less
        // keeps that height.
        if (builder.minHeight > 0) {
            ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
            layoutParams.height = builder.minHeight;
            emptyView.setLayoutParams(layoutParams);
        }
    }

    private View inflateView() {
        LayoutInflater inflater = (LayoutInflater) builder.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // useFullLayout picks layout_empty, otherwise layout_top_empty. The RecyclerView's parent
        // is passed as root with attachToRoot false, so the view is not added anywhere and its
        // params are replaced on the next line.
        View view = inflater.inflate(builder
                        .useFullLayout ? R.layout.layout_empty : R.layout.layout_top_empty,
                (ViewGroup) builder.recyclerView.getParent(), false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        // These fields are overwritten by every inflate, so each show method configures them only
        // after calling inflateView.
        tipText = view.findViewById(R.id.tv_empty_tip);
        progressView = view.findViewById(R.id.pb_empty_tip);
        iconView = view.findViewById(R.id.img_empty_tip);
        actionButton = view.findViewById(R.id.tv_empty_btn);
        return view;
    }

    /**
     * 显示加载失败
     */
    public void showFailure() {
        View emptyView = inflateView();
        if (builder.failureIcon != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(builder.failureIcon);
        } else iconView.setVisibility(View.INVISIBLE);
        tipText.setText(builder.failureText == null ? builder.context.getString(R.string.empty_loading_failure_tip) : builder.failureText);
        progressView.setVisibility(View.GONE);
        if (actionButton != null)
            actionButton.setVisibility(View.GONE);
        emptyView.setClickable(true);
        // The background is applied here only when backgroundColor differs from its -1 default.
        if (builder.backgroundColor != -1) applyBackground(emptyView);
        // The view is made clickable regardless, but a tap does nothing unless a retry listener is
        // set.
        if (builder.retryListener != null)
            emptyView.setOnClickListener(v -> retryDelayed(v));
        attachEmptyView(emptyView);
    }

    private void onRetryClicked(View v) {
        builder.retryListener.onClick(v);
    }

    /**
     * showLoading swaps in a new loading view at once. The retry listener runs 1000 ms later,
     * posted on the RecyclerView.
     */
    private void retryDelayed(View v) {
        showLoading();
        builder.recyclerView.postDelayed(() -> onRetryClicked(v), 1000);
    }

    private void dispatchAction(View v) {
        builder.actionListener.onClick(v);
    }

    /**
     * 显示空布局
     */
    public void showEmpty() {
        View emptyView = inflateView();
        if (builder.noDataIcon != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(builder.noDataIcon);
        } else iconView.setVisibility(View.INVISIBLE);
        applyBackground(emptyView);
        tipText.setText(builder.noDataText == null ? builder.context.getString(R.string.empty_loading_no_data_tip) : builder.noDataText);
        emptyView.setClickable(false);
        progressView.setVisibility(View.GONE);
        if (actionButton != null) {
            actionButton.setVisibility(builder.showAction ? View.VISIBLE : View.GONE);
            actionButton.setText(builder.actionText);
            // tintAction restyles the button as an outline: white fill, a primary-color stroke of
            // width 1 and primary-color text.
            if (builder.tintAction) {
                actionButton.getDelegate().setBackgroundColor(builder.context.getResources().getColor(R.color.white));
                actionButton.getDelegate().setStrokeColor(builder.context.getResources().getColor(R.color.colorPrimary));
                actionButton.getDelegate().setStrokeWidth(1);
                actionButton.setTextColor(builder.context.getResources().getColor(R.color.colorPrimary));
            }
            // The listener is set whenever the button exists, even when it is hidden. See
            // onActionButtonClick for the two click paths.
            actionButton.setOnClickListener(view -> onActionButtonClick(view));
        }
        attachEmptyView(emptyView);
    }

    /**
     * The adapter shows its empty view only while it has no data, so content needs no change here.
     */
    public void showContent() {
    }

    public void showNoMore() {
        // Adds the footer only while the adapter has no footer at all, so repeated calls add it
        // once and any other footer blocks it. A null footerText keeps the layout's own text.
        if (builder.adapter.getFooterLayoutCount() == 0) {
            TextView textView = (TextView) View.inflate(builder.context, R.layout.item_no_more, null);
            if (builder.footerText != null) {
                textView.setText(builder.footerText);
            }
            builder.adapter.addFooterView(textView);
        }
    }

    public void showLoading() {
        View emptyView = inflateView();
        if (builder.loadingIcon != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(builder.loadingIcon);
        } else iconView.setVisibility(View.INVISIBLE);
        // progressView must be an ImageView for this cast; Glide plays the loading GIF in it.
        Glide.with(progressView).asGif().load(R.drawable.ic_app_loading).into(((ImageView) progressView));
        applyBackground(emptyView);
        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
        }
        tipText.setText(builder.loadingText == null ? builder.context.getString(R.string.empty_loading_tip) : builder.loadingText);
        emptyView.setClickable(false);
        progressView.setVisibility(View.VISIBLE);
        attachEmptyView(emptyView);

    }

    private void applyBackground(View emptyView) {
        // A background resource takes precedence. The color is used only when it is greater than
        // 0.
        if (builder.backgroundRes != 0) {
            emptyView.setBackgroundResource(builder.backgroundRes);
        } else if (builder.backgroundColor > 0) {
            emptyView.setBackgroundColor(builder.backgroundColor);
        }
    }

    private void onActionButtonClick(View view) {
        // A listener from setEmptyClick handles the tap directly, with no loading state. Otherwise
        // loading is shown and actionListener runs 1000 ms later.
        if (builder.clickListener != null) {
            builder.clickListener.onClick(view);
        } else {
            showLoading();
            builder.recyclerView.postDelayed(() -> dispatchAction(view), 1000);
        }

    }

    public static class Builder {
        private Context context;
        private RecyclerView recyclerView;
        private BaseQuickAdapter adapter;
        private int noDataIcon = R.drawable.ic_empty_default;
        private int failureIcon = R.drawable.ic_fail_default;
        private int loadingIcon;
        private String noDataText;
        private String failureText;
        private String loadingText;
        private String actionText;
        private String footerText;
        private int backgroundRes;
        /**
         * -1 marks that no color is set, for the check in showFailure.
         */
        private int backgroundColor = -1;
        private int minHeight;
        private boolean useFullLayout = true;
        private View.OnClickListener retryListener;
        private View.OnClickListener actionListener;
        private View.OnClickListener clickListener;
        private boolean showAction = false;
        private boolean tintAction = false;

        /**
         * The adapter is read and cast once here, so the RecyclerView must already have its
         * BaseQuickAdapter set, and a later adapter swap is not seen.
         */
        public Builder(Context ctx, RecyclerView recyclerView) {
            this.context = ctx;
            this.recyclerView = recyclerView;
            this.adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        }


        public Builder setFooterText(String footerText) {
            this.footerText = footerText;
            return this;
        }



        public Builder setRetryListener(View.OnClickListener retryListener) {
            this.retryListener = retryListener;
            return this;
        }


        public RecyclerEmptyHelper build() {
            return new RecyclerEmptyHelper(this);
        }

        public Builder setNoDataIcon(int noDataIcon) {
            this.noDataIcon = noDataIcon;
            return this;
        }

        public Builder setNoDataText(String noDataText) {
            this.noDataText = noDataText;
            return this;
        }

        public Builder setFailureIcon(int icon) {
            this.failureIcon = icon;
            return this;
        }

        public Builder setFailureText(String failureText) {
            this.failureText = failureText;
            return this;
        }

        public Builder setLoadingText(String loadingText) {
            this.loadingText = loadingText;
            return this;
        }

        /**
         * setEmptyImage, setErrorImage and setEmptyText are aliases for the setters above.
         */
        public Builder setEmptyImage(int icon) {
            return setNoDataIcon(icon);
        }

        public Builder setErrorImage(int icon) {
            return setFailureIcon(icon);
        }

        public Builder setEmptyText(String text) {
            return setNoDataText(text);
        }

        /**
         * Handles taps on the empty view's action button.
         */
        public Builder setEmptyClick(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        /**
         * The helper reads this builder whenever it shows a state, so the settings apply from
         * the next state shown.
         */
        public void commit() {
        }


    }
}
