/*
 * A load-more footer for the SmartRefreshLayout library that shows a Lottie animation and a status
 * line, both inflated from a layout. When onReleased runs, it switches the text to a loading message and
 * plays the animation. In onFinish it cancels the animation and clears the text. In onMoving it ties the animation's
 * progress to the drag percent. The other hooks do nothing.
 */
package com.rs.basedemo.view.recycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.jxbpxh.edu.R;
import com.scwang.smartrefresh.layout.a.RefreshFooter;
import com.scwang.smartrefresh.layout.a.RefreshKernel;
import com.scwang.smartrefresh.layout.a.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
public class LottieRefreshFooter extends LinearLayout implements RefreshFooter {

    private TextView refreshText;
    LottieAnimationView lottieView;

    public LottieRefreshFooter(Context context){
        super(context);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to the footer, so findViewById below
        // searches the new children.
        View view = inflater.inflate(R.layout.loading_lottie,this);

        lottieView = view.findViewById(R.id.loading_lottie);
        refreshText = view.findViewById(R.id.tv_refresh);
    }

    public void setAnimationViewJson(String jsonName){ //设置动画
        lottieView.setAnimation(jsonName);
    }

    public void setAnimationViewJson(Animation animationId){
        lottieView.setAnimation(animationId);
    }
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState){

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight){
        lottieView.playAnimation();
        // Shows a loading-more message.
        refreshText.setText("正在加载更多...");
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData){
        return true;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height){

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success){
        lottieView.cancelAnimation();
        refreshText.setText("");
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag(){
        return false;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight){

    }

    @NonNull
    @Override
    public View getView(){
        // The footer is its own view, so the refresh layout places this LinearLayout directly.
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle(){
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel,int height,int maxDragHeight){

    }

    // Animation progress follows the drag percent, reversing direction on every whole step
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight,int extendHeight){
        // Example: percent 0.4 gives step 0 (even) and progress 0.6; percent 1.3 gives step 1
        // (odd) and progress 0.3; percent 2.25 gives 0.75. Progress therefore runs from 1 down to 0
        // across even steps and back up across odd ones, with no jump at whole numbers.
        int step = (int) Math.floor(percent);
        float fraction = Math.abs((step-percent));
        float progress = ((step % 2) == 0) ? (1-fraction) : fraction;
        lottieView.setProgress(progress);
    }

    @Override
    public void setPrimaryColors(int... colors){

    }
}
