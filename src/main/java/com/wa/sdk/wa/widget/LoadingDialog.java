/*
 * Builds a progress dialog in code: a spinner and a padded message side by side in a horizontal
 * LinearLayout. The static helper sets cancel behaviour, can hide the navigation bar through
 * BaseActivity.hideNavaBar, shows the dialog and returns it so the caller can dismiss it later.
 */
package com.wa.sdk.wa.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wa.sdk.wa.base.BaseActivity;

/**
 * A dialog with a spinner and a message, built in code.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, @Nullable CharSequence message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The padding is 16dp converted to pixels; at density 2.0 that gives 32 px on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        text.setText(message);
        layout.addView(text);
        setContentView(layout);
    }

    public static LoadingDialog showLoadingDialog(Context context, @Nullable CharSequence message, boolean isNeedCancel,
                                                  boolean isShowHomeKey, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context, message);
        // One flag controls both back-key and outside-touch cancelling, and either kind of cancel
        // reaches cancelListener.
        dialog.setCancelable(isNeedCancel);
        dialog.setCanceledOnTouchOutside(isNeedCancel);
        dialog.setOnCancelListener(cancelListener);
        if (!isShowHomeKey) {
            BaseActivity.hideNavaBar(dialog.getWindow());
        }
        dialog.show();
        return dialog;
    }
}
