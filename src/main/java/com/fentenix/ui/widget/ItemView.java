/*
 * Pairs a view with optional text, a type code and a listener. Type stays -1 unless both a view
 * and text are given, which sets it to 1. callListener calls refresh only when a listener is set.
 */
package com.fentenix.ui.widget;

import android.view.View;

public final class ItemView {
	public int type = -1;
	public View view;
	public String text;
	private PayHubListener listener = null;

	public ItemView() {
		super();
	}

	public ItemView(View view) {
		super();
		this.view = view;
	}

	public ItemView(View view, String text) {
		super();
		this.view = view;
		this.text = text;
		type = 1;
	}

	public final void setListener(PayHubListener listener) {
		this.listener = listener;
	}

	public final void callListener() {
		if (null != listener) {
			listener.refresh();
		}
	}
}
