/*
 * View that works as a spacer the height of the system status bar. On API 21 and above it measures
 * to the full offered width and the platform status_bar_height dimension; below that it collapses
 * to 0 by 0. On API 21 and 22 it can also paint a gradient background when statusGradient is set.
 */
package com.rs.basedemo.view.status;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.jxbpxh.edu.R;

public class StatusView extends View {

    private int barSize;
    private boolean statusGradient = true;

    public StatusView(Context context) {
        this(context,null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = getResources();
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.StatusView);
        // The default of false replaces the field's initial true on every construction.
        statusGradient = a.getBoolean(R.styleable.StatusView_statusGradient,false);
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        barSize = resources.getDimensionPixelSize(resourceId);
        a.recycle();
    }

    public int getBarSize() {
        return barSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, barSize);
            // The gradient is set during measuring, so a change to statusGradient takes effect on
            // the next measure pass.
            if (statusGradient && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
                setBackgroundResource(R.drawable.status_bar_gradient);

        } else {
            setMeasuredDimension(0,0);
        }
    }

    public void setStatusGradient(boolean statusGradient) {
        this.statusGradient = statusGradient;
    }
}
