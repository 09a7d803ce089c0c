/*
 * Every getter goes through one private lookup that asks for a name under a fixed resource type.
 * Each getX and getXId pair returns the same id, so callers may use either.
 */
package com.fentenix.ui.util;

import android.content.Context;

/**
 * The pay screens' resources by name: the ids of this app's resources (getIdentifier in the application's
 * package), 0 for a name that is not there.
 */
public final class ResourceUtil {
	private static int getIdentifier(Context context, String name, String type) {
		// The package name comes from the application context, so any Context of this app resolves
		// names against the same package.
		return context.getResources().getIdentifier(name, type, context.getApplicationContext().getPackageName());
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getIdId(Context context, String name) {
		return getId(context, name);
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getLayout(Context context, String name) {
		return getLayoutId(context, name);
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static String getString(Context context, String name) {
		// A missing name gives id 0, and getString with 0 throws Resources.NotFoundException
		// instead of returning null.
		return context.getString(getStringId(context, name));
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getDrawable(Context context, String name) {
		return getDrawableId(context, name);
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getStyle(Context context, String name) {
		return getStyleId(context, name);
	}

	public static int getColorId(Context context, String name) {
		return getIdentifier(context, name, "color");
	}

	public static int getDimenId(Context context, String name) {
		return getIdentifier(context, name, "dimen");
	}
}
