package com.fentenix.ui.widget;

/** A step to run once the user has confirmed (PayProcessStarter starts the order). */
public interface ActionCallback {
	void execute();
}
