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
import com.scwang.smartrefresh.layout.a.f_2;
import com.scwang.smartrefresh.layout.a.h_2;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.b.c_2;

@SuppressLint("RestrictedApi")
public class LottieRefreshHeader extends LinearLayout implements f_2 {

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
    public void a(i refreshLayout, b_2 oldState, b_2 newState) {

    }

    @Override
    public void b(i layout, int height, int maxDragHeight) {
        lottieView.playAnimation();
        refreshText.setText("正在刷新...");
    }

    @Override
    public void f(float percent, int offset, int height) {

    }

    @Override
    public int h(i layout, boolean success) {
        lottieView.cancelAnimation();
        refreshText.setText("");
        return 0;
    }

    @Override
    public boolean i() {
        return false;
    }

    @Override
    public void j(@NonNull i layout, int height, int maxDragHeight) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public c_2 getSpinnerStyle() {
        return c_2.Translate;
    }

    @Override
    public void n(@NonNull h_2 kernel, int height, int maxDragHeight) {

    }

    // While pulling, the animation runs forward with the drag and stays at its end past a full pull
    @Override
    public void o(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        if (isDragging) {
            lottieView.setProgress(Math.min(1f, Math.max(0f, percent)));
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
