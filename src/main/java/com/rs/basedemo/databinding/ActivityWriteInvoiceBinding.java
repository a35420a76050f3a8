/*
 * Gives typed access to the invoice form layout: a form group, a title bar and a confirm text. The
 * inflate overloads build the tree and pass its root to bind, which looks up the three children by
 * id in order. bind either returns a binding with all three set or throws, naming the first id it
 * did not find.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.form.RSFormGroup;
import com.rs.basedemo.view.titlebar.CommTitleBar;

/**
 * All three view fields are final and set once, so a binding stays tied to the tree it was built
 * from.
 */
public final class ActivityWriteInvoiceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RSFormGroup rsFormGroup;

    @NonNull
    public final CommTitleBar titleBar;

    @NonNull
    public final TextView tvYes;

    private ActivityWriteInvoiceBinding(@NonNull LinearLayout rootView,
            @NonNull RSFormGroup rsFormGroup, @NonNull CommTitleBar titleBar,
            @NonNull TextView tvYes) {
        this.rootView = rootView;
        this.rsFormGroup = rsFormGroup;
        this.titleBar = titleBar;
        this.tvYes = tvYes;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWriteInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null; passing parent with false only gives
     * the root matching layout parameters, and the explicit addView does the attaching.
     */
    @NonNull
    public static ActivityWriteInvoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_write_invoice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWriteInvoiceBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            // Lookups stop at the first null. For example, if rsFormGroup is found but titleBar is
            // not, id keeps R.id.titleBar for the error below.
            id = R.id.rsFormGroup;
            RSFormGroup rsFormGroup = rootView.findViewById(id);
            if (rsFormGroup == null) {
                break missingId;
            }

            id = R.id.titleBar;
            CommTitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_yes;
            TextView tvYes = rootView.findViewById(id);
            if (tvYes == null) {
                break missingId;
            }

            // rootView must be a LinearLayout; any other root type throws ClassCastException here
            // even when all three children exist.
            return new ActivityWriteInvoiceBinding((LinearLayout) rootView, rsFormGroup, titleBar,
                    tvYes);
        }
        // Reached only by a break, so id is always the id that failed, and the message carries its
        // full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
