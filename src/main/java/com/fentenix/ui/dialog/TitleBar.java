/*
 * Wraps a title bar layout whose four child views are found by resource name inside the view
 * passed to the constructor. The setters then fill those views and make them visible. A text title
 * and an image title are mutually exclusive, so whichever setter ran last decides which one shows.
 */
package com.fentenix.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenix.ui.util.ResourceUtil;

public final class TitleBar
{
	private final TextView titleText; //标题文本控件
	private final ImageView titleImage; //标题图标控件
	private final ImageView leftButton; //左侧按钮控件
	private final ImageView rightButton; // 右侧按钮控件
	
	public TitleBar(Context context, View view) {
		// Ids are resolved by name at runtime; if a name matches no view in this layout,
		// findViewById gives null and the later setter calls throw.
		int resid = ResourceUtil.getId(context, "tv_title_aipay");
		titleText = (TextView) view.findViewById(resid);
		
		resid = ResourceUtil.getId(context, "iv_title_aipay");
		titleImage = (ImageView) view.findViewById(resid);
		
		resid = ResourceUtil.getId(context, "iv_leftbutton_aipay");
		leftButton = (ImageView) view.findViewById(resid);
		
		resid = ResourceUtil.getId(context, "iv_rightbutton_aipay");
		rightButton = (ImageView) view.findViewById(resid);
	}
	
	//使用图标显示title
	public final void showImageTitle(){
		titleText.setVisibility(View.GONE);
		titleImage.setVisibility(View.VISIBLE);
	}
	
	public final void setTitleText(CharSequence text) {
		titleText.setText(text);
		titleText.setVisibility(View.VISIBLE);
		titleImage.setVisibility(View.GONE);
	}
	
	public final void setTitleText(int stringId) {
		titleText.setText(stringId);
		titleText.setVisibility(View.VISIBLE);
		titleImage.setVisibility(View.GONE);
	}
	
	public final void setLeftButton(View.OnClickListener listener) {
		// Buttons keep whatever visibility the layout gave them until a setter runs; nothing in
		// this class hides them again.
		leftButton.setOnClickListener(listener);
		leftButton.setVisibility(View.VISIBLE);
	}
	
	public final void setRightButton(int resId, View.OnClickListener listener){
		rightButton.setImageResource(resId);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(listener);
	}
}
