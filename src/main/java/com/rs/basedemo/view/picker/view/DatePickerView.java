/*
 * Date/time picker built from a PickerOptions: the options' layout holds a bar with cancel, title
 * and submit, and six wheels for year, month, day, hour, minute and second, of which the type
 * flags show some. The year, month and day wheels offer only days between the range ends, and the
 * month and day lists follow the chosen year and month. Submit reads the wheels into a Date, checks
 * it against the min/max times and hands it to the listener; cancel closes the picker. It is shown
 * in a BaseDialog, centred in dialog mode and at the bottom of the screen otherwise.
 */
package com.rs.basedemo.view.picker.view;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jxbpxh.edu.R;
import com.rs.basedemo.util.ToastUtils;
import com.rs.basedemo.view.dialog.BaseDialog;
import com.rs.basedemo.view.pick.wheel.WheelView;
import com.rs.basedemo.view.picker.PickerOptions;
import com.rs.basedemo.view.picker.adapter.WheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Keeps the inflated view, the six wheels with their adapters and the two range ends. Calling show
 * creates the dialog the first time and reuses it after that, so the wheels keep their positions
 * between shows.
 */
public class DatePickerView {
    private final PickerOptions options;
    private final int outRangeMode;
    private final View rootView;
    private final WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel, secondWheel;
    private final Calendar startDate, endDate;
    /**
     * The adapter objects are kept so that the month and day lists can change their min and max in
     * place. getYear, getMonth and getDay turn a wheel row back into a value by adding that
     * adapter's min.
     */
    private final NumberAdapter years, months, days, hours, minutes, seconds;
    /**
     * Null until show first runs; isShowing and dismiss treat null as not shown.
     */
    private BaseDialog dialog;

    /**
     * Wheel rows min..max, shown as plain numbers or with two digits.
     */
    private static class NumberAdapter implements WheelAdapter {
        /**
         * Not final, so updateMonths and updateDays can narrow the range and then set the adapter
         * on the wheel again.
         */
        int min, max;
        final boolean twoDigits;

        NumberAdapter(int min, int max, boolean twoDigits) {
            this.min = min;
            this.max = max;
            this.twoDigits = twoDigits;
        }

        @Override
        public int getItemCount() {
            return max - min + 1;
        }

        @Override
        public Object getItem(int index) {
            int value = min + index;
            // With twoDigits a single digit gets a leading zero, so 7 shows as "07" on the hour,
            // minute and second wheels; years, months and days show plain.
            return twoDigits ? String.format(Locale.getDefault(), "%02d", value) : String.valueOf(value);
        }

        /**
         * Row of a value, clamped into the list: with min 3 and max 12, value 1 gives row 0 and
         * value 15 gives row 9.
         */
        int indexOf(int value) {
            return Math.max(0, Math.min(max, value) - min);
        }
    }

    public DatePickerView(PickerOptions options, int outRangeMode, int contentTextSize, int titleColor) {
        this.options = options;
        this.outRangeMode = outRangeMode;
        // Inflated with no parent; the dialog becomes its container when show runs.
        rootView = View.inflate(options.context, options.layoutId, null);

        View topBar = rootView.findViewById(R.id.rv_topbar);
        topBar.setBackgroundColor(options.backgroundColor);
        TextView cancelView = rootView.findViewById(R.id.btnCancel);
        TextView submitView = rootView.findViewById(R.id.btnSubmit);
        TextView titleView = rootView.findViewById(R.id.tvTitle);
        // An empty or null text falls back to a built-in cancel or confirm label.
        cancelView.setText(TextUtils.isEmpty(options.cancelText) ? "取消" : options.cancelText);
        cancelView.setTextColor(options.cancelColor);
        cancelView.setTextSize(options.cancelTextSize);
        submitView.setText(TextUtils.isEmpty(options.submitText) ? "确定" : options.submitText);
        submitView.setTextColor(options.submitColor);
        submitView.setTextSize(options.submitTextSize);
        titleView.setText(options.titleText == null ? "" : options.titleText);
        titleView.setTextColor(titleColor);
        cancelView.setOnClickListener(v -> dismiss());
        submitView.setOnClickListener(this::onSubmit);
        rootView.findViewById(R.id.timepicker).setBackgroundColor(options.wheelBgColor);

        Calendar now = Calendar.getInstance();
        // Without range ends the wheels run from January 1 a hundred years before the current year
        // to December 31 a hundred years after it.
        startDate = options.startDate != null ? options.startDate : yearStart(now.get(Calendar.YEAR) - 100);
        endDate = options.endDate != null ? options.endDate : yearEnd(now.get(Calendar.YEAR) + 100);
        // The clone lets the date be moved into range without changing the caller's Calendar or
        // the current time.
        Calendar selected = (Calendar) (options.date != null ? options.date : now).clone();
        // Compared by day only, so the time of day is kept when the day moves to a range end:
        // 2030-05-02 10:30 with end 2025-12-31 becomes 2025-12-31 10:30.
        if (dayOf(selected) < dayOf(startDate)) {
            selected.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        } else if (dayOf(selected) > dayOf(endDate)) {
            selected.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        }

        years = new NumberAdapter(startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR), false);
        months = new NumberAdapter(1, 12, false);
        days = new NumberAdapter(1, 31, false);
        hours = new NumberAdapter(0, 23, true);
        minutes = new NumberAdapter(0, 59, true);
        seconds = new NumberAdapter(0, 59, true);

        // Flag indexes 0 to 5 follow the type array's order, year through second.
        yearWheel = setUpWheel(R.id.year, 0, options.yearLabel, years);
        monthWheel = setUpWheel(R.id.month, 1, options.monthLabel, months);
        dayWheel = setUpWheel(R.id.day, 2, options.dayLabel, days);
        hourWheel = setUpWheel(R.id.hour, 3, options.hourLabel, hours);
        minuteWheel = setUpWheel(R.id.min, 4, options.minuteLabel, minutes);
        secondWheel = setUpWheel(R.id.second, 5, options.secondLabel, seconds);
        // Years do not wrap round; the other wheels follow the cyclic option.
        yearWheel.setCyclic(false);
        // A size of 0 or less leaves the wheels at their own text size.
        if (contentTextSize > 0) {
            for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel, secondWheel}) {
                wheel.setTextSize(contentTextSize);
            }
        }

        // Order matters: the year wheel is set first because updateMonths reads it, and the month
        // wheel before days because updateDays reads it.
        yearWheel.setCurrentItem(years.indexOf(selected.get(Calendar.YEAR)));
        updateMonths(selected.get(Calendar.MONTH) + 1);
        updateDays(selected.get(Calendar.DAY_OF_MONTH));
        // The hour, minute and second adapters start at 0, so each value is also its row.
        hourWheel.setCurrentItem(selected.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setCurrentItem(selected.get(Calendar.MINUTE));
        secondWheel.setCurrentItem(selected.get(Calendar.SECOND));
        // A new year can narrow the month list at either range end, which changes the days in
        // turn. Passing the current month and day keeps them when they are still offered.
        yearWheel.setOnItemSelectedListener(index -> {
            updateMonths(getMonth());
            updateDays(getDay());
        });
        monthWheel.setOnItemSelectedListener(index -> updateDays(getDay()));
    }

    private WheelView setUpWheel(int id, int flagIndex, String label, WheelAdapter adapter) {
        WheelView wheel = rootView.findViewById(id);
        // Null flags show every wheel; a flag array shorter than six hides the wheels past its
        // end.
        boolean shown = options.typeFlags == null || (options.typeFlags.length > flagIndex && options.typeFlags[flagIndex]);
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        wheel.setAdapter(adapter);
        wheel.setLabel(label);
        wheel.setCenterLabel(options.isCenterLabel);
        wheel.setCyclic(options.cyclic);
        wheel.setTextColorCenter(options.textColorCenter);
        wheel.setTextColorOut(options.textColorOut);
        wheel.setDividerColor(options.dividerColor);
        if (options.dividerType != null) {
            wheel.setDividerType(options.dividerType);
        }
        wheel.setLineSpacingMultiplier(options.lineSpacingValue);
        if (options.typeface != null) {
            wheel.setTypeface(options.typeface);
        } else {
            wheel.setTypeface(Typeface.DEFAULT);
        }
        wheel.setGravity(options.itemGravity);
        return wheel;
    }

    private static Calendar yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, Calendar.JANUARY, 1);
        return calendar;
    }

    private static Calendar yearEnd(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, Calendar.DECEMBER, 31);
        return calendar;
    }

    /**
     * A day as one comparable number, e.g. 20240315.
     */
    private static int dayOf(Calendar calendar) {
        // Month and day each fit in two digits, so comparing these numbers orders days the same
        // way as dates.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private int getYear() {
        return years.min + yearWheel.getCurrentItem();
    }

    private int getMonth() {
        return months.min + monthWheel.getCurrentItem();
    }

    private int getDay() {
        return days.min + dayWheel.getCurrentItem();
    }

    /**
     * Limits the month list to the months of the chosen year inside the range, keeping the month
     * when it is still offered.
     */
    private void updateMonths(int month) {
        int year = getYear();
        // With a range from 2020-03-10 to 2025-08-20, year 2020 offers months 3 to 12, year 2025
        // offers 1 to 8, and the years between offer 1 to 12.
        months.min = year == startDate.get(Calendar.YEAR) ? startDate.get(Calendar.MONTH) + 1 : 1;
        months.max = year == endDate.get(Calendar.YEAR) ? endDate.get(Calendar.MONTH) + 1 : 12;
        monthWheel.setAdapter(months);
        // Converts the clamped month to a row: asking for month 1 in 2020 gives month 3, row 0.
        monthWheel.setCurrentItem(Math.max(months.min, Math.min(months.max, month)) - months.min);
    }

    /**
     * Limits the day list to the days of the chosen month inside the range, keeping the day when
     * it is still offered.
     */
    private void updateDays(int day) {
        int year = getYear();
        int month = getMonth();
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time fields, so the month length depends only on year and
        // month; February 2024 gives 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean firstMonth = year == startDate.get(Calendar.YEAR) && month == startDate.get(Calendar.MONTH) + 1;
        boolean lastMonth = year == endDate.get(Calendar.YEAR) && month == endDate.get(Calendar.MONTH) + 1;
        days.min = firstMonth ? startDate.get(Calendar.DAY_OF_MONTH) : 1;
        // In the last month of the range the list stops at the smaller of the month's length and
        // the end day.
        days.max = lastMonth ? Math.min(last, endDate.get(Calendar.DAY_OF_MONTH)) : last;
        dayWheel.setAdapter(days);
        dayWheel.setCurrentItem(Math.max(days.min, Math.min(days.max, day)) - days.min);
    }

    /**
     * The wheels' value; hidden wheels count from the start of their unit (month 1, day 1, 00:00:00).
     */
    private Calendar getSelected() {
        // Null flags count every wheel as shown.
        boolean[] flags = options.typeFlags != null ? options.typeFlags : new boolean[]{true, true, true, true, true, true};
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The year always comes from its wheel, even when that wheel is hidden; a hidden month or
        // day becomes the first of its unit.
        calendar.set(getYear(),
                flags.length > 1 && flags[1] ? getMonth() - 1 : Calendar.JANUARY,
                flags.length > 2 && flags[2] ? getDay() : 1,
                flags.length > 3 && flags[3] ? hourWheel.getCurrentItem() : 0,
                flags.length > 4 && flags[4] ? minuteWheel.getCurrentItem() : 0,
                flags.length > 5 && flags[5] ? secondWheel.getCurrentItem() : 0);
        return calendar;
    }

    private void onSubmit(View view) {
        Calendar selected = getSelected();
        long millis = selected.getTimeInMillis();
        // min/max are seconds; 0 and Integer.MAX_VALUE leave their end open.
        boolean hasMin = options.minTimestamp > 0;
        boolean hasMax = options.maxTimestamp < Integer.MAX_VALUE;
        // The multiplication is done in long, so second counts above about 2.1 million do not
        // overflow as they would in int milliseconds.
        long min = options.minTimestamp * 1000L;
        long max = options.maxTimestamp * 1000L;
        if ((hasMin && millis < min) || (hasMax && millis > max)) {
            // In mode 0 the picker stays open with the message and the listener is not called.
            if (outRangeMode == 0) {
                ToastUtils.show(options.context, options.rangeErrorMessage);
                return;
            }
            // In any other mode the date moves to the end it passed: a time before the min becomes
            // the min, otherwise the max, both in milliseconds.
            selected.setTimeInMillis(hasMin && millis < min ? min : max);
        }
        // A null listener is skipped; the picker still closes.
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onDateSelected(selected.getTime(), view);
        }
        dismiss();
    }

    /**
     * @param animate kept for the callers; BaseDialog picks the window animation from the gravity
     */
    public void show(boolean animate) {
        // The dialog is built only once from the options as they are at the first show.
        if (dialog == null) {
            BaseDialog.BaseDialogBuilder builder = new BaseDialog.BaseDialogBuilder(options.context)
                    .setContentView(rootView)
                    .setCanceledOnTouchOutside(options.isCancelOutside);
            // Dialog mode centres the picker; otherwise it sits at the bottom with its margins
            // cleared.
            if (options.isDialog) {
                builder.setGravity(Gravity.CENTER);
            } else {
                builder.setGravity(Gravity.BOTTOM).clearMargins();
            }
            dialog = builder.create();
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
