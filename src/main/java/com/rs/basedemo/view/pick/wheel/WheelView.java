/*
 * A vertical wheel that shows an adapter's items in a column of rows with the selected row
 * centred between two divider lines. Dragging scrolls the rows, a fling keeps them turning, and
 * the wheel always comes to rest on a whole row; tapping a row above or below the centre turns it
 * to the centre. When the wheel comes to rest, the item listener gets the selected index. A cyclic
 * wheel repeats its items endlessly; otherwise it stops at the first and last item. The label is
 * appended to every item, or drawn once beside the centre row when centerLabel is on.
 */
package com.rs.basedemo.view.pick.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.rs.basedemo.view.picker.adapter.WheelAdapter;

/**
 * All motion goes through the float position. Drags change it directly; flings, taps and settling
 * run the Scroller, and computeScroll copies it back each frame. Every stop ends in
 * notifySelected.
 */
public class WheelView extends View {

    public enum DividerType {
        /**
         * Divider lines across the whole width.
         */
        FILL,
        /**
         * Divider lines as wide as the centre text.
         */
        WRAP
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Sets the measured height to seven rows. For example, 18sp at scaledDensity 3 is 54px, and
     * with the 2.0 spacing a row is 108px, giving 756px plus padding.
     */
    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private String label;
    private boolean centerLabel = true;
    private int dividerColor = 0xFFD5D5D5;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int gravity = Gravity.CENTER;
    private DividerType dividerType = DividerType.FILL;
    /**
     * Row height is textSize times this; setLineSpacingMultiplier refuses values below 1.
     */
    private float lineSpacingMultiplier = 2.0f;
    /**
     * In pixels, converted from sp in the constructor and in setTextSize.
     */
    private float textSize;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minimumFlingVelocity;
    private final int maximumFlingVelocity;

    /**
     * Scroll position in pixels: row n is centred when it equals n * itemHeight.
     */
    private float position;
    private float lastY;
    private float downY;
    private boolean dragging;
    /**
     * The last index handed to the listener or set by setAdapter/setCurrentItem; the listener
     * fires only when a resting index differs from it.
     */
    private int lastReportedItem = -1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // The default size of 18sp converted to pixels.
        textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTypeface(Typeface.MONOSPACE);
        outPaint.setTypeface(Typeface.MONOSPACE);
        // The divider stroke is at least 1px, or one dp on denser screens.
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        applyPaints();
    }

    private void applyPaints() {
        centerPaint.setColor(textColorCenter);
        centerPaint.setTextSize(textSize);
        outPaint.setColor(textColorOut);
        // Rows away from the centre are drawn at 90% of the centre text size.
        outPaint.setTextSize(textSize * 0.9f);
        dividerPaint.setColor(dividerColor);
    }

    private float getItemHeight() {
        return textSize * lineSpacingMultiplier;
    }

    private int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    // ---- setters used by the pickers ----

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemCount();
        if (count > 0 && getCurrentItem() >= count) {
            position = (count - 1) * getItemHeight();
        }
        // Records the current index so that attaching an adapter does not by itself make the next
        // rest report a selection.
        lastReportedItem = getCurrentItem();
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        applyPaints();
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        applyPaints();
        invalidate();
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        applyPaints();
        invalidate();
    }

    /**
     * @param size text size in sp
     */
    public void setTextSize(float size) {
        if (size > 0) {
            // The current row is read before the row height changes, then position is rebuilt from
            // it. Row 4 at 108px (432) becomes 480 when the rows grow to 120px.
            float current = getCurrentItem();
            textSize = size * getResources().getDisplayMetrics().scaledDensity;
            applyPaints();
            position = current * getItemHeight();
            requestLayout();
            invalidate();
        }
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier >= 1f) {
            int current = getCurrentItem();
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            position = current * getItemHeight();
            requestLayout();
            invalidate();
        }
    }

    public void setTypeface(Typeface typeface) {
        centerPaint.setTypeface(typeface);
        outPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * Horizontal placement of the text: Gravity.LEFT, Gravity.RIGHT or centred.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    /**
     * Moves the wheel to the item at once, without telling the listener.
     */
    public void setCurrentItem(int currentItem) {
        scroller.forceFinished(true);
        int count = getItemCount();
        if (count > 0) {
            // The index is clamped to the items; with no adapter only negatives are raised to 0.
            currentItem = Math.max(0, Math.min(count - 1, currentItem));
        } else {
            currentItem = Math.max(0, currentItem);
        }
        position = currentItem * getItemHeight();
        // Stops a later rest on this same row from calling the listener.
        lastReportedItem = currentItem;
        invalidate();
    }

    /**
     * Index of the item nearest the centre, within 0 .. item count - 1.
     */
    public int getCurrentItem() {
        // Rounds to the nearest row: with 108px rows, 160 gives 1 and 170 gives 2. On a cyclic
        // wheel, index -1 with 10 items wraps to 9.
        int index = Math.round(position / getItemHeight());
        int count = getItemCount();
        if (count <= 0) {
            return Math.max(0, index);
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    // ---- layout and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows high and as wide as the widest item, both plus padding; resolveSize then
        // applies the parent's constraints.
        int wantedHeight = (int) Math.ceil(getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int wantedWidth = (int) Math.ceil(measureWidestText()) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    private float measureWidestText() {
        float widest = 0;
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            widest = Math.max(widest, centerPaint.measureText(getItemText(i)));
        }
        if (centerLabel && !TextUtils.isEmpty(label)) {
            // With centerLabel the label is drawn to the right of the centred text, so its width
            // is reserved on both sides to keep that text centred and the label inside.
            widest += centerPaint.measureText(label) * 2;
        }
        // Adds one text size, half on each side, which matches the textSize / 2 margin textX
        // leaves for left or right gravity.
        return widest + textSize;
    }

    private String getItemText(int index) {
        Object item = adapter.getItem(index);
        String text = item == null ? "" : item.toString();
        // Without centerLabel the label becomes part of every item's text and is measured with it.
        if (!centerLabel && !TextUtils.isEmpty(label)) {
            text += label;
        }
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemCount();
        float itemHeight = getItemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float dividerTop = centerY - itemHeight / 2f;
        float dividerBottom = centerY + itemHeight / 2f;

        float centerTextWidth = 0;
        if (count > 0) {
            // base is the row at or above the centre and offset is how far past it the wheel has
            // turned. With 100px rows, position 250 gives base 2 and offset 50, so row i is drawn
            // 100*i - 50 px from the centre.
            int base = (int) Math.floor(position / itemHeight);
            float offset = position - base * itemHeight;
            // half is 4, so nine rows are drawn, one beyond the seven visible on each side, so
            // rows sliding in at the edges are painted.
            int half = VISIBLE_ITEMS / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = base + i;
                if (cyclic) {
                    // The double modulo keeps negative indexes in range: -3 with 10 items gives 7.
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                float rowCenter = centerY + i * itemHeight - offset;
                String text = getItemText(index);
                // A row counts as centred while its middle lies within half a row of the view's
                // centre; that row uses the larger, darker centre paint.
                boolean center = Math.abs(rowCenter - centerY) < itemHeight / 2f;
                Paint paint = center ? centerPaint : outPaint;
                float textWidth = paint.measureText(text);
                if (center) {
                    centerTextWidth = textWidth;
                }
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Ascent is negative, so this shifts the baseline to put the glyphs' vertical
                // middle on the row centre.
                float baseline = rowCenter - (metrics.ascent + metrics.descent) / 2f;
                canvas.drawText(text, textX(textWidth), baseline, paint);
            }
            if (centerLabel && !TextUtils.isEmpty(label)) {
                Paint.FontMetrics metrics = centerPaint.getFontMetrics();
                float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
                // The label sits a quarter text size right of the centred row's text. It reuses
                // that row's measured width, which stays 0 when no row is within half a row of the
                // centre.
                float labelX = textX(centerTextWidth) + centerTextWidth + textSize / 4f;
                canvas.drawText(label, labelX, baseline, centerPaint);
            }
        }

        float startX = getPaddingLeft();
        float endX = getWidth() - getPaddingRight();
        // WRAP dividers span the centre text plus half a text size each side, never beyond the
        // padding.
        if (dividerType == DividerType.WRAP && centerTextWidth > 0) {
            startX = Math.max(startX, textX(centerTextWidth) - textSize / 2f);
            endX = Math.min(endX, textX(centerTextWidth) + centerTextWidth + textSize / 2f);
        }
        canvas.drawLine(startX, dividerTop, endX, dividerTop, dividerPaint);
        canvas.drawLine(startX, dividerBottom, endX, dividerBottom, dividerPaint);
    }

    private float textX(float textWidth) {
        // Only the horizontal bits are compared; any other gravity centres the text.
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
            return getPaddingLeft() + textSize / 2f;
        }
        if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
            return getWidth() - getPaddingRight() - textSize / 2f - textWidth;
        }
        return (getWidth() - textWidth) / 2f;
    }

    // ---- touch, fling and settling ----

    private float minPosition() {
        // A cyclic wheel has no scroll limits; otherwise position runs from the first row (0) to
        // the last row's offset.
        return cyclic ? -Float.MAX_VALUE : 0;
    }

    private float maxPosition() {
        return cyclic ? Float.MAX_VALUE : Math.max(0, getItemCount() - 1) * getItemHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves an empty or disabled wheel's touches to the views beneath it.
        if (getItemCount() == 0 || !isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = downY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    // Asks the parents not to take the stream, so a scrolling container does not
                    // steal the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Dragging starts only past the touch slop, so small jitter still ends as a tap on
                // ACTION_UP.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger up lowers y and raises position, bringing later items to
                    // the centre; the result is clamped to the ends of a non-cyclic wheel.
                    position = clamp(position + (lastY - y));
                    invalidate();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity is in pixels per second, capped at the system maximum; it is
                    // negated for fling for the same reason the drag subtracts.
                    velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minimumFlingVelocity) {
                        fling(-velocity);
                    } else {
                        settle();
                    }
                } else {
                    // A tap turns the tapped row to the centre.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // Converts the tap's distance from the centre into whole rows: a tap 2.3 rows
                    // below gives 2, and the target is that many rows past the current one.
                    int rows = Math.round((event.getY() - centerY) / getItemHeight());
                    scrollToPosition(clamp(Math.round(position / getItemHeight() + rows) * getItemHeight()));
                    performClick();
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // An interrupted gesture still lands on the nearest whole row.
                settle();
                recycleTracker();
                return true;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private float clamp(float value) {
        return Math.max(minPosition(), Math.min(maxPosition(), value));
    }

    private void fling(float velocity) {
        int start = Math.round(position);
        // A cyclic wheel gets bounds that are large but well inside the int range.
        int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
        int max = cyclic ? Integer.MAX_VALUE / 2 : Math.round(maxPosition());
        scroller.fling(0, start, 0, Math.round(velocity), 0, 0, min, max);
        // Ends the fling on a whole row.
        float end = Math.round(scroller.getFinalY() / getItemHeight()) * getItemHeight();
        scroller.setFinalY(Math.round(clamp(end)));
        postInvalidateOnAnimation();
    }

    private void settle() {
        scrollToPosition(clamp(Math.round(position / getItemHeight()) * getItemHeight()));
    }

    private void scrollToPosition(float target) {
        int start = Math.round(position);
        int distance = Math.round(target) - start;
        // Already on the row, so no animation runs and computeScroll will not report; the
        // selection is reported here instead.
        if (distance == 0) {
            position = target;
            invalidate();
            notifySelected();
            return;
        }
        // A 200 ms animation; computeScroll moves position along it and reports when it ends.
        scroller.startScroll(0, start, 0, distance, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // position follows the Scroller each frame; the selection is reported only once the
            // scroll has finished.
            position = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                notifySelected();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void notifySelected() {
        // Keeps the scroll position small on a cyclic wheel.
        int count = getItemCount();
        if (count > 0 && cyclic) {
            // Folds position back to the matching row in the first round: -1200 with 10 rows of
            // 100px is index -12, which becomes item 8 and position 800.
            position = getCurrentItem() * getItemHeight();
        }
        int current = getCurrentItem();
        // Calls the listener only for a new index; lastReportedItem is updated either way.
        if (onItemSelectedListener != null && current != lastReportedItem) {
            lastReportedItem = current;
            onItemSelectedListener.onItemSelected(current);
        } else {
            lastReportedItem = current;
        }
    }
}
