/*
 * A row of ImageView dots marking one position out of itemCount. All dots use the normal drawable
 * except the current one, which uses the selected drawable and is widened by scaleFactor.
 * createIndicators rebuilds every dot and then selects a position. setCurrentPosition restores
 * only the previously selected dot, tracked in lastPosition, before highlighting the new one, so
 * the two must stay in step with the indicators list.
 */
package com.rs.basedemo.view.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jxbpxh.edu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:圆形指示器
 */
public class CircleIndicator extends LinearLayout {

    private Context          context;
    private int              itemCount       = 0;
    private int              currentPosition = 0;
    private int              itemMargin;
    private int              itemWidth;
    private int              itemHeight;
    private float            scaleFactor;
    private Drawable         normalDrawable;
    private Drawable         selectedDrawable;
    private List<ImageView>  indicators      = new ArrayList<>();
    /**
     * -1 means no dot is highlighted. Otherwise it is an index into indicators.
     */
    private int              lastPosition    = -1;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
        itemMargin = (int) ta.getDimension(R.styleable.CircleIndicator_ci_margin, 0);
        itemWidth = (int) ta.getDimension(R.styleable.CircleIndicator_ci_width, 0);
        itemHeight = (int) ta.getDimension(R.styleable.CircleIndicator_ci_height, 0);
        // Defaults to 0, in which case no dots exist until reset is called.
        itemCount = ta.getInteger(R.styleable.CircleIndicator_ci_count, 0);
        normalDrawable = ta.getDrawable(R.styleable.CircleIndicator_ci_normalDrawable);
        selectedDrawable = ta.getDrawable(R.styleable.CircleIndicator_ci_selectedDrawable);
        // Defaults to 2.0, so a selected dot is twice as wide as a normal one.
        scaleFactor = ta.getFloat(R.styleable.CircleIndicator_ci_zoom, 2.0f);
        ta.recycle();

        // 创建指示器
        createIndicators(0);
    }

    /**
     * Every call discards all dots and builds new ones. The margin goes only between dots, not
     * after the last, and a zero width or height becomes WRAP_CONTENT.
     */
    private void createIndicators(int position) {
        indicators.clear();
        removeAllViews();
        // 旧的指示器已移除，上次位置不再有效
        lastPosition = -1;
        for (int i = 0; i < itemCount; ++i) {
            ImageView indicator = new ImageView(context);
            indicators.add(indicator);
            LayoutParams params = new LayoutParams(itemWidth == 0 ? LayoutParams.WRAP_CONTENT : itemWidth,
                    itemHeight == 0 ? LayoutParams.WRAP_CONTENT : itemHeight);
            if (i != itemCount - 1) {
                params.rightMargin = itemMargin;
            }
            indicator.setLayoutParams(params);
            indicator.setBackgroundDrawable(normalDrawable);
            addView(indicator);
        }
        setCurrentPosition(position);
    }

    /**
     * 重置指示器
     */
    public void reset(int newItemCount, int position) {
        // A count of 0 or less is raised to 1, so at least one dot always exists. For example,
        // reset(0, 3) builds one dot and the position is clamped to 0.
        itemCount = newItemCount <= 0 ? 1 : newItemCount;
        createIndicators(position);
    }

    /**
     * 设置当前指示器所在位置
     */
    public void setCurrentPosition(int position) {
        // Clamps the position into the range 0 to itemCount - 1. With itemCount 0 this yields -1,
        // which the empty-list return below prevents from being used as an index.
        currentPosition = position;
        if (currentPosition < 0) {
            currentPosition = 0;
        }

        if (currentPosition > itemCount - 1) {
            currentPosition = itemCount - 1;
        }

        // 没有指示器时无需更新
        if (indicators.isEmpty()) {
            return;
        }

        // 把上次点击的改为默认显示的
        if (lastPosition != -1) {
            // Restores both the drawable and the unscaled size, because the selected dot was
            // widened.
            ImageView lastImageView = indicators.get(lastPosition);
            lastImageView.setBackgroundDrawable(normalDrawable);
            LayoutParams oldParams = (LayoutParams) lastImageView.getLayoutParams();
            oldParams.width = itemWidth == 0 ? LayoutParams.WRAP_CONTENT : itemWidth;
            oldParams.height = itemHeight == 0 ? LayoutParams.WRAP_CONTENT : itemHeight;
            lastImageView.setLayoutParams(oldParams);

        }

        // 设置当前点击的有效果
        ImageView image = indicators.get(currentPosition);
        image.setBackgroundDrawable(selectedDrawable);
        LayoutParams params = (LayoutParams) image.getLayoutParams();
        // With itemWidth 10 px and scaleFactor 2.0, the selected width is 20 px while the height
        // stays 10 px. A zero width stays WRAP_CONTENT.
        params.width = itemWidth == 0 ? LayoutParams.WRAP_CONTENT : (int) (itemWidth * scaleFactor);
        params.height = itemHeight == 0 ? LayoutParams.WRAP_CONTENT : itemHeight;
        image.setLayoutParams(params);

        // Recorded so the next call restores only this dot instead of resetting all of them.
        lastPosition = currentPosition;
    }
}
