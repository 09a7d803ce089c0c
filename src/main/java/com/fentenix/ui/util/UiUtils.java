/*
 * Static helpers for converting by display density and for hiding the soft keyboard.
 */
package com.fentenix.ui.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

public final class UiUtils {
	public static int dpToPx(float dp, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		Logger.log(dp + " scale:" + scale);
		// Adding 0.5 before the int cast rounds positive values to the nearest integer: 10 at
		// density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dp * scale + 0.5f);
	}

	public static void hideKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The context must be an Activity, or this cast throws ClassCastException. Nothing happens
		// when no view has focus or the focused view has no window token.
		Activity act = (Activity) context;
		View view = act.getCurrentFocus();
		if (view != null) {
			IBinder binder = view.getWindowToken();
			if (imm != null && binder != null)
				imm.hideSoftInputFromWindow(binder, 0);
		}
	}
}
