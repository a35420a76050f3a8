/*
 * A text banner that is shown while the device is offline and hidden once it is connected. On
 * attach it sets its visibility from the current connection state and registers with App for
 * network callbacks, and it unregisters on detach. The callbacks slide it in from above or slide
 * it up and hide it. Tapping it opens the system wireless settings. In a layout editor preview it
 * is always hidden.
 */
package com.rs.basedemo.view.titlebar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.jxbpxh.edu.R;
import com.rs.basedemo.base.App;
import com.rs.basedemo.util.DensityUtils;
import com.rs.basedemo.util.NetUtils;
import com.rs.basedemo.view.status.NetStateListener;

/**
 * 网络状态
 */
public class NetStateView extends AppCompatTextView implements NetStateListener {

    public NetStateView(Context context) {
        this(context, null);
    }

    public NetStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /** 打开设置页面 */
    private void openWirelessSettings(View view) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        getContext().startActivity(intent);
    }

    /** 隐藏自身 */
    private void hideView() {
        setVisibility(GONE);
    }

    /** 初始化布局参数-->文本、颜色、大小、drawable和点击事件 */
    void initView() {
        setBackgroundColor(getResources().getColor(R.color.color_fdebe4));
        setText(getResources().getString(R.string.no_net_tip));
        setTextColor(getResources().getColor(R.color.color_f66430));
        setTextSize(13);
        setGravity(Gravity.CENTER_VERTICAL);//文字垂直居中
        // With 16 dp converted to pixels, the horizontal padding is 16 dp, while the vertical
        // padding and the icon-to-text gap are both 8 dp.
        int padding = DensityUtils.dp2px(getContext(), 16);
        int space = padding / 2;
        setPadding(padding, space, padding, space);
        //无网络和箭头icon
        Drawable noNetDrawable = getResources().getDrawable(R.drawable.ic_no_net);
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.ic_net_arrow);
        // Bounds are required here because setCompoundDrawables uses them rather than intrinsic
        // sizes.
        noNetDrawable.setBounds(0, 0, noNetDrawable.getMinimumWidth(), noNetDrawable.getMinimumHeight());
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        setCompoundDrawablePadding(space);
        setCompoundDrawables(noNetDrawable, null, arrowDrawable, null);
        setOnClickListener(this::openWirelessSettings);
    }

    /** 插入/分离 无网提示窗口时 获取/锁定 网络监听 */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the initial state from a direct check so the banner is correct before any callback
        // arrives.
        setVisibility(NetUtils.isNetConnected(getContext()) ? GONE : VISIBLE);
        if (!isInEditMode()) {
            App.getApp().registerNetListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow, so App holds no listener reference to
        // a detached banner.
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            // 注销网络状态监听
            App.getApp().unregisterNetListener(this);
        }
    }

    /** 显示无网提示 */
    @Override
    public void onNetDisconnected() {
        // Starts one full height above its resting place and slides down to 0 over 150 ms.
        setTranslationY(-getHeight());
        setVisibility(VISIBLE);
        ViewCompat.animate(this).translationY(0f).setDuration(150).start();
    }

    /** 网络连接平移动画 */
    @Override
    public void onNetConnected(int networkType) {
        // Resets any offset, then, if visible, slides up by its height and hides at the end of the
        // animation. If it is already hidden, nothing animates.
        setTranslationY(0f);
        if (getVisibility() == VISIBLE) {
            ViewCompat.animate(this).translationY(-getHeight()).setDuration(150)
                    .withEndAction(this::hideView).start();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // In edit mode GONE is forced whatever was requested, which also covers the call in
        // onAttachedToWindow.
        if (isInEditMode()) {
            super.setVisibility(GONE);
        } else {
            super.setVisibility(visibility);
        }
    }
}
