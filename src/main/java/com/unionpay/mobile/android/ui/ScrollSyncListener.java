/*
 * Wraps a PopupWindow's original scroll listener. On each scroll it reads the window's anchor
 * field by reflection and forwards the event only while that weak reference still holds a view. An
 * access failure is printed and the event dropped.
 */
package com.unionpay.mobile.android.ui;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

final class ScrollSyncListener implements ViewTreeObserver.OnScrollChangedListener {
	final PopupController owner;
	final Field field;
	final PopupWindow popupWindow;
	final ViewTreeObserver.OnScrollChangedListener listener;

	ScrollSyncListener(PopupController owner,
			Field anchorField, PopupWindow popupWindow,
			ViewTreeObserver.OnScrollChangedListener listener) {
		this.owner = owner;
		this.field = anchorField;
		this.popupWindow = popupWindow;
		this.listener = listener;
	}

	@Override
	public final void onScrollChanged() {
		try {
			WeakReference weakReference = (WeakReference) field
					.get(this.popupWindow);
			if ((weakReference != null)
					&& (weakReference.get() != null))
				listener.onScrollChanged();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
