/*
 * Collects the settings of a date/time picker into a PickerOptions in time mode (the
 * pickerview_time layout) and builds the DatePickerView that shows it. Every setter returns the
 * builder for chaining. The range ends, type flags, labels and colours go into the options; the
 * out-of-range mode, wheel text size and title colour, which PickerOptions has no field for, are
 * kept here and handed to the view.
 */
package com.rs.basedemo.view.picker.builder;

import android.content.Context;

import com.rs.basedemo.view.picker.PickerOptions;
import com.rs.basedemo.view.picker.listener.DateSelectListener;
import com.rs.basedemo.view.picker.view.DatePickerView;

import java.util.Calendar;

public class DatePickerBuilder {
    /**
     * Any mode other than 1 selects the date/time layout.
     */
    private static final int MODE_TIME = 2;

    private final PickerOptions options;
    private int outRangeMode;
    private int contentTextSize;
    private int titleColor;

    public DatePickerBuilder(Context context, DateSelectListener listener) {
        options = new PickerOptions(MODE_TIME);
        options.context = context;
        options.timeSelectListener = listener;
        titleColor = options.textColorCenter;
    }

    /**
     * 0: a confirmed date outside the min/max range is refused with the invalid text and the
     * picker stays open; any other value moves it to the nearest end of the range.
     */
    public DatePickerBuilder setOutRangeMode(int outRangeMode) {
        this.outRangeMode = outRangeMode;
        return this;
    }

    /**
     * Earliest allowed time in seconds since 1970; 0 or less leaves the range open at this end.
     */
    public DatePickerBuilder setMinTime(long minTime) {
        options.minTimestamp = minTime;
        return this;
    }

    /**
     * Latest allowed time in seconds since 1970; Integer.MAX_VALUE or more leaves the range open
     * at this end.
     */
    public DatePickerBuilder setMaxTime(long maxTime) {
        options.maxTimestamp = maxTime;
        return this;
    }

    public DatePickerBuilder setInvalidText(String invalidText) {
        options.rangeErrorMessage = invalidText;
        return this;
    }

    /**
     * Which wheels are shown, in the order year, month, day, hour, minute, second.
     */
    public DatePickerBuilder setType(boolean[] type) {
        options.typeFlags = type;
        return this;
    }

    public DatePickerBuilder setCancelText(String cancelText) {
        options.cancelText = cancelText;
        return this;
    }

    public DatePickerBuilder setSubmitText(String submitText) {
        options.submitText = submitText;
        return this;
    }

    /**
     * Wheel text size in sp.
     */
    public DatePickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public DatePickerBuilder setTitleText(String titleText) {
        options.titleText = titleText;
        return this;
    }

    public DatePickerBuilder setOutSideCancelable(boolean cancelable) {
        options.isCancelOutside = cancelable;
        return this;
    }

    public DatePickerBuilder setCyclic(boolean cyclic) {
        options.cyclic = cyclic;
        return this;
    }

    public DatePickerBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public DatePickerBuilder setCancelColor(int cancelColor) {
        options.cancelColor = cancelColor;
        return this;
    }

    public DatePickerBuilder setSubmitColor(int submitColor) {
        options.submitColor = submitColor;
        return this;
    }

    public DatePickerBuilder setTextColorCenter(int textColorCenter) {
        options.textColorCenter = textColorCenter;
        return this;
    }

    public DatePickerBuilder setTextColorOut(int textColorOut) {
        options.textColorOut = textColorOut;
        return this;
    }

    /**
     * Background of the bar with the title and the two buttons.
     */
    public DatePickerBuilder setTitleBgColor(int titleBgColor) {
        options.backgroundColor = titleBgColor;
        return this;
    }

    /**
     * Background of the wheels.
     */
    public DatePickerBuilder setBgColor(int bgColor) {
        options.wheelBgColor = bgColor;
        return this;
    }

    public DatePickerBuilder setDividerColor(int dividerColor) {
        options.dividerColor = dividerColor;
        return this;
    }

    /**
     * The date the wheels start on; without it they start on the current time.
     */
    public DatePickerBuilder setDate(Calendar date) {
        options.date = date;
        return this;
    }

    /**
     * First and last day the year, month and day wheels offer.
     */
    public DatePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    public DatePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        options.yearLabel = year;
        options.monthLabel = month;
        options.dayLabel = day;
        options.hourLabel = hours;
        options.minuteLabel = mins;
        options.secondLabel = seconds;
        return this;
    }

    /**
     * true: each label is drawn once beside its wheel's centre row; false: it follows every item.
     */
    public DatePickerBuilder setCenterLabel(boolean centerLabel) {
        options.isCenterLabel = centerLabel;
        return this;
    }

    /**
     * true: a centred dialog; false: a sheet at the bottom of the screen.
     */
    public DatePickerBuilder setDialog(boolean dialog) {
        options.isDialog = dialog;
        return this;
    }

    public DatePickerView build() {
        return new DatePickerView(options, outRangeMode, contentTextSize, titleColor);
    }
}
