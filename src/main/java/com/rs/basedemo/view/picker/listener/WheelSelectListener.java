/*
 * Receives the item confirmed in a single-wheel picker, with its position in the list.
 */
package com.rs.basedemo.view.picker.listener;

public interface WheelSelectListener<T> {
    void onSelected(int position, T item);
}
