package com.fentenix.ui.widget;

/** A pay screen that refreshes itself when it is on top again (ItemView.callListener). */
public interface PayHubListener {
	void refresh();
}
