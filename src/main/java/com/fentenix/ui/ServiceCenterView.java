/*
 * Builds the service center screen. The constructor inflates a layout chosen by screen type, sets
 * up the title bar, shows the service number from the pricing response, and starts the help info
 * request with ServiceCenterLoadTask as its callback. FaqAdapter turns faqItems into question and
 * answer rows, reading expandedFlags to decide which answers are visible. It gives each row a
 * ServiceItemClickListener with that row's holder and position. faqItems and expandedFlags are
 * package-visible state, both indexed by list position.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.message.HelpVersionRequest;
import com.fentenix.pay.mobile.model.HelpInfo;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.TitleBar;
import com.fentenix.ui.util.ResourceUtil;

import java.util.ArrayList;
import java.util.BitSet;

public class ServiceCenterView extends LinearLayout {
	/**
	 * 数据显示适配器
	 */
	final class FaqAdapter extends BaseAdapter{
		final ServiceCenterView serviceCenterView = ServiceCenterView.this;

		@Override
		public final int getCount() {
			// ListView reads the count straight from faqItems, so any change to the list must be
			// followed by notifyDataSetChanged.
			return faqItems.size();
		}

		@Override
		public final Object getItem(int position) {
			return faqItems.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// Ids are just positions, so they are not stable when items are inserted or removed.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates the row and looks up its child views only for a new row; a recycled row
			// reuses the ViewHolder kept in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						ResourceUtil.getLayoutId(ServiceCenterView.this.getContext(), "aipay_service_center_layout_item"), null);
				holder = new ViewHolder();
				holder.questionView = (TextView) convertView
						.findViewById(ResourceUtil.getId(ServiceCenterView.this
								.getContext(), "faq_question"));
				holder.answerView = (TextView) convertView
						.findViewById(ResourceUtil.getId(ServiceCenterView.this.getContext(), "faq_answer"));
				holder.answerLayout = (LinearLayout) convertView
						.findViewById(ResourceUtil
								.getId(ServiceCenterView.this.getContext(),
										"faq_answer_linear"));
				holder.questionLayout = (LinearLayout) convertView
						.findViewById(ResourceUtil
								.getId(ServiceCenterView.this.getContext(),
										"faq_question_linear"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HelpInfo helpInfo = faqItems.get(position);
			holder.questionView.setText(helpInfo.title);
			holder.answerView.setText(helpInfo.detail);

			// BitSet returns false for bits never set, so every item starts collapsed; for
			// example, with only bit 2 set, row 2 shows its answer and all other rows hide theirs.
			boolean flag = expandedFlags.get(position);
			if (flag) {
				holder.answerLayout.setVisibility(View.VISIBLE);
			} else {
				holder.answerLayout.setVisibility(View.GONE);
			}
			// A new listener is set on each bind because a recycled row may now show a different
			// position.
			holder.questionLayout
					.setOnClickListener(new ServiceItemClickListener(this,
							holder, position));
			return convertView;
		}
	}// end class FaqAdapter

	static final class ViewHolder {
		public TextView questionView;
		public TextView answerView;
		public LinearLayout answerLayout;
		public LinearLayout questionLayout;
	}//end class

	static final String className = ServiceCenterView.class.getSimpleName();
	private TextView phoneView;
	private Context context;
	FaqAdapter faqAdapter;
	ListView faqListView;
	ArrayList<HelpInfo> faqItems = new ArrayList<HelpInfo>();
	/**
	 * One bit per list position marks an expanded answer.
	 */
	BitSet expandedFlags = new BitSet();

	public ServiceCenterView(Context context) {
		this(context, null);
	}//end func

	public ServiceCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 设置属性
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(params);

		// 添加 layout
		if(SDKApi.mScreenType == 0) {
			LayoutInflater.from(context).inflate(
					ResourceUtil.getLayoutId(context, "aipay_service_center_layout_h"),
					this);
		} else {
			LayoutInflater.from(context).inflate(
					ResourceUtil.getLayoutId(context, "aipay_service_center_layout_v"),
					this);
		}
		
		View titleView = findViewById(ResourceUtil.getId(context, "v_title_aipay"));
		TitleBar titleBar = new TitleBar(context, titleView);
		titleBar.setLeftButton(new ServiceCenterClickListener(this));
		titleBar.setTitleText("示例服务中心");

		phoneView = (TextView) findViewById(ResourceUtil.getId(this.context,
				"tv_phone_aipay"));
		// mPricingMessageResponse must already be set when this view is built, or this line
		// throws.
		phoneView.setText(MyApplication.getInstance().mPricingMessageResponse.cpServiceNo);

		faqListView = (ListView) findViewById(ResourceUtil.getId(context,
				"faq_list"));

		HelpVersionRequest request = new HelpVersionRequest();
		// The context must be an Activity, or the cast throws ClassCastException.
		OpenIdManager.getInstance().getHelpInfo((Activity) context, request, new ServiceCenterLoadTask(this));
	}//end func

}//end class
