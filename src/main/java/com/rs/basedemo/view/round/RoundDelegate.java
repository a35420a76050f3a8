/*
 * Gives its view a rounded rectangle background: a GradientDrawable with a fill colour, corner
 * radius and outline. The values come from the rv_* XML attributes (a plain colour given as
 * android:background is taken as the fill) and from the setters, whose sizes are in dp. The
 * background is replaced only once a rounded value was given, so a view with just an
 * android:background keeps it.
 */
package com.rs.basedemo.view.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.jxbpxh.edu.R;

public class RoundDelegate {
    private final View view;
    private final float density;
    private int backgroundColor = Color.TRANSPARENT;
    /**
     * Corner radius and stroke width in pixels.
     */
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    /**
     * When set, the radius is half the view's height, which gives a pill shape.
     */
    private boolean radiusHalfHeight;
    /**
     * Turned on by the first rounded value; until then the view's own background stays.
     */
    private boolean active;

    public RoundDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        density = context.getResources().getDisplayMetrics().density;
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) background).getColor();
        }
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        active = ta.hasValue(R.styleable.RoundView_rv_backgroundColor) || ta.hasValue(R.styleable.RoundView_rv_cornerRadius)
                || ta.hasValue(R.styleable.RoundView_rv_strokeWidth) || ta.hasValue(R.styleable.RoundView_rv_radiusHalfHeight);
        backgroundColor = ta.getColor(R.styleable.RoundView_rv_backgroundColor, backgroundColor);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.RoundView_rv_strokeColor, Color.TRANSPARENT);
        radiusHalfHeight = ta.getBoolean(R.styleable.RoundView_rv_radiusHalfHeight, false);
        ta.recycle();
        if (active) {
            applyBackground();
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        active = true;
        applyBackground();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Same as setBackgroundColor: the fill colour of the shape.
     */
    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        active = true;
        applyBackground();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * @param strokeWidth outline width in dp
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = dp2px(strokeWidth);
        active = true;
        applyBackground();
    }

    /**
     * @param cornerRadius corner radius in dp
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = dp2px(cornerRadius);
        active = true;
        applyBackground();
    }

    public void setRadiusHalfHeight(boolean radiusHalfHeight) {
        this.radiusHalfHeight = radiusHalfHeight;
        active = true;
        applyBackground();
    }

    /**
     * Called by the views when their size changes, so a half-height radius follows the height.
     */
    public void onSizeChanged() {
        if (active && radiusHalfHeight) {
            applyBackground();
        }
    }

    private void applyBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(radiusHalfHeight ? view.getHeight() / 2f : cornerRadius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        view.setBackground(drawable);
    }
}
