/*
 * Inflates an about layout into itself, writes a fixed string into the version text view, and
 * wires the title bar with a back listener and a resource title. All of this happens in the
 * constructor.
 */
package com.fentenix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.ui.dialog.TitleBar;
import com.fentenix.ui.util.ResourceUtil;

public class AboutView extends LinearLayout {

	public AboutView(Context context) {
		this(context, null);
	}//end func

	public AboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
				
		//设置属性
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		
		//添加 layout
		LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "aipay_about_layout"), this);
		
		// Lookups must come after the inflate into this view; a layout without this id gives null
		// and setText throws.
		TextView textView = (TextView) this.findViewById(ResourceUtil.getId(context, "tv_version_aipay"));
		textView.setText("samplepay3.2.75");
	
		View titleView = findViewById(ResourceUtil.getId(context, "v_title_aipay"));
		// TitleBar wraps the title view that was already inflated rather than creating one.
		TitleBar titleBar = new TitleBar(context, titleView);
		titleBar.setLeftButton(new AboutClickListener(this));
		titleBar.setTitleText(ResourceUtil.getString(context, "aipay_about"));
	}//end func
}//end class
