/*
 * Sets up repeated queries for the result of a payment. The constructor reads the delay and the
 * maximum number of queries from PreferenceStore. queryPayResult builds the request and a
 * PayResponseDialog, stores both in fields and posts message 2 to a PayQueryHandler that holds
 * this object. sendQuery submits one query through PaymentRequestManager and does nothing once
 * cancelled is set.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payui;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.PaymentRequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.LoadingDialogController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginListener;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.message.PayTransRequest;

public class PayResultQuery {

	static final String TAG = PayResultQuery.class.getSimpleName();

	public static boolean sDebugEnabled = false;

	/**
	 * 延时
	 */
	int delayMillis;

	/**
	 * 为true时不再发起查询
	 */
	volatile boolean cancelled;

	private PreferenceStore paramStore;
	/**
	 * 最大查询次数
	 */
	int maxTimes;
	/**
	 * 当前剩余的查询次数
	 */
	volatile int remainTimes;

	LoadingDialogController queryTask;

	Handler handler;

	Activity activity;

	PayTransRequest request;

	public PayResultQuery(Activity activity) {
		maxTimes = 3;
		cancelled = false;
		handler = new PayQueryHandler(this);
		this.activity = activity;
		paramStore = new PreferenceStore(activity);
		// getParam is passed "5" as its default; when parsing throws, seconds keeps 3, so
		// delayMillis becomes 3000, while a stored "10" gives 10000.
		int seconds = 3;
		try {
			seconds = Integer.parseInt(paramStore.getParam("query_pertime_period", "5"));
		} catch (Exception e) {
			Logger.log("get param's delayMillions,  cause error="+ e.toString());
		}
		delayMillis = seconds * 1000;
		try {
			int times = Integer.parseInt(paramStore.getParam("query_max_times", "3"));
			maxTimes = times;
		} catch (Exception e) {
			Logger.log("get param's requestMaxTimes cause error=" + e.toString());
		}
		// remainTimes starts at maxTimes, after any stored value has replaced the default 3.
		remainTimes = maxTimes;
	}

	/**
	 * 未取消时向服务器发送一次支付结果查询
	 */
	void sendQuery(PayTransRequest transRequest, LoadingDialogController callback) {
		// The flag is checked only before submitting, so a query already submitted is not stopped.
		if (!cancelled) {
			PaymentRequestManager.getInstance().submitResultQuery(activity, transRequest, callback);
		}
	}

	/**
	 * 开始轮询服务器的支付结果
	 */
	public final void queryPayResult(boolean isCharge, String orderNo, PayPluginListener callback) {
		Logger.log("PayActivity", "queryPayResult()", "start query payResult");
		PayTransRequest request = new PayTransRequest(orderNo);
		this.request = request;
		ResourceUtil.init(activity);
		String querytext = isCharge ? ResourceUtil.getString("pay_querying_chargeresult", new Object[0]) : ResourceUtil.getString("pay_querying_payresult", new Object[0]);
		queryTask = new PayResponseDialog(this,this.activity, querytext, callback, orderNo, isCharge);
		handler.sendEmptyMessage(2);
	}
}
