/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): a ViewGroup that holds one
 * content view, puts the header made by the default header creator above it and the footer made by
 * the default footer creator below it. Pulling the content down past the header's height starts a
 * refresh (the refresh listener is called); pulling it up past the footer's height, or scrolling a
 * RecyclerView content to its end, starts a load-more (the load-more listener is called).
 * autoRefresh() starts a refresh from code. The refresh or load-more lasts until finishRefresh /
 * finishLoadMore; the header or footer then shows the outcome for the time it asks for and slides
 * away. Header, footer and content move together (translation).
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.a.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.a.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.a.RefreshFooter;
import com.scwang.smartrefresh.layout.a.RefreshHeader;
import com.scwang.smartrefresh.layout.a.RefreshInternal;
import com.scwang.smartrefresh.layout.a.RefreshKernel;
import com.scwang.smartrefresh.layout.a.RefreshLayout;
import com.scwang.smartrefresh.layout.c.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.c.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.d.DesignUtil;

/**
 * Drives one offset, spinner, through a small state machine and applies it as the translation of
 * content, header and footer alike. A touch move past the slop (startDragIfPulled) starts a drag.
 * onDrag then sets the pull or release state and the offset, and onRelease moves on to
 * startRefresh or startLoadMore, which animate the spinner to the header height or minus the
 * footer height and call the listener. finishRefresh and finishLoadMore wait for the delay the
 * header or footer returns, then animate back to 0 and reset to None. makeParts runs from several
 * hooks; partsMade makes only the first call with children do anything.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private static final int ANIMATION_MS = 250;

    private View content;
    private View scrollTarget;
    private RefreshHeader header;
    private RefreshFooter footer;
    private boolean partsMade;
    private int headerHeight;
    private int footerHeight;
    private float maxDragRate = 2.5f;

    private int spinner;
    private ValueAnimator spinnerAnimator;
    private RefreshState state = RefreshState.None;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableNestedScroll = true;
    private boolean coordinatorRefresh = true;
    private boolean coordinatorLoadMore = true;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private final int touchSlop;
    private float downY;
    private float dragStartY;
    private boolean dragging;
    private boolean pullingDown;

    private final RefreshKernel kernel = new Kernel();

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    // ---------------------------------------------------------------- parts

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        makeParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        makeParts();
    }

    /** The first child is the content; header and footer come from the default creators. */
    private void makeParts() {
        if (partsMade || getChildCount() == 0) {
            return;
        }
        partsMade = true;
        // The first child always becomes the content, even when it is a header or footer view. The
        // library, by contrast, recognises RefreshHeader and RefreshFooter children declared in
        // the layout XML and uses them as header and footer.
        content = getChildAt(0);
        // With no creator set, this stub makes no header or footer, and the default 60dp height is
        // still used for the offsets. The library instead falls back to a built-in default header
        // and footer.
        if (headerCreator != null) {
            header = headerCreator.createRefreshHeader(getContext(), this);
            addView(header.getView(), 0, partParams(header.getView()));
        }
        if (footerCreator != null) {
            footer = footerCreator.createRefreshFooter(getContext(), this);
            addView(footer.getView(), partParams(footer.getView()));
        }
        scrollTarget = findScrollTarget(content);
        if (scrollTarget instanceof RecyclerView) {
            ((RecyclerView) scrollTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Scrolled down to the end of the list: load the next page.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            });
        }
        DesignUtil.checkCoordinatorLayout(content, kernel, (enableRefresh, enableLoadMore) -> {
            coordinatorRefresh = enableRefresh;
            coordinatorLoadMore = enableLoadMore;
        });
    }

    private LayoutParams partParams(View view) {
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    /** The view whose scroll position decides whether a pull may start: the first list found. */
    private static View findScrollTarget(View view) {
        if (view instanceof RecyclerView || view instanceof android.widget.AbsListView
                || view instanceof android.widget.ScrollView || view instanceof androidx.core.widget.NestedScrollView
                || view instanceof android.webkit.WebView) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof androidx.coordinatorlayout.widget.CoordinatorLayout)) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                View found = findScrollTarget(group.getChildAt(index));
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        return view;
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        makeParts();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        int defaultHeight = (int) (60 * getResources().getDisplayMetrics().density);
        int newHeaderHeight = header == null ? defaultHeight : measurePart(header.getView(), innerWidth, innerHeight, defaultHeight);
        int newFooterHeight = footer == null ? defaultHeight : measurePart(footer.getView(), innerWidth, innerHeight, defaultHeight);
        boolean headerChanged = newHeaderHeight != headerHeight;
        boolean footerChanged = newFooterHeight != footerHeight;
        headerHeight = newHeaderHeight;
        footerHeight = newFooterHeight;
        if (headerChanged && header != null) {
            header.onInitialized(kernel, headerHeight, maxDrag(headerHeight));
        }
        if (footerChanged && footer != null) {
            footer.onInitialized(kernel, footerHeight, maxDrag(footerHeight));
        }
        // A refresh or load-more started before the first measure shows its header or footer now.
        if (spinnerAnimator == null && state == RefreshState.Refreshing) {
            spinner = headerHeight;
        } else if (spinnerAnimator == null && state == RefreshState.Loading) {
            spinner = -footerHeight;
        }
        setMeasuredDimension(width, height);
    }

    private int measurePart(View view, int width, int height, int defaultHeight) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        int measured = view.getMeasuredHeight();
        return measured > 0 ? measured : defaultHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        if (content != null) {
            content.layout(left, top, right, bottom);
        }
        if (header != null) {
            header.getView().layout(left, top - headerHeight, right, top);
        }
        if (footer != null) {
            footer.getView().layout(left, bottom, right, bottom + footerHeight);
        }
        applySpinner();
    }

    private int maxDrag(int height) {
        return (int) (height * maxDragRate);
    }

    // ---------------------------------------------------------------- touch

    private boolean canPullDown() {
        View target = scrollTarget != null ? scrollTarget : content;
        return enableRefresh && coordinatorRefresh && state == RefreshState.None && content != null
                && (target == null || !target.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View target = scrollTarget != null ? scrollTarget : content;
        return enableLoadMore && coordinatorLoadMore && state == RefreshState.None && content != null
                && (target == null || !target.canScrollVertically(1));
    }

    /** Starts a drag when the move passes the touch slop towards a side that may be pulled. */
    private boolean startDragIfPulled(float y) {
        float dy = y - downY;
        if (dy > touchSlop && canPullDown()) {
            dragStartY = downY + touchSlop;
            pullingDown = true;
            dragging = true;
        } else if (dy < -touchSlop && canPullUp()) {
            dragStartY = downY - touchSlop;
            pullingDown = false;
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || startDragIfPulled(ev.getY());
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDragIfPulled(ev.getY())) {
                    onDrag(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The content may not take the gesture away while it is being pulled.
        if (!dragging) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private void onDrag(float y) {
        // Half of the finger's way moves the content; the pull stops at the drag limit.
        int offset = (int) ((y - dragStartY) / 2);
        if (pullingDown) {
            offset = Math.max(0, Math.min(offset, maxDrag(headerHeight)));
            setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            offset = Math.min(0, Math.max(offset, -maxDrag(footerHeight)));
            setState(-offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        moveSpinner(offset, true);
    }

    /** Past the header's (footer's) height the pull starts its action, else it springs back. */
    private void onRelease() {
        RefreshState released = state;
        setState(RefreshState.None);
        if (released == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (released == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            animateSpinner(0, null);
        }
    }

    // ---------------------------------------------------------------- spinner

    private void moveSpinner(int value, boolean isDragging) {
        spinner = value;
        applySpinner();
        if (value >= 0 && header != null && headerHeight > 0) {
            header.onMoving(isDragging, value / (float) headerHeight, value, headerHeight, maxDrag(headerHeight));
        }
        if (value <= 0 && footer != null && footerHeight > 0) {
            footer.onMoving(isDragging, -value / (float) footerHeight, -value, footerHeight, maxDrag(footerHeight));
        }
    }

    private void applySpinner() {
        if (content != null) {
            content.setTranslationY(spinner);
        }
        if (header != null) {
            header.getView().setTranslationY(spinner);
        }
        if (footer != null) {
            footer.getView().setTranslationY(spinner);
        }
    }

    private ValueAnimator animateSpinner(int to, Runnable end) {
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(spinner, to);
        animator.setDuration(ANIMATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (spinnerAnimator == animation) {
                    spinnerAnimator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        spinnerAnimator = animator;
        animator.start();
        return animator;
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
    }

    // ---------------------------------------------------------------- refresh and load more

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (headerHeight > 0) {
            animateSpinner(headerHeight, null);
        }
        if (header != null) {
            header.onStartAnimator(this, headerHeight, maxDrag(headerHeight));
            header.onReleased(this, headerHeight, maxDrag(headerHeight));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (footerHeight > 0) {
            animateSpinner(-footerHeight, null);
        }
        if (footer != null) {
            footer.onStartAnimator(this, footerHeight, maxDrag(footerHeight));
            footer.onReleased(this, footerHeight, maxDrag(footerHeight));
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /** Starts a refresh as if the user had pulled: the header shows and the listener is called. */
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    /** Starts a load-more as if the user had pulled up: the footer shows and the listener is called. */
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !enableLoadMore) {
            return false;
        }
        startLoadMore();
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            int delay = header != null ? header.onFinish(this, success) : 0;
            setState(RefreshState.RefreshFinish);
            postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), Math.max(0, delay));
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            int delay = footer != null ? footer.onFinish(this, success) : 0;
            setState(RefreshState.LoadFinish);
            postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), Math.max(0, delay));
        }
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Turns load-more on with the listener unless setEnableLoadMore has decided it already. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @NonNull
    public RefreshState getState() {
        return state;
    }

    // ---------------------------------------------------------------- RefreshLayout

    /** Drag limit as a multiple of the header's (footer's) height. */
    @Override
    public RefreshLayout a(float rate) {
        maxDragRate = rate;
        return this;
    }

    /** Turns pull-to-refresh on or off. */
    @Override
    public RefreshLayout b(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** Whether load-more is on. */
    @Override
    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    /**
     * Records whether the content's nested scrolling may move the layout. This layout only reacts
     * to touches it intercepts, so the flag changes nothing here.
     */
    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        enableNestedScroll = enabled;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    /** What the header and footer may ask of the layout. */
    private class Kernel implements RefreshKernel {
        @Override
        public RefreshKernel a(@NonNull RefreshState newState) {
            setState(newState);
            return this;
        }

        /** Back to idle: the spinner returns to 0. */
        @Override
        public RefreshKernel b() {
            animateSpinner(0, () -> setState(RefreshState.None));
            return this;
        }

        @Override
        public ValueAnimator c(int value) {
            return animateSpinner(value, null);
        }

        @NonNull
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        /** Nothing to do: header and footer draw their own background. */
        @Override
        public RefreshKernel e(@NonNull RefreshInternal component, boolean fixed) {
            return this;
        }

        /** Nothing to do: header and footer draw their own background. */
        @Override
        public RefreshKernel i(RefreshInternal component, int value) {
            return this;
        }

        /** Measures header and footer again. */
        @Override
        public RefreshKernel g(boolean enabled) {
            requestLayout();
            return this;
        }

        @Override
        public RefreshKernel h(int height, boolean animated) {
            if (animated) {
                animateSpinner(height, null);
            } else {
                moveSpinner(height, false);
            }
            return this;
        }

        /** Measures header and footer again. */
        @Override
        public RefreshKernel f(int height) {
            requestLayout();
            return this;
        }
    }
}
