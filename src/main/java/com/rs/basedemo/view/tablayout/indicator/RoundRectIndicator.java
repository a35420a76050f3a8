/*
 * Rounded rectangle indicator that slides from one tab to the next at a constant size, easing in
 * and out. A full indicator spans the tab's width; otherwise it is a short bar centred under the
 * tab. Every seek redraws the host tab layout.
 */
package com.rs.basedemo.view.tablayout.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.rs.basedemo.view.tablayout.DachshundTabLayout;

public class RoundRectIndicator implements TabIndicator {
    private static final long DURATION = 300;
    /**
     * Half the width of a short (not full) indicator, in dp.
     */
    private static final float SHORT_HALF_WIDTH_DP = 8f;

    private final DachshundTabLayout tabLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private final int shortHalfWidth;
    private int height;
    private boolean fullIndicator;
    private int startXLeft, endXLeft, startXCenter, endXCenter, startXRight, endXRight;
    private float left, right;

    public RoundRectIndicator(DachshundTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        shortHalfWidth = (int) (SHORT_HALF_WIDTH_DP * tabLayout.getResources().getDisplayMetrics().density + 0.5f);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setFullIndicator(boolean fullIndicator) {
        this.fullIndicator = fullIndicator;
        update(0);
    }

    @Override
    public void setIntValues(int startXLeft, int endXLeft, int startXCenter, int endXCenter, int startXRight, int endXRight) {
        this.startXLeft = startXLeft;
        this.endXLeft = endXLeft;
        this.startXCenter = startXCenter;
        this.endXCenter = endXCenter;
        this.startXRight = startXRight;
        this.endXRight = endXRight;
    }

    @Override
    public void setCurrentPlayTime(long currentPlayTime) {
        update(Math.max(0f, Math.min(1f, currentPlayTime / (float) DURATION)));
    }

    private void update(float fraction) {
        float f = interpolator.getInterpolation(fraction);
        if (fullIndicator) {
            left = startXLeft + (endXLeft - startXLeft) * f;
            right = startXRight + (endXRight - startXRight) * f;
        } else {
            float center = startXCenter + (endXCenter - startXCenter) * f;
            left = center - shortHalfWidth;
            right = center + shortHalfWidth;
        }
        tabLayout.invalidate();
    }

    @Override
    public long getDuration() {
        return DURATION;
    }

    @Override
    public void draw(Canvas canvas) {
        if (right <= left || height <= 0) {
            return;
        }
        int bottom = tabLayout.getHeight();
        rect.set(left, bottom - height, right, bottom);
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
    }

    @Override
    public void setIndicatorColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setIndicatorHeight(int height) {
        this.height = height;
    }
}
