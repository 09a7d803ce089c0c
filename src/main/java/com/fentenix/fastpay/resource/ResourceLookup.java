/*
 * Looks up Android resource IDs and values by name at run time instead of through generated
 * constants. Each public method fixes a resource type and passes it to one shared resolver, which
 * searches the application's package name. The string helpers first resolve the ID and then read
 * the value.
 */
package com.fentenix.fastpay.resource;

import android.content.Context;

public final class ResourceLookup {

    /**
     * Null or blank arguments fail early with NullPointerException. A name that is not found is
     * not an error here, because getIdentifier returns 0 for it.
     */
    private static int getResourceId(Context context, String type, String attrName) {
        if (context == null) {
            throw new NullPointerException("the context is null");
        } else if (type == null || type.trim().length() == 0) {
            throw new NullPointerException("the type is null or empty");
        } else if (attrName == null || attrName.trim().length() == 0) {
            throw new NullPointerException("the attrNme is null or empty");
        } else {
            // The application context's package is used, so the lookup does not depend on the
            // package of the context passed in.
            return context.getResources().getIdentifier(attrName, type,
                    context.getApplicationContext().getPackageName());
        }
    }

    public static int getArrayId(Context context, String attrName) {
        return getResourceId(context, "array", attrName);
    }

    public static int getDrawableId(Context context, String attrName) {
        return getResourceId(context, "drawable", attrName);
    }

    public static int getStyleId(Context context, String attrName) {
        return getResourceId(context, "style", attrName);
    }

    public static int getLayoutId(Context context, String attrName) {
        return getResourceId(context, "layout", attrName);
    }

    public static int getStringId(Context context, String attrName) {
        return getResourceId(context, "string", attrName);
    }

    /**
     * Resolves view IDs of type "id", as used with findViewById.
     */
    public static int getId(Context context, String id) {
        return getResourceId(context, "id", id);
    }

    public static String getString(Context context, String attrName) {
        // If the name is not found, the ID is 0 and getString throws Resources.NotFoundException.
        return context.getResources().getString(getStringId(context, attrName));
    }

    public static String[] getStringArray(Context context, String attrName) {
        // The name must refer to an "array" resource, and a missing one fails the same way as in
        // getString.
        return context.getResources().getStringArray(getArrayId(context, attrName));
    }
}
