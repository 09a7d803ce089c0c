package com.unionpay.mobile.android.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import com.unionpay.mobile.android.global.Dimens;

/**
 * Builds the plug-in's shapes in code. A corner mask has one bit per corner: 1 top left, 2 top
 * right, 4 bottom right, 8 bottom left; so 3 rounds the top, 12 the bottom and 15 all four.
 */
public final class DrawableUtils {

    private static final int NORMAL_COLOR = 0xfff3f9fd;

    private static final int PRESSED_COLOR = 0xff3f9fdf;

    private static final int BORDER_COLOR = 0xffb0c4d4;

    /**
     * One drawable for four states: pressed, selected, disabled and the normal one. A null part
     * leaves its state to the normal drawable.
     */
    public static Drawable combineDrawables(Drawable normal, Drawable pressed,
            Drawable selected, Drawable disabled) {
        StateListDrawable states = new StateListDrawable();
        if (pressed != null) {
            states.addState(new int[] { android.R.attr.state_pressed }, pressed);
        }
        if (selected != null) {
            states.addState(new int[] { android.R.attr.state_selected }, selected);
        }
        if (disabled != null) {
            states.addState(new int[] { -android.R.attr.state_enabled }, disabled);
        }
        if (normal != null) {
            states.addState(new int[0], normal);
        }
        return states;
    }

    /**
     * A top-to-bottom gradient through the given colours (at the given positions from 0 to 1, where
     * the platform takes them), with a border and the four corner radii clockwise from the top left.
     */
    public static Drawable createGradientDrawable(int borderColor, int[] colors,
            float[] positions, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        if (positions != null && Build.VERSION.SDK_INT >= 29) {
            gradient.setColors(colors, positions);
        }
        gradient.setStroke(Dimens.borderWidth, borderColor);
        gradient.setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft });
        return gradient;
    }

    public static Drawable createRoundRectDrawable(int borderColor, int fillColor, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        shape.setStroke(Dimens.borderWidth, borderColor);
        shape.setCornerRadius(radius);
        return shape;
    }

    /** The background of a list's only row, rounded all round: light when normal, blue when not. */
    public static Drawable roundedCorners(boolean normal) {
        return roundedBackground(normal ? NORMAL_COLOR : PRESSED_COLOR, 15);
    }

    /** A bordered shape in one colour, rounded at the corners that the mask names. */
    public static Drawable roundedBackground(int color, int cornerMask) {
        float[] radii = new float[8];
        for (int corner = 0; corner < 4; corner++) {
            if ((cornerMask & (1 << corner)) != 0) {
                radii[2 * corner] = Dimens.marginSmall;
                radii[2 * corner + 1] = Dimens.marginSmall;
            }
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setStroke(Dimens.borderWidth, BORDER_COLOR);
        shape.setCornerRadii(radii);
        return shape;
    }

    /** Shows the pressed drawable while pressed or selected (the chosen row), the normal one else. */
    public static Drawable combine(Drawable normal, Drawable pressed) {
        return combineDrawables(normal, pressed, pressed, null);
    }

    private DrawableUtils() {
    }

}
