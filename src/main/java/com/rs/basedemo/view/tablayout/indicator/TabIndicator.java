/*
 * Seekable indicator drawn by DachshundTabLayout. The layout gives it the start and end x values
 * (left edge, center, right edge) of the two tabs it moves between, then seeks it to a play time
 * between 0 and getDuration() that follows the pager's scroll offset; draw paints it at that
 * point.
 */
package com.rs.basedemo.view.tablayout.indicator;

import android.graphics.Canvas;

public interface TabIndicator {
    void setIntValues(int startXLeft, int endXLeft, int startXCenter, int endXCenter, int startXRight, int endXRight);

    void setCurrentPlayTime(long currentPlayTime);

    long getDuration();

    void draw(Canvas canvas);

    void setIndicatorColor(int color);

    void setIndicatorHeight(int height);
}
