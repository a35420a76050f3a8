/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): how a header or footer moves
 * while the content is pulled. Translate: it moves together with the content.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
