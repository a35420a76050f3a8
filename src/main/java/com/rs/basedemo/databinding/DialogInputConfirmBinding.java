/*
 * Gives typed access to an input-confirm dialog layout: a text input, a title and two action
 * texts. The inflate overloads build the tree and hand the root to bind. bind resolves each child
 * by id in order and either returns a fully filled binding or throws, naming the first id it could
 * not find.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;

/**
 * Fields are final and public, so callers read the input text and set listeners straight from the
 * binding.
 */
public final class DialogInputConfirmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Cast to EditText in bind, so the view under et_info_input must be an editable text view.
     */
    @NonNull
    public final EditText etInfoInput;

    @NonNull
    public final TextView tvDialogActionLeft;

    @NonNull
    public final TextView tvDialogActionRight;

    @NonNull
    public final TextView tvDialogTitle;

    private DialogInputConfirmBinding(@NonNull LinearLayout rootView, @NonNull EditText etInfoInput,
            @NonNull TextView tvDialogActionLeft, @NonNull TextView tvDialogActionRight,
            @NonNull TextView tvDialogTitle) {
        this.rootView = rootView;
        this.etInfoInput = etInfoInput;
        this.tvDialogActionLeft = tvDialogActionLeft;
        this.tvDialogActionRight = tvDialogActionRight;
        this.tvDialogTitle = tvDialogTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInputConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true; inflation itself never attaches, so
     * addView is the only place the root joins parent.
     */
    @NonNull
    public static DialogInputConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_input_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Any root from this layout works, but it must be a LinearLayout, since the constructor call
     * casts it.
     */
    @NonNull
    public static DialogInputConfirmBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            // Checks run in the order written and stop at the first null. Example: if
            // et_info_input is missing, the later ids are never looked up and the error names
            // et_info_input.
            id = R.id.et_info_input;
            EditText etInfoInput = rootView.findViewById(id);
            if (etInfoInput == null) {
                break missingId;
            }

            id = R.id.tv_dialog_action_left;
            TextView tvDialogActionLeft = rootView.findViewById(id);
            if (tvDialogActionLeft == null) {
                break missingId;
            }

            id = R.id.tv_dialog_action_right;
            TextView tvDialogActionRight = rootView.findViewById(id);
            if (tvDialogActionRight == null) {
                break missingId;
            }

            id = R.id.tv_dialog_title;
            TextView tvDialogTitle = rootView.findViewById(id);
            if (tvDialogTitle == null) {
                break missingId;
            }

            // Reached only when all four lookups found their views.
            return new DialogInputConfirmBinding((LinearLayout) rootView, etInfoInput,
                    tvDialogActionLeft, tvDialogActionRight, tvDialogTitle);
        }
        // Runs only after a break, with id fixed at the failing lookup, and turns it into the full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
