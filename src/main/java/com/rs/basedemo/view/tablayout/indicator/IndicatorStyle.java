/*
 * Indicator styles of DachshundTabLayout, picked by the ordinal of its ddAnimatedIndicator
 * attribute: a stretching dachshund bar (the default) or a sliding rounded rectangle.
 */
package com.rs.basedemo.view.tablayout.indicator;

public enum IndicatorStyle {
    DACHSHUND,
    ROUND_RECT
}
