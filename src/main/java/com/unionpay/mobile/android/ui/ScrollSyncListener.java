package com.unionpay.mobile.android.ui;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Wraps the window's own scroll listener. Calls are forwarded only while the anchor reference
 * still resolves.
 */
final class ScrollSyncListener implements ViewTreeObserver.OnScrollChangedListener {
	final PopupController owner;
	final Field field;
	final PopupWindow popupWindow;
	final ViewTreeObserver.OnScrollChangedListener listener;

	ScrollSyncListener(PopupController paramPopupController,
			Field paramField, PopupWindow paramPopupWindow,
			ViewTreeObserver.OnScrollChangedListener paramOnScrollChangedListener) {
		this.owner = paramPopupController;
		this.field = paramField;
		this.popupWindow = paramPopupWindow;
		this.listener = paramOnScrollChangedListener;
	}

	@Override
	public final void onScrollChanged() {
		try {
			WeakReference weakReference = (WeakReference) field
					.get(this.popupWindow);
			if ((weakReference != null)
					&& (weakReference.get() != null))
				listener.onScrollChanged();
		} catch (IllegalAccessException localIllegalAccessException) {
			localIllegalAccessException.printStackTrace();
		}
	}
}
