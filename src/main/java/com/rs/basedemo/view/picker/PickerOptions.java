/*
 * Holds every setting a wheel picker reads as public mutable fields with no checks: texts,
 * colours, sizes, gravity, unit labels, date range, listeners, layout and host view. The
 * constructor fills in defaults, and its mode argument chooses between the option-list layout and
 * the date/time layout. Callers may overwrite any field afterwards.
 */
package com.rs.basedemo.view.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.picker.listener.DateSelectListener;
import com.rs.basedemo.view.picker.listener.OptionsSelectListener;
import com.rs.basedemo.view.picker.listener.PickerAdapter;
import com.rs.basedemo.view.pick.wheel.WheelView;

import java.util.Calendar;

public class PickerOptions {

    /**
     * The constructor never sets these; context, listeners, pickerAdapter, decorView, labels,
     * titles and the date calendars stay null until the caller assigns them.
     */
    public Context context;
    // 点击事件监听
    public View.OnClickListener clickListener;
    //确定和取消文字
    public String submitText, cancelText;
    //确定和取消按钮颜色
    public int cancelColor, submitColor;
    //toolbar的背景色,滚轮背景
    public int backgroundColor, wheelBgColor;
    public String titleText;
    public int textColorOut, textColorCenter;
    public int itemGravity;
    public int contentGravity;
    public int cancelTextSize, submitTextSize;
    //选项的分隔线
    public int dividerColor;
    //选中项背景
    public int bgColorCenter;
    //选项间距
    public float lineSpacingValue;
    //无限循环效果
    public boolean cyclic;
    //设置滚轮分割线的类型
    public WheelView.DividerType dividerType;
    //文字的字体
    public Typeface typeface;
    // 选项单位
    public String yearLabel, monthLabel, dayLabel, hourLabel, minuteLabel, secondLabel;
    /**
     * Offsets for each time unit start at 0, as the constructor does not set them.
     */
    public int yearOffset, monthOffset, dayOffset, hourOffset, minuteOffset, secondOffset;
    public int layoutId;
    // Dialog Flag
    public boolean isDialog, isAnimate, isCyclicLabel, isCancelable, isCenterLabel, isCancelOutside;
    public int startYear, endYear;
    public PickerAdapter pickerAdapter;
    public boolean isDividerVisible;
    public boolean isHighlight;
    public int lineSpacing;
    public Calendar date, startDate, endDate;

    //时间选择回调
    public DateSelectListener timeSelectListener;
    public OptionsSelectListener optionsSelectListener;

    // 选择器ID
    public int pickerId;
    // 时间不合规范提示消息
    public String rangeErrorMessage;
    public String orderErrorMessage;
    // 日期最小/大时间限制
    public long minTimestamp;
    public long maxTimestamp;
    public long maxTimeLimit = Long.MAX_VALUE;
    //是否显示那几项 "年","月","日","时","分","秒"
    public boolean[] typeFlags;

    //设置放在哪个根布局
    public ViewGroup decorView;

    public PickerOptions(int mode) {
        pickerId = 0; // default 0
        // The timestamp range starts at 0 and ends at the largest long value until a caller
        // narrows it.
        minTimestamp = 0;
        maxTimestamp = Long.MAX_VALUE;
        maxTimeLimit = Long.MAX_VALUE;
        // Both messages start as the same text, so a caller must set them separately to tell a
        // range error apart from an order error.
        rangeErrorMessage = "设置时间不合规范";
        orderErrorMessage = "设置时间不合规范";
        isDialog = false;
        isCancelable = false;
        isCenterLabel = false;
        // Following the year, month, day, hour, minute, second order, only the three date units
        // are on by default.
        typeFlags = new boolean[]{true, true, true, false, false, false};

        isCancelOutside = false;
        isAnimate = false;
        contentGravity = Gravity.CENTER;
        cancelColor = 0xFF057DFF;
        submitColor = 0xFF057DFF;
        backgroundColor = Color.BLACK;
        wheelBgColor = Color.WHITE;
        textColorOut = 0xFFA8A8A8;
        itemGravity = Gravity.CENTER;
        cancelTextSize = 18;
        submitTextSize = 18;
        textColorCenter = 0xFFA8A8A8;
        dividerColor = 0xFF2A2A2A;
        bgColorCenter = 0xFFD5D5D5;
        lineSpacing = -1;
        lineSpacingValue = 1.6f;
        isDividerVisible = true;
        isHighlight = false;
        // Text uses the monospaced typeface, and the wheel divider uses the FILL divider type by
        // default.
        typeface = Typeface.MONOSPACE;
        dividerType = WheelView.DividerType.FILL;
        // A mode of exactly 1 selects the options layout. Any other value, including 0 or a
        // negative number, selects the time layout.
        if (mode == 1) {
            layoutId = R.layout.pickerview_options;
        } else {
            layoutId = R.layout.pickerview_time;
        }
    }

}
