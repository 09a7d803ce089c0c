/*
 * Shows the given text as a short-duration toast in the given context.
 */
package cn.draritro.commonsdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /** Call on the UI thread. */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
