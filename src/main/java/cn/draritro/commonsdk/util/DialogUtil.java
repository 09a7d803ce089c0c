/*
 * Gives callers one call for an open-ended progress spinner that the user can dismiss, with their
 * listener told on cancel.
 */
package cn.draritro.commonsdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class DialogUtil {
    /** Shows a cancelable progress dialog with an open-ended spinner. */
    public static Dialog showProgressDialog(Activity activity, String title, String msg,
                                            DialogInterface.OnCancelListener cancelListener) {
        // The two trues are indeterminate and cancelable. The caller keeps the returned dialog so
        // it can dismiss it when the work ends.
        return ProgressDialog.show(activity, title, msg, true, true, cancelListener);
    }
}
