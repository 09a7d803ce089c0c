package com.fentenix.fastpay.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import com.fentenix.ui.util.UiUtils;

public final class ButtonDrawables {
	static ColorDrawable createTransparentBackground() {
		// #55000000 is ARGB: black at alpha 0x55, about 33% opaque (85/255).
		return new ColorDrawable(
				Color.parseColor("#55000000"));
	}

	public static StateListDrawable createInputButtonBackground(Activity paramActivity) {
        GradientDrawable localGradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        Color.parseColor("#e4edf4"),
                        Color.parseColor("#c1cad7")
                });
        // Shape 0 is GradientDrawable.RECTANGLE; the corner radius below rounds it.
        localGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        localGradientDrawable.setCornerRadius(UiUtils.dpToPx(5.0f, paramActivity));
        // Gray gradient when idle; the blue gradient replaces it while focused or pressed.
        return createStateListBackground(localGradientDrawable,
                createNormalButtonBackground(paramActivity));
    }

	// Focused or pressed states show the second drawable, all others the first.
	private static StateListDrawable createStateListBackground(Drawable paramDrawable1,
			Drawable paramDrawable2) {
		// Entries are matched in insertion order and the first fit wins, so the focused and
		// pressed sets must stay ahead of the enabled-only entry and the empty catch-all.
		StateListDrawable localStateListDrawable = new StateListDrawable();
		int[] arrayOfInt = new int[2];
        arrayOfInt[0] = android.R.attr.state_enabled;
        arrayOfInt[1] = android.R.attr.state_focused;
        localStateListDrawable.addState(arrayOfInt, paramDrawable2);
        int[] arrayOfInt2 = new int[2];
        arrayOfInt2[0] = android.R.attr.state_pressed;
        arrayOfInt2[1] = android.R.attr.state_enabled;
        localStateListDrawable.addState(arrayOfInt2, paramDrawable2);
        int[] arrayOfInt3 = new int[1];
        arrayOfInt3[0] = android.R.attr.state_focused;
        localStateListDrawable.addState(arrayOfInt3, paramDrawable2);
        int[] arrayOfInt4 = new int[1];
        arrayOfInt4[0] = android.R.attr.state_pressed;
        localStateListDrawable.addState(arrayOfInt4, paramDrawable2);
        int[] arrayOfInt5 = new int[1];
        arrayOfInt5[0] = android.R.attr.state_enabled;
        localStateListDrawable.addState(arrayOfInt5, paramDrawable1);
        int[] arrayOfInt6 = new int[0];
        // An empty state set matches any state, including disabled, so it must be last.
        localStateListDrawable.addState(arrayOfInt6, paramDrawable1);
		return localStateListDrawable;
	}

    /**
     * Same switching as the input background, but idles on a darker three-stop gray gradient.
     */
    public static StateListDrawable createPressedButtonBackground(Activity paramActivity) {
        GradientDrawable localGradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        Color.parseColor("#b5c6d6"),
                        Color.parseColor("#7b929d"),
                        Color.parseColor("#95a8b6")
                });
        localGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        localGradientDrawable.setCornerRadius(UiUtils.dpToPx(5.0f, paramActivity));
        return createStateListBackground(localGradientDrawable,
                createNormalButtonBackground(paramActivity));
    }

	/**
	 * Each call builds a new drawable, so no two state lists share one instance.
	 */
	private static Drawable createNormalButtonBackground(Activity paramActivity) {
		GradientDrawable localGradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        Color.parseColor("#5cace5"), Color.parseColor("#2881bc"),
                        Color.parseColor("#1473b1")
                });
		localGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        localGradientDrawable.setCornerRadius(UiUtils.dpToPx(5.0f, paramActivity));
		return localGradientDrawable;
	}
}
