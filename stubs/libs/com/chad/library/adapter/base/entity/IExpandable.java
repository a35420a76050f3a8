/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): a list row that
 * can be expanded to show its sub-rows; it keeps its own expanded flag and its tree level.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
