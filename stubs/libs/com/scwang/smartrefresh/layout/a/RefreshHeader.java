/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): the pull-to-refresh header
 * type. A header is a RefreshInternal component that the layout shows above its
 * content; it adds nothing to RefreshInternal.
 */
package com.scwang.smartrefresh.layout.a;

public interface RefreshHeader extends RefreshInternal {
}
