/*
 * Represents one tab of a bottom bar: a frame holding an icon, a label and a badge, plus a stored
 * position. Selecting the tab recolours the icon and label, and the badge text can be read back as
 * an unread count.
 */
package com.rs.basedemo.view.bottom;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jxbpxh.edu.R;

public class BottomBarTab extends FrameLayout {

    private int tabPosition;
    private Context context;
    private TextView label;
    private ImageView icon;
    private TextView badgeView;

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getUnreadCount() {
        // Turns the badge text back into a number. Empty text gives 0, the capped text "99+" gives
        // 99, a number such as "7" gives 7, and any text that fails to parse gives 0.
        if (TextUtils.isEmpty(badgeView.getText())) {
            return 0;
        } else if (badgeView.getText().toString().equals("99+")) {
            return 99;
        } else {
            try {
                return Integer.valueOf(badgeView.getText().toString());
            } catch (Exception ignored) {
                return 0;
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Both the icon's colour filter and the label's text colour come from the same colour
        // resource, either the selected one or the unselected one.
        if (selected) {
            icon.setColorFilter(ContextCompat.getColor(context, R.color.tab_select));
            label.setTextColor(ContextCompat.getColor(context, R.color.tab_select));
        } else {
            icon.setColorFilter(ContextCompat.getColor(context, R.color.tab_unselect));
            label.setTextColor(ContextCompat.getColor(context, R.color.tab_unselect));
        }
    }

    protected BottomBarTab() {
        super(null);
    }
}
