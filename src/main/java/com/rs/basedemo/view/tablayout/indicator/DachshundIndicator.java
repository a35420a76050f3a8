/*
 * Bar indicator that stretches while it moves, like a dachshund: the edge on the side it moves
 * toward runs ahead (decelerating) and the other edge follows (accelerating), so the bar grows
 * between two tabs and shrinks again on arrival. A full indicator spans the tab's width; otherwise
 * it is a short bar centred under the tab. Every seek redraws the host tab layout.
 */
package com.rs.basedemo.view.tablayout.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.rs.basedemo.view.tablayout.DachshundTabLayout;

public class DachshundIndicator implements TabIndicator {
    private static final long DURATION = 300;
    /**
     * Half the width of a short (not full) indicator, in dp.
     */
    private static final float SHORT_HALF_WIDTH_DP = 8f;

    private final DachshundTabLayout tabLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Interpolator leadInterpolator;
    private final Interpolator followInterpolator;
    private final int shortHalfWidth;
    private int height;
    private boolean fullIndicator;
    private int startXLeft, endXLeft, startXCenter, endXCenter, startXRight, endXRight;
    private float left, right;

    public DachshundIndicator(DachshundTabLayout tabLayout) {
        this(tabLayout, new DecelerateInterpolator(), new AccelerateInterpolator());
    }

    /**
     * The edge on the side the bar moves toward follows lead, the other edge follows follow.
     */
    protected DachshundIndicator(DachshundTabLayout tabLayout, Interpolator lead, Interpolator follow) {
        this.tabLayout = tabLayout;
        leadInterpolator = lead;
        followInterpolator = follow;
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
        float fromLeft, toLeft, fromRight, toRight;
        if (fullIndicator) {
            fromLeft = startXLeft;
            toLeft = endXLeft;
            fromRight = startXRight;
            toRight = endXRight;
        } else {
            fromLeft = startXCenter - shortHalfWidth;
            toLeft = endXCenter - shortHalfWidth;
            fromRight = startXCenter + shortHalfWidth;
            toRight = endXCenter + shortHalfWidth;
        }
        boolean forward = endXCenter >= startXCenter;
        float leftFraction = (forward ? followInterpolator : leadInterpolator).getInterpolation(fraction);
        float rightFraction = (forward ? leadInterpolator : followInterpolator).getInterpolation(fraction);
        left = fromLeft + (toLeft - fromLeft) * leftFraction;
        right = fromRight + (toRight - fromRight) * rightFraction;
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
