package com.ky.com.usdk.tool;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One loading dialog at a time; showing a new one closes the old one.
 */
public class DialogUtil {
    private static ProgressDialog dialog;

    public static void showDialog(Activity activity, String msg) {
        dismissDialog();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
