/*
 * Data source of a WheelView: the number of rows and the object shown in each row. The wheel
 * shows the row object's toString.
 */
package com.rs.basedemo.view.picker.adapter;

public interface WheelAdapter {
    int getItemCount();

    Object getItem(int index);
}
