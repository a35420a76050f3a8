/*
 * Receives the positions confirmed in an options picker of up to three linked wheels, with the
 * view that was clicked to confirm them.
 */
package com.rs.basedemo.view.picker.listener;

import android.view.View;

public interface OptionsSelectListener {
    void onOptionsSelected(int option1, int option2, int option3, View view);
}
