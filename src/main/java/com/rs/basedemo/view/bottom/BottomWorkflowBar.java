/*
 * Lays out a horizontal, rounded, outlined bar of workflow tabs separated by thin vertical
 * dividers. The bar stays hidden until it holds at least one tab. Each call to setTabBar rebuilds
 * the whole bar, and a listener is kept for tab clicks.
 */
package com.rs.basedemo.view.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.jxbpxh.edu.R;
import com.rs.basedemo.util.DensityUtils;
import com.rs.basedemo.view.round.RoundLinearLayout;

import java.util.Map;

public class BottomWorkflowBar extends RoundLinearLayout {

    /**
     * Tabs keyed by string. The map is cleared together with the child views so that it stays in
     * step with the layout.
     */
    private Map<String, WorkflowTab> tabs = new ArrayMap<>();
    private OnTabClickListener tabClickListener;

    public BottomWorkflowBar(@NonNull Context context) {
        this(context, null);
    }

    public BottomWorkflowBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Outlines the bar in the same colour as the dividers, with a stroke width of 1.
        getDelegate().setStrokeColor(context.getResources().getColor(R.color.color_e5e5e5));
        getDelegate().setStrokeWidth(1);
        setOrientation(HORIZONTAL);
        setVisibility(View.GONE);
    }

    public void setTabBar(WorkflowTab... workflowTabs) {
        removeAllViews();
        tabs.clear();
        int i = 0;
        for (WorkflowTab showTab : workflowTabs) {
            addTab(showTab, true);
            // A divider follows every tab except the last, so n tabs get n - 1 dividers. Three
            // tabs give tab, divider, tab, divider, tab.
            if (i != workflowTabs.length - 1) {
                addDivider(true);
            }
            i++;
        }

        setVisibility(tabs.size() > 0 ? View.VISIBLE : View.GONE);
    }

    protected void addTab(WorkflowTab tab, boolean isAdd) {
        throw null;
    }

    protected void addDivider(boolean isAdd) {
        // Each divider is 1dp wide and spans the bar's height less a 14dp margin at top and
        // bottom. When isAdd is true it is appended at the end; otherwise it is inserted at index
        // 0, before the existing children.
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.color_e5e5e5));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 1.0F), LinearLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = params.bottomMargin = DensityUtils.dp2px(getContext(), 14.0F);
        if (isAdd) {
            addView(divider, params);
        } else {
            addView(divider, 0, params);
        }
    }

    public void setOnClickTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public interface OnTabClickListener {
    }

    public static class WorkflowTab {
    }
}
