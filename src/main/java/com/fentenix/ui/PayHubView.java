/*
 * Shows a payment-choice panel and starts the payment the user picks. The constructor inflates a
 * landscape or portrait layout according to SDKApi.mScreenType. It fills in the app name, wares
 * name, price and notices from the init response held by the MyApplication singleton, then builds
 * the list of pay types. A selected type is handled in one of three ways: a handler message to
 * PayViewManager, an account-balance check that may show dialogs before startPayment, or a
 * PayLauncher plugin launch. onPayTypeSelected writes mFinalPrice first; checkBalanceAndPay and
 * startPayment read it afterwards.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.message.PayRequest;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.Notice;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.pay.mobile.response.InitResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.adapter.PayTypeAdapter;
import com.fentenix.ui.dialog.PayAlertDialog;
import com.fentenix.ui.dialog.TitleBar;
import com.fentenix.ui.util.ResourceUtil;
import com.fentenix.ui.widget.PayHubListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayHubView extends RelativeLayout implements PayTypeAdapter.PayTypeListener, PayHubListener {

	private static final String logTag = PayHubView.class.getSimpleName();
	Context context;
	LinearLayout noticeLayout;
	private TextView appNameView;
	private TextView waresNameView;
	TextView priceView;
	TextView moreView;// 更多支付类型
	TextView feeTypeView;
	private TextView noticeText;
	private ImageView noticeDeleteView;
	ImageView moreFeeInfoView;
	private LinearLayout feeInfoContainer;
	ListView feeListView;// 只在横屏界面中使用
	FrameLayout feeInfoLayout;// 只在横屏界面中使用
	private ListView payTypeList;
	PreferenceStore prefStore;
	private TitleBar titleBar;

	PayTypeAdapter payTypeAdapter;
	/**
	 * Pay types currently listed in the adapter. hiddenPayTypes holds the ones kept behind the
	 * "more" entry, and both lists are rebuilt by refreshPayTypes.
	 */
	List<OrderInfo> payTypes = new ArrayList<OrderInfo>();
	List<OrderInfo> hiddenPayTypes = new ArrayList<OrderInfo>();
	/**
	 * 0 means plain list, 1 means only the account pay type is listed because its amount covers
	 * the price, and 2 means the last-used type was moved to the front.
	 */
	int showType = 0;

	/**
	 * One listener is shared by the title-bar right button, the "more" text, the notice delete
	 * icon and the fee-info container.
	 */
	private OnClickListener clickListener = new PanelClickListener(this);

	public PayHubView(Context context) {
		super(context);
		this.context = context;
		prefStore = new PreferenceStore(context);
		setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// Only the landscape layout has the fee ListView and frame, so in portrait feeListView and
		// feeInfoLayout stay null.
		if(SDKApi.mScreenType == 0) {
			LayoutInflater.from(context).inflate(ResourceUtil.getLayout(context,"aipay_pay_hub_h"), this);
			feeListView = (ListView) findViewById(ResourceUtil.getId(this.context,"lv_feeinfo_aipay"));
			feeInfoLayout = (FrameLayout) findViewById(ResourceUtil.getId(this.context,"fl_feeinfo_aipay"));
			feeInfoLayout.setVisibility(View.GONE);
		} else {
			LayoutInflater.from(context).inflate(ResourceUtil.getLayout(context,"aipay_pay_hub_v"), this);
		}
		titleBar = new TitleBar(this.context,findViewById(ResourceUtil.getId(this.context,"v_title_bar_aipay")));
		titleBar.showImageTitle();
		titleBar.setRightButton(ResourceUtil.getDrawable(this.context,"aipay_account_register_selector"),clickListener);
		payTypeList = (ListView) findViewById(ResourceUtil
				.getId(context, "ll_paytype_aipay"));
		appNameView = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_appname_aipay"));
		waresNameView = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_wares_name_aipay"));
		priceView = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_price_aipay"));

		moreView = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_more_aipay"));
		moreView.setOnClickListener(clickListener);

		noticeLayout = (LinearLayout) findViewById(ResourceUtil.getId(context,
				"ll_notice_aipay"));
		noticeText = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_notice_aipay"));

		noticeDeleteView = (ImageView) findViewById(ResourceUtil.getId(context,
				"iv_notice_del_aipay"));

		noticeDeleteView.setOnClickListener(clickListener);

		feeTypeView = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_feetype_aipay"));
		moreFeeInfoView = (ImageView) findViewById(ResourceUtil.getId(context,
				"iv_more_feeinfo_aipay"));
		feeInfoContainer = (LinearLayout) findViewById(ResourceUtil.getId(context,
				"ll_feeinfo_aipay"));
		feeInfoContainer.setOnClickListener(clickListener);

		// The constructor reads mPricingMessageResponse without a null check, so the init response
		// must be loaded before this view is built.
		payTypeAdapter = new PayTypeAdapter(this.context, false);
		// 获取初始化返回数据
		InitResponse initData = MyApplication.getInstance().mPricingMessageResponse;
		appNameView.setText(initData.cpName);
		waresNameView.setText(initData.getWaresName());

		// The total is divided by 100 and shown with two decimals, for example 1250 becomes 12.50.
		// Dividing an integer by 100 never needs more than two decimal places, so setScale(2)
		// without a rounding mode does not throw here.
		priceView
		.setText(new BigDecimal(""
				+ PayController.getTotalPrice(initData.getSelectedFee()))
				.divide(new BigDecimal(100)).setScale(2).toString()
				+ "元");

		// The more-fees arrow appears only when the init response offers more than one fee.
		if (initData.getFeeInfoList().size() > 1) {
			moreFeeInfoView.setVisibility(View.VISIBLE);
		} else {
			moreFeeInfoView.setVisibility(View.GONE);
		}

		if( initData.activityNum > 0){
			noticeLayout.setVisibility(View.VISIBLE);
			noticeText.setText(buildNoticeText());
		}else{
			noticeLayout.setVisibility(View.GONE);
		}
		FeeInfo feeInfo = initData.getSelectedFee();
		feeTypeView.setText(feeInfo.getFeeTip());
		// refreshPayTypes sets moreView's visibility, so it has to run after moreView has been
		// looked up above.
		refreshPayTypes(feeInfo);
		payTypeList.setAdapter(payTypeAdapter);
		payTypeAdapter.setData(payTypes, showType, this);
	}

	/**
	 * Joins each notice's title and detail, each with four leading spaces, into one string. An
	 * empty activity list gives an empty string.
	 */
	private static String buildNoticeText() {
		StringBuilder sb = new StringBuilder();
		List<Notice> nl = new ArrayList<Notice>();
		nl.addAll(MyApplication.getInstance().mPricingMessageResponse.activityList);
		for (Notice notice : nl) {
			sb.append("    " + notice.getTitle()).append("    " + notice.getDetail());
		}
		return sb.toString();
	}

	/**
	 * Rebuilds payTypes and hiddenPayTypes for the given fee, using the last pay type stored in
	 * preferences. Only the last-used type, the account type (7) and enabled type 15 can end up
	 * visible; every other type goes to hiddenPayTypes.
	 */
	void refreshPayTypes(FeeInfo feeInfo) {
		payTypes.clear();
		hiddenPayTypes.clear();
		showType = 0;
		int lastType = prefStore.getInt("last_pety_type_key");
		ArrayList<OrderInfo> orders =  MyApplication.getInstance().mPricingMessageResponse.getPaytypeList();
		int price;
		if (feeInfo.feeType == 0) {
			price  = MyApplication.getInstance().price;
		}else{
			price  = feeInfo.price;
		}
		for (OrderInfo orderInfo : OrderInfo.createList(context,orders)) {
			int showAibei = 0;
			// The last-used type is moved to the front unless the account type has already claimed
			// the list (showType 1). This happens even if the type is not enabled.
			if ( lastType == orderInfo.getPayType() && 1 != showType ){
				// If the last type was the account and its amount is strictly greater than the pay
				// amount, it is not moved to the front here and falls through to case 7. An
				// exactly equal amount is moved to the front with showType 2.
				if(lastType==7  && orderInfo.amount > PayController.getPayAmount(orderInfo,MyApplication.getInstance().mPricingMessageResponse.getSelectedFee())){
					// 余额足够时交给下面的爱贝账户分支处理
				}else{
					// 上次使用的支付类型放到最前
					if (payTypes.size() > 0) {
						payTypes.add(0, orderInfo);
					} else {
						payTypes.add(orderInfo);
					}
					showType = 2;
					continue;
				}
			}

			switch (orderInfo.getPayType()) {
			case 7://爱贝账户
				price = PayController.getPayAmount(orderInfo,MyApplication.getInstance().mPricingMessageResponse.getSelectedFee());
				Logger.debug(""+orderInfo.amount+" "+price);
				// When the account amount covers the pay amount, everything listed so far is
				// pushed to hidden and the account becomes the only entry. For example, an amount
				// of 500 against a price of 300 gives a one-item list with showType 1.
				if (orderInfo.amount >= price) {
					hiddenPayTypes.addAll(payTypes);
					payTypes.clear();
					payTypes.add(orderInfo);
					showType = 1;
					Logger.debug("mShowType == PaytypeAdapter.TYPE_AIBEI");
					showAibei = 1;
				}
				break;
			case 15:
				// After showType becomes 1, later type-15 entries are hidden instead of listed.
				if (1 != showType && orderInfo.isEnabled()){
					payTypes.add(orderInfo);
					showAibei = 1;
				}
				break;
			}
			if (showAibei==0) {
				hiddenPayTypes.add(orderInfo);
			}

		}
		// If nothing qualified for the short list, "more" is hidden and every hidden type is
		// listed directly.
		if (payTypes.size()>0) {
			moreView.setVisibility(View.VISIBLE);
		}else {
			moreView.setVisibility(View.GONE);
			payTypes.addAll(hiddenPayTypes);
		}
	}

	final void checkBalanceAndPay(final OrderInfo orderInfo) {


		// Direct payment is allowed only when the balance is positive and at least mFinalPrice.
		// Both amounts are divided by 10 just for the dialog text, for example 250 becomes 25.
		if(IpayAccountApi.getInstance().mBalance > 0 &&
				MyApplication.getInstance().mFinalPrice <= IpayAccountApi.getInstance().mBalance ){
			// 余额充足则可以直接支付
			final BigDecimal price = new BigDecimal(MyApplication.getInstance().mFinalPrice).divide(new BigDecimal(10));
			final BigDecimal balance = new BigDecimal(IpayAccountApi.getInstance().mBalance).divide(new BigDecimal(10));
			// When the preference reads "true" (case-insensitive), a confirmation dialog is shown
			// before paying. When it is missing or any other value, startPayment runs at once.
			final boolean skipBalanceDlg = "true".equalsIgnoreCase(prefStore
					.getString("is_aipay_show_confirm_dlg", "false"));
			if(skipBalanceDlg) {
				EventReporter.report("22207",null);
				final PayAlertDialog.Builder dlg = new PayAlertDialog.Builder(context);
				dlg.setTitle("提示")
				.setMessage(String.format(ResourceUtil.getString(context,"aipay_v_balance_tips"),balance.toString(),price.toString()))
				.setNegativeButton("取消", new CancelPayClickListener(this))
				.setPositiveButton("确定", new RetryPayClickListener(this, orderInfo))
				.show();
			} else {
				startPayment(orderInfo);
			}
		}else{
			// With too little balance, the user can confirm to go to the low-balance charge flow
			// or cancel.
			final PayAlertDialog.Builder dlg = new PayAlertDialog.Builder(context);
			dlg.setTitle("提示")
			.setMessage(ResourceUtil.getString(context,"aipay_v_balance_laking"))
			.setPositiveButton("确定", new LowBalanceChargeListener(this, orderInfo))
			.setNegativeButton("取消", new CancelPayClickListener(this)).show();
		}
	}


	/**
	 * Sends the selected fee with the price set by onPayTypeSelected, not the fee's list price.
	 * The context must be an Activity, because it is cast to one here. The outcome is delivered to
	 * PayResultCallback along with the chosen order.
	 */
	final void startPayment(OrderInfo order){
		// 支付请求消息
		PayRequest request = new PayRequest();
		request.setTransId(MyApplication.getInstance().mPricingMessageResponse.getTransId());
		request.setFeeId(MyApplication.getInstance().mPricingMessageResponse.getSelectedFee().getFeeId());
		int price = MyApplication.getInstance().mFinalPrice;
		request.setFee(price);
		request.setDefaultPayAccount();
		PayController pc = new PayController();
		pc.startPayment((Activity)context, request, new PayResultCallback(this,order));
	}

	@Override
	public final void refresh() {
		Logger.debug( "refresh");
		payTypeAdapter.setData(payTypes, showType, this);
	}

	@Override
	public final void onPayTypeSelected(OrderInfo obj) {
		// Nothing is computed or sent without both a selection and the init response.
		if (obj == null || MyApplication.getInstance().mPricingMessageResponse == null) {
			return;
		}
		Logger.debug( ""+obj.payType);
		// The pay amount is stored before any branch runs, because checkBalanceAndPay and
		// startPayment read mFinalPrice.
		MyApplication.getInstance().mFinalPrice = PayController.getPayAmount(obj,MyApplication.getInstance().mPricingMessageResponse.getSelectedFee());
		switch (obj.payType) {
		// Types 2 and 8 are passed on as message 5 to PayViewManager's handler. The message
		// carries the chosen order, the current pay state and the flags {true, false}.
		case 2:
		{
			Message msg = PayViewManager.getInstance().getHandler().obtainMessage();
			msg.what = 5;
			msg.obj = obj;//当前选择的支付方式
			msg.arg1 = PayController.sPayState;
			Bundle bundle = new Bundle();
			boolean[] params = new boolean[]{true,!true};
			bundle.putBooleanArray("account_view_param", params);
			msg.setData(bundle);
			PayViewManager.getInstance().sendMessage(msg);
		}
		break;
		case 7://爱贝账户
			checkBalanceAndPay(obj);
			break;
		case 8:
		{

			Message msg = PayViewManager.getInstance().getHandler().obtainMessage();
			msg.what = 5;
			msg.obj = obj;//当前选择的支付方式
			msg.arg1 = PayController.sPayState;
			Bundle bundle = new Bundle();
			boolean[] params = new boolean[]{true,!true};
			bundle.putBooleanArray("account_view_param", params);
			msg.setData(bundle);
			PayViewManager.getInstance().sendMessage(msg);
		}
		break;
		// Any other type is handed to PayLauncher with the selected fee. Results come back through
		// PayPluginCallback.
		default:
		{
			final Activity activity = (Activity)context;
			int type = obj.payType;
			FeeInfo feeInfo = MyApplication.getInstance().mPricingMessageResponse.getSelectedFee();
			PayLauncher.launch(
					activity,false,type, feeInfo,obj,0,
					new PayPluginCallback(this,obj),new String[0]);
		}
		break;
		}
	}
}
