/*
 * Builds the tip popup's content: a RelativeLayout with a close image on the right and a
 * scrollable text view to its left, both vertically centered. The image comes from DrawableCache,
 * or from the platform delete icon when that returns null. It is sized to the owner's
 * closeButtonSize and dismisses the popup on click. The new text view is stored on the owner so
 * TipPopup.show can update it.
 */
package com.unionpay.mobile.android.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.resource.DrawableCache;

final class ViewSupplier implements PopupController.ViewProvider {
	/**
	 * Id 1000 falls through to the packed image file and uses its first index entry at byte 0.
	 */
	final int imageId = 1000;

	final TipPopup owner;

	ViewSupplier(TipPopup paramTipPopup) {
		this.owner = paramTipPopup;
	}

	@Override
	public final View getView()
	{
		RelativeLayout layout = new RelativeLayout(this.owner.context);
		
		layout.setBackgroundColor(-503584328);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		DrawableCache cache = DrawableCache.getInstance(owner.context);
		Drawable d = cache.getDrawable(imageId);

		ImageView imgView = new ImageView(this.owner.context);
		// An id is needed so the text view's LEFT_OF rule can reference this image.
		imgView.setId(imgView.hashCode());

		if (d != null) {
			imgView.setBackgroundDrawable(d);
		} else {
			imgView.setBackgroundResource(android.R.drawable.ic_delete);
		}
		imgView.setOnClickListener(new CloseClickListener(this.owner));
		
		LayoutParams imgParams = new LayoutParams(this.owner.closeButtonSize,this.owner.closeButtonSize);
		imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		imgParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layout.addView(imgView, imgParams);

		// This runs inside the PopupController constructor, so textView is set before that
		// constructor returns.
		this.owner.textView = owner.createTextView();
		
		ScrollView scrollView = new ScrollView(this.owner.context);
		scrollView.addView(owner.textView);

		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		textParams.addRule(RelativeLayout.LEFT_OF, imgView.getId());
		textParams.leftMargin = Dimens.marginTiny;
		layout.addView(scrollView, textParams);

		return layout;
		
	}
}
