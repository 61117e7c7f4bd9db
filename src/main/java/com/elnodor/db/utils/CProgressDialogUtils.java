/*
 * Keeps one app-wide ProgressDialog in a static field and shows it for a given Activity. It reuses
 * the dialog when that Activity already owns it and replaces it when another Activity asks. The
 * short overloads fill in the default message and make the dialog cancelable only when a cancel
 * listener is passed. The cancel methods close the dialog through cancel, which fires its cancel
 * listener, and clear the field so the next show builds a fresh dialog.
 */
package com.elnodor.db.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class CProgressDialogUtils {
    private static final String TAG = CProgressDialogUtils.class.getSimpleName();
    private static ProgressDialog sCircleProgressDialog;

    //避免new该类，强制私有化构造方法，使其不可实例化
    private CProgressDialogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showProgressDialog(Activity context) {
        showProgressDialog(context, "加载中", false, null);
    }

    /**
     * 点击取消的回调
     */
    public static void showProgressDialog(Activity context, DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(context, "加载中", true, cancelListener);
    }

    public static void showProgressDialog(Activity context, String title) {
        showProgressDialog(context, title, false, null);
    }

    public static void showProgressDialog(final Activity context, String title, final DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(context, title, true, cancelListener);
    }

    /**
     * @param context        上下文
     * @param title          进度对话框的提示文字
     * @param cancelable  是否允许取消进度对话框
     * @param cancelListener 点击取消的回调
     */
    public static void showProgressDialog(final Activity context, String title, boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        // A null or finishing Activity gets no dialog and leaves any current one untouched.
        if (null == context || context.isFinishing()) {
            return;
        }

        if (sCircleProgressDialog == null) {
            sCircleProgressDialog = new ProgressDialog(context);
            sCircleProgressDialog.setMessage(title);
            sCircleProgressDialog.setOwnerActivity(context);
            sCircleProgressDialog.setOnCancelListener(cancelListener);
            sCircleProgressDialog.setCancelable(cancelable);
        } else if (context.equals(sCircleProgressDialog.getOwnerActivity())) {
            sCircleProgressDialog.setMessage(title);
            sCircleProgressDialog.setCancelable(cancelable);
            sCircleProgressDialog.setOnCancelListener(cancelListener);
        } else {
            // Another owner: the old dialog is cancelled, firing its listener, before a new one is
            // built for this Activity.
            cancelProgressDialog();
            sCircleProgressDialog = new ProgressDialog(context);
            sCircleProgressDialog.setMessage(title);
            sCircleProgressDialog.setCancelable(cancelable);
            sCircleProgressDialog.setOwnerActivity(context);
            sCircleProgressDialog.setOnCancelListener(cancelListener);
        }
        // A dialog already on screen is not shown again after its settings change.
        if (!sCircleProgressDialog.isShowing()) {
            sCircleProgressDialog.show();
        }
    }

    public static void cancelProgressDialog(Activity context) {
        // Compares the owner by reference, so a call from another Activity leaves the dialog
        // alone.
        if (sCircleProgressDialog != null && sCircleProgressDialog.getOwnerActivity() == context) {
            if (sCircleProgressDialog.isShowing()) {
                sCircleProgressDialog.cancel();
            }
            sCircleProgressDialog = null;
        }
    }

    public static void cancelProgressDialog() {
        if (sCircleProgressDialog != null) {
            if (sCircleProgressDialog.isShowing()) {
                sCircleProgressDialog.cancel();
            }
            sCircleProgressDialog = null;
        }
    }
}
