/*
 * TextView that folds long text to trimLines lines, ending in an ellipsis, and unfolds or folds
 * it again on each tap; text that fits in trimLines lines is shown whole and taps do nothing.
 * With monitor on, every new text folds again; otherwise a new text keeps the current state.
 */
package com.rs.basedemo.view.text;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ReadMoreTextView extends AppCompatTextView {
    private int trimLines = 4;
    private boolean monitor;
    private boolean expanded;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        applyState();
        setOnClickListener(v -> toggle());
    }

    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
        applyState();
    }

    public void setMonitor(boolean monitor) {
        this.monitor = monitor;
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void toggle() {
        // Only text cut at trimLines lines (its last shown line ends in an ellipsis) can be
        // unfolded.
        Layout layout = getLayout();
        boolean folded = layout != null && layout.getLineCount() > 0
                && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
        if (expanded || folded) {
            expanded = !expanded;
            applyState();
        }
    }

    private void applyState() {
        setMaxLines(expanded ? Integer.MAX_VALUE : trimLines);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (monitor && expanded) {
            expanded = false;
            applyState();
        }
    }
}
