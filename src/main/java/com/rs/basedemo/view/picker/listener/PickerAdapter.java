/*
 * Lets a caller build its own picker content: it gets the picker's root view after inflation, to
 * fill in or wire up custom views.
 */
package com.rs.basedemo.view.picker.listener;

import android.view.View;

public interface PickerAdapter {
    void customLayout(View view);
}
