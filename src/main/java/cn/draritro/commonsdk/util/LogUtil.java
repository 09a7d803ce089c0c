/*
 * Debug-level logging under the shared tag commonsdk, or under a tag the caller supplies.
 */
package cn.draritro.commonsdk.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "commonsdk";

    /** msg may be null. */
    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
