/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): a list row that
 * tells which kind of row it is (getItemType), so a list can pick a row layout per kind.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
