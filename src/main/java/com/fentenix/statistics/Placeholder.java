/*
 * Provides a single shared instance, created once at class initialisation.
 */
package com.fentenix.statistics;

public final class Placeholder {
    public static final Placeholder INSTANCE;

    static {
        INSTANCE = new Placeholder();
    }
}
