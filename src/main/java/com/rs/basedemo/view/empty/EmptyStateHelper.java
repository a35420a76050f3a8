/*
 * Shows loading, failure and no-data placeholders in place of a target view by inserting one
 * inflated placeholder into the target's parent. The constructor attaches the placeholder hidden.
 * Each show method fills the icon, text, progress GIF and action button from the Builder, records
 * state, then shows the placeholder and hides the target; showContent reverses this. Builder
 * values are read at each show call. Retry and action taps switch to loading first and run the
 * caller's listener one second later.
 */
package com.rs.basedemo.view.empty;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.jxbpxh.edu.R;

/**
 * 在目标布局的父布局中展示空视图的助手
 */
public class EmptyStateHelper {

    // 0 内容, 1 加载中, 2 加载失败, 3 无数据
    public int state;
    /**
     * Read on every show call, so builder fields changed after build take effect on the next call.
     */
    private Builder builder;
    private View emptyView;
    private View target;
    private TextView tipText;
    private ImageView iconView;
    private TextView actionButton;
    private View progressView;
    // 是否使用gone方式显示或隐藏，这应取决于父布局类型
    private boolean useGoneVisibility = true;

    private EmptyStateHelper(Builder builder) {
        this.builder = builder;
        target = builder.target;
        // Inflated with no parent. attachToParent adds it, but only for the four parent types
        // handled there.
        emptyView = View.inflate(target.getContext(), R.layout.layout_empty, null);
        tipText = emptyView.findViewById(R.id.tv_empty_tip);
        progressView = emptyView.findViewById(R.id.pb_empty_tip);
        iconView = emptyView.findViewById(R.id.img_empty_tip);
        actionButton = emptyView.findViewById(R.id.tv_empty_btn);
        // Zero means not set, leaving the layout's own text color or size.
        if (builder.textColor != 0) tipText.setTextColor(builder.textColor);
        if (builder.textSize != 0) tipText.setTextSize(builder.textSize);
        //添加空布局到目标布局的父布局
        attachToParent();
        //隐藏空布局
        emptyView.setVisibility(View.GONE);
        state = 0;
        if (builder.backgroundRes != 0) emptyView.setBackgroundResource(builder.backgroundRes);
    }

    /**
     * 将空布局添加到内容布局的父布局里面
     */
    private void attachToParent() {
        // When the parent is null or not one of the types below, the placeholder is never attached
        // and applyVisibility leaves the target visible.
        ViewParent parent = target.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            if (parent instanceof LinearLayout) {//LinearLayout
                LinearLayout linearLayout = (LinearLayout) parent;
                // Appended as the parent's last child. addView supplies LinearLayout params, so
                // the cast below holds.
                linearLayout.addView(emptyView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER;
                // In a LinearLayout the target is hidden with GONE, so the space it leaves goes to
                // the placeholder. In the overlaying parents below, INVISIBLE keeps the target's
                // place in the layout.
                useGoneVisibility = true;
                emptyView.setLayoutParams(layoutParams);
            }
            else if (parent instanceof RelativeLayout) {//RelativeLayout
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.addView(emptyView);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                useGoneVisibility = false;
                // Full size and centered, so the placeholder covers the RelativeLayout on top of
                // the target.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                emptyView.setLayoutParams(layoutParams);
            }
            else if (parent instanceof FrameLayout) {//FrameLayout
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.addView(emptyView);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER;
                useGoneVisibility = false;
                emptyView.setLayoutParams(layoutParams);
            }
            else if (parent instanceof ConstraintLayout) {//ConstraintLayout
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.addView(emptyView);
                // Built fresh rather than cast, then tied edge to edge to the target's id with
                // MATCH_CONSTRAINT, so it takes exactly the target's bounds. The target needs an
                // id for this.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                layoutParams.leftToLeft = target.getId();
                layoutParams.rightToRight = target.getId();
                layoutParams.topToTop = target.getId();
                layoutParams.bottomToBottom = target.getId();
                // INVISIBLE keeps the target laid out, which the edge constraints above depend on.
                useGoneVisibility = false;
                emptyView.setLayoutParams(layoutParams);
            }
        }
    }

    public Builder getBuilder() {
        return builder;
    }

    /**
     * 显示列表
     */
    public void showContent() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (target != null) {
            target.setVisibility(View.VISIBLE);
        }
        // state returns to 0 whatever was shown before.
        state = 0;
    }

    /**
     * 加载失败
     */
    public void showFailure() {
        if (emptyView != null) {
            // An icon of 0 hides the icon with INVISIBLE, which keeps its space so the text does
            // not shift.
            if (builder.failureIcon != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(builder.failureIcon);
            } else iconView.setVisibility(View.INVISIBLE);
            tipText.setText(builder.failureText == null ? target.getContext().getString(R.string.empty_loading_failure_tip) : builder.failureText);
            progressView.setVisibility(View.INVISIBLE);
            // The click listener is set only when a retry listener exists. showLoading later turns
            // clickability off, and showFailure turns it back on.
            if (builder.retryListener != null) {
                emptyView.setClickable(true);
                emptyView.setOnClickListener(this::retryDelayed);
            }
        }
        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
        }
        state = 2;
        applyVisibility();
    }

    private void onRetryClick(View v) {
        builder.retryListener.onClick(v);
    }

    /**
     * Switches to loading at once, then calls the retry listener 1000 ms later on the
     * placeholder's message queue.
     */
    private void retryDelayed(View v) {
        ensureLoading();
        emptyView.postDelayed(() -> onRetryClick(v), 1000);
    }

    /**
     * 加载中
     */
    public void showLoading() {
        if (emptyView != null) {
            if (builder.loadingIcon != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(builder.loadingIcon);
            } else iconView.setVisibility(View.INVISIBLE);
            tipText.setText(builder.loadingText == null ? target.getContext().getString(R.string.empty_loading_tip) : builder.loadingText);
            progressView.setVisibility(View.VISIBLE);
            // progressView is cast to ImageView here, so the pb_empty_tip view must be an
            // ImageView; Glide plays the loading GIF in it.
            Glide.with(progressView).asGif().load(R.drawable.ic_app_loading).into(((ImageView) progressView));
            emptyView.setClickable(false);
        }
        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
        }
        state = 1;
        applyVisibility();

    }

    /**
     * 空布局展示
     */
    public void showEmpty() {
        if (emptyView != null) {
            if (builder.emptyIcon != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(builder.emptyIcon);
            } else iconView.setVisibility(View.INVISIBLE);
            tipText.setText(builder.emptyText == null ? target.getContext().getString(R.string.empty_loading_no_data_tip) : builder.emptyText);
            emptyView.setClickable(false);
            progressView.setVisibility(View.INVISIBLE);
            if (actionButton != null) {
                // The button shows only when showActionButton is set. Its listener is replaced
                // only when an action listener exists, so otherwise an earlier listener stays.
                actionButton.setVisibility(builder.showActionButton ? View.VISIBLE : View.GONE);
                actionButton.setText(builder.actionText);
                if (builder.actionClickListener != null)
                    actionButton.setOnClickListener(this::actionDelayed);
            }
        }
        state = 3;
        applyVisibility();
    }

    private void onActionClick(View v) {
        builder.actionClickListener.onClick(v);
    }

    /**
     * Same delayed pattern as retryDelayed, applied to the action listener.
     */
    private void actionDelayed(View v) {
        ensureLoading();
        emptyView.postDelayed(() -> onActionClick(v), 1000);
    }

    private void applyVisibility() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The target is hidden only when the placeholder actually has a parent, so an unattached
        // placeholder never leaves the area blank.
        if (target != null && emptyView != null && emptyView.getParent() != null) {
            target.setVisibility(useGoneVisibility ? View.GONE : View.INVISIBLE);
        }
    }

    public void ensureLoading() {
        // Skips showLoading, and with it reloading the GIF, when state is already 1.
        if (state != 1) showLoading();
    }

    public static class Builder {
        View target;
        View.OnClickListener retryListener;
        /**
         * Icons default to bundled drawables. A loading icon of 0 keeps the icon hidden while
         * loading.
         */
        private int emptyIcon = R.drawable.ic_empty_default;
        private int failureIcon = R.drawable.ic_empty_fail;
        /**
         * Null texts fall back to string resources at show time.
         */
        String emptyText;
        String failureText;
        String loadingText;
        private int loadingIcon;
        private int backgroundRes;
        private int textColor;
        private int textSize;
        private boolean showActionButton = false;
        private String actionText;
        private View.OnClickListener actionClickListener;

        /**
         * The target must already be in its parent when build is called, since the constructor
         * attaches to that parent.
         */
        public Builder(View target) {
            this.target = target;
        }


        public EmptyStateHelper build() {
            return new EmptyStateHelper(this);
        }

        public Builder setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }


        public Builder setEmptyIcon(int emptyIcon) {
            this.emptyIcon = emptyIcon;
            return this;
        }

        public Builder setEmptyText(String emptyText) {
            this.emptyText = emptyText;
            return this;
        }

        public Builder setRetryListener(View.OnClickListener retryListener) {
            this.retryListener = retryListener;
            return this;
        }




    }
}
