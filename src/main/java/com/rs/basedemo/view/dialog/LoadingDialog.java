/*
 * Wraps a lazily built BaseDialog that shows a message on a loading layout. The dialog is created
 * on the first show call from the stored context and message, and is reused afterwards. setMessage
 * updates the stored text and, once the dialog exists, the visible view. dismissDelayed defers the
 * dismissal when the dialog has been up for under 50 ms.
 */
package com.rs.basedemo.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jxbpxh.edu.R;

public class LoadingDialog {
    private Context context;
    private boolean cancelable = true;
    private BaseDialog dialog;
    private View view;
    private TextView messageView;
    private String message;
    /**
     * Time of the latest show call in milliseconds, read by dismissDelayed.
     */
    private long startTime;

    public LoadingDialog(Context context) {
        this(context, "加载中...");
    }

    private void createDialog() {
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_text_loading, null);
        messageView = view.findViewById(R.id.tv_dialog_loading);
        messageView.setText(message);
        // Not full width. Outside touches never cancel it, and the back-press cancel is turned off
        // only when cancelable is false.
        dialog = new BaseDialog.BaseDialogBuilder(context)
                .setGravity(Gravity.CENTER)
                .setTheme(R.style.loading_dialog_style)
                .setFullWidth(false)
                .setContentView(view)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        if (!cancelable) {
            dialog.setCancelable(false);
        }
    }

    private void dismissDialog() {
        dialog.dismiss();
    }

    public LoadingDialog(Context context, String message) {
        this.context = context;
        // An empty or null message falls back to the default loading text.
        this.message = TextUtils.isEmpty(message) ? "加载中..." : message;
    }

    public void setProgress(float percent) {
    }

    public void setMessage(final String message) {
        // Stored so that a dialog created later still uses it; the view only exists after the
        // first show.
        this.message = message;
        if (dialog != null) {
            messageView.setText(message);
        }
    }

    public void show() {
        if (dialog == null) {
            createDialog();
        }
        startTime = System.currentTimeMillis();
        if (context != null && dialog != null) {
            if (!dialog.isShowing())
                dialog.show();
        }
    }

    public void showLoading() {
        show();
    }

    public void showWithMessage(String message) {
        // show runs first so the view exists, and the message is then applied to it.
        show();
        setMessage(message);
    }

    public void dismissDelayed() {
        if (dialog != null && dialog.isShowing()) {
            // Example: a dismissal 30 ms after show gives a delta of 30, which is under 50, so the
            // dismissal is posted 100 ms later on the message view. At 50 ms or more it happens at
            // once.
            long delta = System.currentTimeMillis() - startTime;
            if (messageView != null && delta < 50) {
                messageView.postDelayed(() -> dismissDialog(), 100);
            } else {
                dialog.dismiss();
            }
        }
    }
}
