/*
 * Opens a date picker dialog through DatePickerBuilder with fixed colors, labels and button texts.
 * The type chooses which columns are shown and how far the selectable range reaches from the
 * current year. The range ends are moved to the first and last day of their years. The initial
 * selection, range limits, out-of-range mode, invalid message and listener are all handed to the
 * builder.
 */
package com.rs.basedemo.view.dialog;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.picker.builder.DatePickerBuilder;
import com.rs.basedemo.view.picker.listener.DateSelectListener;

import java.util.Calendar;

public class DatePickerDialogs {
    /**
     * 生成DatePickerDialog
     *
     * @param type 0:年月日时分 ; 1、2:年月日 ; 3:年月 ; 4及以上:年
     */
    public static void showDatePicker(Context context, int type, DateSelectListener listener) {
        // Uses the current time as the initial selection, out-of-range mode 0, min 0 and max
        // Integer.MAX_VALUE, with a fixed invalid-time message.
        showDatePickerWithRange(context, 0, type, 0, 0, Integer.MAX_VALUE, "设置时间不合规范", listener);
    }

    /**
     * 生成DatePickerDialog
     *
     * @param datetime      选中时间的毫秒数，0 为当前时间
     * @param type          0:年月日时分 ; 1、2:年月日 ; 3:年月 ; 4及以上:年
     * @param outRangeMode  超出范围时的模式
     * @param min           最小值
     * @param max           最大值
     * @param invalidString 错误提示
     */
    public static void showDatePickerWithRange(Context context, final long datetime, int type, int outRangeMode, long min, long max, String invalidString, DateSelectListener listener) {
        final Calendar selectCal = Calendar.getInstance();
        // A datetime of 0 keeps the current time as the initial selection.
        if (datetime != 0) {
            selectCal.setTimeInMillis(datetime);
        }
        Calendar startCal = Calendar.getInstance();
        final Calendar endCal = Calendar.getInstance();
        // For a current year Y, type 0 spans Y-20 to Y+20, type 1 spans Y-120 to Y, and type 2 and
        // above span Y-100 to Y+50. A negative type leaves both ends in year Y.
        if (type == 0) {
            startCal.add(Calendar.YEAR, -20);
            endCal.add(Calendar.YEAR, 20);
        } else if (type == 1) {
            startCal.add(Calendar.YEAR, -120);
        } else if (type >= 2) {
            startCal.add(Calendar.YEAR, -100);
            endCal.add(Calendar.YEAR, 50);
        }
        // Only year, month and day are reset, so both ends keep the current time of day.
        startCal.set(startCal.get(Calendar.YEAR), Calendar.JANUARY, 1);
        endCal.set(endCal.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        // The type array always turns on the year, shows the month below type 4 and the day below
        // type 3, and shows hour and minute only for type 0. The sixth column stays off, matching
        // the empty sixth label.
        new DatePickerBuilder(context, listener)
                .setOutRangeMode(outRangeMode)
                .setMinTime(min)
                .setMaxTime(max)
                .setInvalidText(invalidString)
                .setType(new boolean[]{true, type < 4, type < 3, type == 0, type == 0, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)
                .setCyclic(true)
                .setTitleColor(ContextCompat.getColor(context, R.color.text3))
                .setCancelColor(ContextCompat.getColor(context, R.color.text9))
                .setSubmitColor(ContextCompat.getColor(context, R.color.color_5b8ef2))
                .setTextColorOut(ContextCompat.getColor(context, R.color.text9))
                .setTitleBgColor(ContextCompat.getColor(context, R.color.white))
                .setBgColor(ContextCompat.getColor(context, R.color.white))
                .setDividerColor(ContextCompat.getColor(context, R.color.divider_color))
                .setDate(selectCal)
                .setRangeDate(startCal, endCal)
                .setLabel("年", "月", "日", "时", "分", "")
                .setCenterLabel(false)
                .setDialog(true)
                .build().show(true);
    }
}
