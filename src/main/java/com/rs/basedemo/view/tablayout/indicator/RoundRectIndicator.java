/*
 * Rounded rectangle indicator that slides from one tab to the next at a constant size, easing in
 * and out. A full indicator spans the tab's width; otherwise it is a short bar centred under the
 * tab. Every seek redraws the host tab layout.
 */
package com.rs.basedemo.view.tablayout.indicator;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.rs.basedemo.view.tablayout.DachshundTabLayout;

public class RoundRectIndicator extends DachshundIndicator {

    public RoundRectIndicator(DachshundTabLayout tabLayout) {
        // Both edges ease alike, so the indicator keeps its size while it slides.
        this(tabLayout, new AccelerateDecelerateInterpolator());
    }

    private RoundRectIndicator(DachshundTabLayout tabLayout, AccelerateDecelerateInterpolator interpolator) {
        super(tabLayout, interpolator, interpolator);
    }
}
