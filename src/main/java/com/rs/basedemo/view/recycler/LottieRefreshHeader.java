/*
 * A pull-to-refresh header for the SmartRefreshLayout library, the counterpart of
 * LottieRefreshFooter on the same layout: a Lottie animation and a status line. While the list is
 * pulled, the animation's progress follows the drag; when the refresh starts, the text shows a
 * refreshing message and the animation plays; when it finishes, the animation stops and the text
 * is cleared. The other hooks do nothing.
 */
package com.rs.basedemo.view.recycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.jxbpxh.edu.R;
import com.scwang.smartrefresh.layout.a.RefreshHeader;
import com.scwang.smartrefresh.layout.a.RefreshKernel;
import com.scwang.smartrefresh.layout.a.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
public class LottieRefreshHeader extends LinearLayout implements RefreshHeader {

    private TextView refreshText;
    LottieAnimationView lottieView;

    public LottieRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Attached to this header, like the footer, so the lookups below find the new children.
        View view = LayoutInflater.from(context).inflate(R.layout.loading_lottie, this);
        lottieView = view.findViewById(R.id.loading_lottie);
        refreshText = view.findViewById(R.id.tv_refresh);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
        lottieView.playAnimation();
        refreshText.setText("正在刷新...");
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        lottieView.cancelAnimation();
        refreshText.setText("");
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    // While pulling, the animation runs forward with the drag and stays at its end past a full pull
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        if (isDragging) {
            lottieView.setProgress(Math.min(1f, Math.max(0f, percent)));
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
