/*
 * ConstraintLayout with a rounded rectangle background drawn by its RoundDelegate; getDelegate
 * gives the delegate whose setters change fill, outline and corners.
 */
package com.rs.basedemo.view.round;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class RoundConstraintLayout extends ConstraintLayout {
    private final RoundDelegate delegate;

    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundDelegate(this, context, attrs);
    }

    public RoundDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        delegate.onSizeChanged();
    }
}
