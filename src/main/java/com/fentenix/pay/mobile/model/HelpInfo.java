/*
 * Pairs a help title with its detail text; toString concatenates both with labels.
 */
package com.fentenix.pay.mobile.model;

public final class HelpInfo {
    public String detail;
    public String title;

    @Override
    public final String toString() {
        return "mHelpTitle" + this.title + "  mHelpDetail" + this.detail;
    }
}
