/*
 * Receives the date confirmed in a date picker, with the view that was clicked to confirm it.
 */
package com.rs.basedemo.view.picker.listener;

import android.view.View;

import java.util.Date;

public interface DateSelectListener {
    void onDateSelected(Date date, View view);
}
