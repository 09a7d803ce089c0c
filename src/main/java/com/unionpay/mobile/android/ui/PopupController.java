/*
 * Wraps a PopupWindow whose content comes from a ViewProvider, spanning the full width with a
 * height of twice the sum of a tiny margin and the given size. Before Ice Cream Sandwich, it uses
 * reflection to swap the window's private scroll listener for a ScrollSyncListener. That listener
 * forwards scroll changes only while the anchor reference is live. showBelow anchors the window
 * under a view, and dismiss closes it.
 */
package com.unionpay.mobile.android.ui;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

import com.unionpay.mobile.android.global.Dimens;

public final class PopupController {
	/**
	 * The provider's getView runs here, so its owner fields must already be set. A null provider
	 * leaves no window, and showBelow and dismiss need one.
	 */
	public PopupController(int paramInt, ViewProvider paramViewProvider) {
		if (paramViewProvider != null) {
			View localView = paramViewProvider.getView();

			// If marginTiny were 5 and paramInt 20, the window height would be 2 * (5 + 20) = 50
			// pixels.
			this.popupWindow = new PopupWindow(localView, ViewGroup.LayoutParams.MATCH_PARENT,
					2 * (Dimens.marginTiny + paramInt));

			this.popupWindow.setOnDismissListener(new DismissLogger(this));
			this.popupWindow
					.setAnimationStyle(android.R.anim.accelerate_decelerate_interpolator);
			// older platforms: only forward scroll changes while the anchor is still alive
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				try {
					Class localClass = PopupWindow.class;
					Field localField1 = localClass
							.getDeclaredField("mAnchor");
					localField1.setAccessible(true);
					Field localField2 = localClass
							.getDeclaredField("mOnScrollChangedListener");
					localField2.setAccessible(true);
					// The window's existing listener is captured before replacement so the wrapper
					// can delegate to it.
					ViewTreeObserver.OnScrollChangedListener localOnScrollChangedListener = (ViewTreeObserver.OnScrollChangedListener) localField2.get(this.popupWindow);
					localField2.set(this.popupWindow,new ScrollSyncListener(this,localField1,this.popupWindow, localOnScrollChangedListener));
				} catch (Exception localException) {
					localException.printStackTrace();
				}
			}
		}
	}

	/**
	 * Stays null when no provider was given.
	 */
	private PopupWindow popupWindow = null;

	public final PopupWindow getPopupWindow() {
		return this.popupWindow;
	}

	public final void showBelow(View paramView) {
		this.popupWindow.showAsDropDown(paramView, 0, 0);
	}

	public final void dismiss() {
		this.popupWindow.dismiss();
	}

	public static abstract interface ViewProvider {
		public abstract View getView();
	}
}
