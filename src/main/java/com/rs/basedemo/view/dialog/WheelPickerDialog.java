/*
 * Shows a list as a single wheel in a bottom sheet built with BaseDialog, with no side margins.
 * Each show call builds a new dialog, stores its wheel in a field and routes the cancel and ok
 * clicks to onButtonClick. On ok, the wheel's current position picks the item, which is passed
 * with its index to the listener before the dialog closes. Item text comes from the optional
 * formatter, or from toString.
 */
package com.rs.basedemo.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.picker.adapter.WheelAdapter;
import com.rs.basedemo.view.picker.listener.WheelSelectListener;
import com.rs.basedemo.view.pick.wheel.WheelView;

import java.util.List;

public class WheelPickerDialog<T> {
    /**
     * Holds the wheel from the most recent show call; onButtonClick reads its position at confirm
     * time.
     */
    WheelView wheelView;
    private boolean cyclic = true;
    private String label = "";
    /**
     * Updated on every wheel selection and overwritten from the wheel's current item on confirm.
     */
    private int selectedIndex;
    private TextFormatter<T> textFormatter;

    private void onButtonClick(WheelSelectListener listener, List<T> items, BaseDialog baseDialog, View view) {
        if (view.getId() == R.id.tv_dialog_cancel) {
            baseDialog.dismiss();
        } else if (view.getId() == R.id.tv_dialog_ok) {
            // The index comes from the wheel itself, so items must be non-empty for the get below.
            selectedIndex = wheelView.getCurrentItem();
            listener.onSelected(selectedIndex, items.get(selectedIndex));
            baseDialog.dismiss();
        }
    }

    private void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public String formatItem(T t) {
        if (textFormatter != null) {
            return textFormatter.format(t);
        }
        // Without a formatter, items must be non-null, because toString is called on them
        // directly.
        return t.toString();
    }

    public WheelPickerDialog<T> setTextFormatter(TextFormatter<T> textFormatter) {
        this.textFormatter = textFormatter;
        return this;
    }

    public WheelPickerDialog<T> setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public void show(Context context, List<T> items, WheelSelectListener<T> listener) {
        //自定义布局中Button的id
        BaseDialog baseDialog = new BaseDialog.BaseDialogBuilder(context)
                .setContentLayout(R.layout.dialog_base_picker)
                .setFullWidth(true)
                .clearMargins()
                .setClickableIds(R.id.tv_dialog_cancel, R.id.tv_dialog_ok)
                .setClickListener((dialog, view) -> {
                    onButtonClick(listener, items, dialog, view);
                })
                .setFullWidth(true)
                .setGravity(Gravity.BOTTOM)
                .create();
        wheelView = baseDialog.getContentView().findViewById(R.id.wheelView);
        wheelView.setCyclic(cyclic);
        wheelView.setLabel(label);
        wheelView.setCenterLabel(true);
        wheelView.setDividerColor(ContextCompat.getColor(context, R.color.divider_color));
        wheelView.setTextColorCenter(ContextCompat.getColor(context, R.color.text3));
        wheelView.setTextColorOut(ContextCompat.getColor(context, R.color.text9));
        wheelView.setGravity(Gravity.CENTER);
        // Starts at the first item; show does not reset selectedIndex, so it keeps any earlier
        // value until the wheel reports a selection.
        wheelView.setCurrentItem(0);
        // The adapter indexes the caller's list on each call and formats each item through
        // formatItem.
        wheelView.setAdapter(new WheelAdapter() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public Object getItem(int index) {
                return formatItem(items.get(index));
            }
        });
        wheelView.setOnItemSelectedListener(index -> setSelectedIndex(index));
        baseDialog.show();
    }

    public interface TextFormatter<T> {
        String format(T t);
    }
}
