/*
 * Shows a wrap-sized popup next to an anchor view, above or below it depending on which side has
 * more screen space. The constructor inflates the given layout, makes the popup focusable and
 * dismissible by outside touches, and reads the screen size once. showAt measures the content
 * against that width. It then picks the vertical side and a slide animation from where the
 * anchor's center falls across the screen, and shows the window at a computed y.
 */
package com.fentenix.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.ui.util.ResourceUtil;

public class AnchorPopup extends PopupWindow {
	private boolean active;
	private Context context;
	private boolean above;
	private int anchorY;
	private final int[] location = new int[2];
	private final Rect anchorRect = new Rect();
	private int screenWidth;
	private int screenHeight;

	public AnchorPopup(Context context, int layoutId) {
		super(context);
		this.context = context;
		active = true;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		// The screen size is read only here, so showAt works with the size at construction time.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		LayoutInflater inflater = LayoutInflater.from(this.context);
		View contentView = inflater.inflate(layoutId, null);
		setContentView(contentView);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void showAt(View anchor, int offsetX) {
		if (getContentView() == null) {
			throw new IllegalStateException("You need to set the content view using the setContentView method");
		}

		final View contentView = getContentView();

		anchor.getLocationOnScreen(location);
		anchorRect.set(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
		StringBuilder sb = new StringBuilder();
		sb.append("mRect:").append(anchorRect.left).append("-").append(anchorRect.top);
		sb.append("-").append(anchorRect.right).append("-").append(anchorRect.bottom);
		Logger.log(sb.toString());
		contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Width is forced to the full screen width and height is left unbounded, so
		// getMeasuredHeight gives the content's natural height at that width.
		contentView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int contentViewHeight = contentView.getMeasuredHeight();
		boolean isAbove;

		// show above the anchor when there is more room above than below
		int rBottomDistance = screenHeight - anchorRect.bottom;
		// Example: screen height 1920, anchor top 1500 and bottom 1600. The room below is 320, and
		// 1500 > 320, so the popup goes above. Equal room on both sides picks below.
		if (anchorRect.top > rBottomDistance) {
			isAbove = true;
		} else {
			isAbove = false;
		}

		above = isAbove;
		// Above the anchor, the popup's top sits its own height higher so its bottom meets the
		// anchor top; with a content height of 400 in the example, y is 1100. Below, it starts at
		// the anchor bottom.
		anchorY = isAbove ? anchorRect.top - contentViewHeight : anchorRect.bottom;

		int anchorCenterX = this.anchorRect.centerX();
		int styleId;
		// On a 1080-wide screen, anchor centers up to 270 use the left styles, centers from 810 up
		// use the right styles, and the rest use the center styles.
		if (anchorCenterX <= screenWidth / 4) {
			if (isAbove) {
				styleId = ResourceUtil.getStyleId(context, "Animation_PopUp_Left");
			} else {
				styleId = ResourceUtil.getStyleId(context, "Animation_PopDown_Left");
			}
			setAnimationStyle(styleId);
		} else if (anchorCenterX >= 3 * screenWidth / 4) {
			if (isAbove) {
				styleId = ResourceUtil.getStyleId(context, "Animation_PopUp_Right");
			} else {
				styleId = ResourceUtil.getStyleId(context, "Animation_PopDown_Right");
			}
			setAnimationStyle(styleId);
		} else {
			if (isAbove) {
				styleId = ResourceUtil.getStyleId(context, "Animation_PopUp_Center");
			} else {
				styleId = ResourceUtil.getStyleId(context, "Animation_PopDown_Center");
			}
			setAnimationStyle(styleId);
		}
		int gravity;
		// An anchor whose left edge is past mid-screen is aligned to the right edge, so offsetX is
		// then counted from the right side of the screen.
		if (screenWidth / 2 < anchorRect.left) {
			gravity = Gravity.TOP | Gravity.RIGHT;
		} else {
			gravity = Gravity.TOP | Gravity.LEFT;

		}
		this.showAtLocation(anchor, gravity, offsetX, anchorY);
	}
}
