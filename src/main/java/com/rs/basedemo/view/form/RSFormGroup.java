/*
 * Vertical container of RSForm rows, which may sit at any depth inside it. Forms are found by
 * their formTag; checkAllForms runs isValid on each visible required form and stops at the first
 * failure; setAllEnable turns every form, with all of its inner widgets, read-only or editable;
 * setOnFormClickListener reports taps on forms that have no click handling of their own.
 */
package com.rs.basedemo.view.form;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RSFormGroup extends LinearLayout {
    private OnFormClickListener formClickListener;

    public interface OnFormClickListener {
        void onFormClick(String formTag, RSForm form, View view);
    }

    public RSFormGroup(Context context) {
        this(context, null);
    }

    public RSFormGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Every RSForm below this group, in layout order.
     */
    public List<RSForm> getForms() {
        List<RSForm> forms = new ArrayList<>();
        collectForms(this, forms);
        return forms;
    }

    private static void collectForms(ViewGroup parent, List<RSForm> forms) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RSForm) {
                forms.add((RSForm) child);
            } else if (child instanceof ViewGroup) {
                collectForms((ViewGroup) child, forms);
            }
        }
    }

    /**
     * The first form whose formTag equals tag, or null.
     */
    public RSForm findFormByTag(String tag) {
        for (RSForm form : getForms()) {
            if (TextUtils.equals(tag, form.getFormTag())) {
                return form;
            }
        }
        return null;
    }

    public RSForm findForm(String tag) {
        return findFormByTag(tag);
    }

    /**
     * Forms that already handle their own clicks (date pickers, check rows) keep their handler.
     */
    public void setOnFormClickListener(OnFormClickListener listener) {
        formClickListener = listener;
        for (RSForm form : getForms()) {
            if (!form.hasOnClickListeners()) {
                form.setOnClickListener(this::onFormClicked);
            }
        }
    }

    private void onFormClicked(View view) {
        if (formClickListener != null) {
            RSForm form = (RSForm) view;
            formClickListener.onFormClick(form.getFormTag(), form, view);
        }
    }

    /**
     * Checks the required forms that are shown; isValid tells the user what is missing.
     */
    public boolean checkAllForms() {
        for (RSForm form : getForms()) {
            if (form.must && form.getVisibility() == VISIBLE && !form.isValid()) {
                return false;
            }
        }
        return true;
    }

    public void setAllEnable(boolean enable) {
        for (RSForm form : getForms()) {
            setEnabledDeep(form, enable);
        }
    }

    private static void setEnabledDeep(View view, boolean enable) {
        view.setEnabled(enable);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledDeep(group.getChildAt(i), enable);
            }
        }
    }
}
