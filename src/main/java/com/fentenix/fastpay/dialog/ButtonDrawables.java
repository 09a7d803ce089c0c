/*
 * Builds the rounded, top-to-bottom gradient backgrounds for the input dialog's keys. Each public
 * builder makes its own resting gradient and pairs it, through a state list, with the gradient
 * from createNormalButtonBackground, so a key switches look while it is focused or pressed. Every
 * gradient gets the same 5 dp corner radius, converted through the given activity.
 */
package com.fentenix.fastpay.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import com.fentenix.ui.util.UiUtils;

public final class ButtonDrawables {
	/**
	 * Returns a new single-color drawable on each call, so callers never share one instance.
	 */
	static ColorDrawable createTransparentBackground() {
		return new ColorDrawable(
				Color.parseColor("#55000000"));
	}

	public static StateListDrawable createInputButtonBackground(Activity activity) {
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        Color.parseColor("#e4edf4"),
                        Color.parseColor("#c1cad7")
                });
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(UiUtils.dpToPx(5.0f, activity));
        // This gradient is the resting look; the one from createNormalButtonBackground appears
        // when the key is focused or pressed.
        return createStateListBackground(drawable,
                createNormalButtonBackground(activity));
    }

	// Focused or pressed states show the second drawable, all others the first.
	private static StateListDrawable createStateListBackground(Drawable normal,
			Drawable highlighted) {
		// StateListDrawable uses the first entry whose states all match, so the highlighted
		// entries come first and the empty set, which matches anything, must stay last. For
		// example, a pressed, enabled key that is not focused skips enabledFocused and matches
		// pressedEnabled, showing highlighted. An enabled idle key falls through to enabledOnly
		// and shows normal.
		StateListDrawable states = new StateListDrawable();
		int[] enabledFocused = new int[2];
        enabledFocused[0] = android.R.attr.state_enabled;
        enabledFocused[1] = android.R.attr.state_focused;
        states.addState(enabledFocused, highlighted);
        int[] pressedEnabled = new int[2];
        pressedEnabled[0] = android.R.attr.state_pressed;
        pressedEnabled[1] = android.R.attr.state_enabled;
        states.addState(pressedEnabled, highlighted);
        int[] focusedOnly = new int[1];
        focusedOnly[0] = android.R.attr.state_focused;
        states.addState(focusedOnly, highlighted);
        int[] pressedOnly = new int[1];
        pressedOnly[0] = android.R.attr.state_pressed;
        states.addState(pressedOnly, highlighted);
        int[] enabledOnly = new int[1];
        enabledOnly[0] = android.R.attr.state_enabled;
        states.addState(enabledOnly, normal);
        int[] anyState = new int[0];
        states.addState(anyState, normal);
		return states;
	}

    /**
     * Same shape, radius and state wiring as createInputButtonBackground, but its resting look is
     * a three-stop gradient.
     */
    public static StateListDrawable createPressedButtonBackground(Activity activity) {
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        Color.parseColor("#b5c6d6"),
                        Color.parseColor("#7b929d"),
                        Color.parseColor("#95a8b6")
                });
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(UiUtils.dpToPx(5.0f, activity));
        return createStateListBackground(drawable,
                createNormalButtonBackground(activity));
    }

	/**
	 * Creates a new drawable per call, so each state list holds its own instance rather than
	 * sharing one.
	 */
	private static Drawable createNormalButtonBackground(Activity activity) {
		GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        Color.parseColor("#5cace5"), Color.parseColor("#2881bc"),
                        Color.parseColor("#1473b1")
                });
		drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(UiUtils.dpToPx(5.0f, activity));
		return drawable;
	}
}
