/*
 * Shows a one-line tip below a view, with a close button on the right. The constructor makes the
 * button twice the measured text height and builds a PopupController, whose ViewSupplier creates
 * the layout during construction and stores the text view here. show then replaces the text and
 * anchors the popup.
 */
package com.unionpay.mobile.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

public final class TipPopup{
	Context context = null;

	PopupController popup = null;

	TextView textView = null;

	int closeButtonSize = 0;

	public TipPopup(Context context, String text) {
		this.context = context;
		// A text 18 pixels tall gives a 36-pixel square button, and null text gives 0.
		this.closeButtonSize = (measureTextHeight(text) * 2);

		TextPaint paint = createTextView().getPaint();
		if ((paint != null) && (text != null)) {
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			bounds.width();
		}

		this.popup = new PopupController(measureTextHeight(text),
				new ViewSupplier(this));
	}

	/**
	 * Measures with a throwaway view from createTextView, so the height matches the 14sp text the
	 * popup displays.
	 */
	private int measureTextHeight(String str) {
		int h = 0;
		TextPaint p = createTextView().getPaint();
		if ((p == null) || (str == null))
			return h;
		Rect r = new Rect();
		p.getTextBounds(str, 0, str.length(), r);
		
		return r.height();
	}

	final TextView createTextView() {
		TextView tv = new TextView(this.context);
		tv.setTextColor(-10466801);
		tv.setTextSize(14.0F);
		return tv;
	}

	public final void dismiss() {
		if ((this.popup != null) && (this.popup.getPopupWindow() != null)
				&& (this.popup.getPopupWindow().isShowing()))
			this.popup.getPopupWindow().dismiss();
	}

	/**
	 * The text changes only when tipInfo and the view both exist. The popup is shown either way.
	 */
	public final void show(View v, String tipInfo) {
		if (tipInfo != null)
			if (this.textView != null){
				this.textView.setText(tipInfo);
			}
			
		this.popup.showBelow(v);
	}

	public final boolean isShowing() {
		if ((this.popup != null) && (this.popup.getPopupWindow() != null)) {
			return this.popup.getPopupWindow().isShowing();
		}

		return false;
	}
}
