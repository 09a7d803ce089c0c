/*
 * Handles the pricing response and sends the pay controller to its next step. On success it stores
 * the InitResponse in MyApplication, records and reports the transaction ID, sets the account
 * balance and keeps two derived keys on the controller. It then opens the pay hub when a
 * transaction ID exists, or else shows a notice or starts payment. A null response or a non-zero
 * return code shows a failure alert, and PricingFailListener handles its button.
 */
package com.fentenix.ui;

import android.text.TextUtils;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.LoadingDialogController;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.InitResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.PayAlertDialog;

import java.util.Arrays;
import java.util.HashMap;

final class PricingCallback extends LoadingDialogController {
    final PayDialogController activity2;
    /**
     * PricingFailListener reads this to decide whether confirming the failure alert exits payment;
     * the only constructor sets it to true.
     */
    final boolean finishOnFailure;

    PricingCallback(final PayDialogController activity) {
        this.activity2 = activity;
        this.finishOnFailure = true;
    }

    /**
     * Returns the amount of the first non-null entry whose payType is 7, or 0 for a null or empty
     * list or when no entry matches; for example, payTypes 3 and 7 with amounts 50 and 120 give
     * 120.
     */
    private static int getPaytypeAmount(final InitResponse initResponse) {
        int n = 0;
        if (initResponse.paytypeList != null && !initResponse.paytypeList.isEmpty()) {
            for (final OrderInfo orderInfo : initResponse.paytypeList) {
                if (orderInfo == null) {
                    continue;
                }
                if (7 != orderInfo.payType) {
                    continue;
                }
                n = orderInfo.amount;
                break;
            }
        }
        return n;
    }

    @Override
    public final void onResponse(final BaseResponse baseResponse) {
        super.onResponse(baseResponse);
        // Each successful path leaves this labeled block through break done, so reaching the code
        // after the inner ifs means pricing failed, either through a null response or a non-zero
        // return code.
        done: {
            if (baseResponse != null) {
                final int retCode = baseResponse.getRetCode();

                if (retCode == 0) {

                    Logger.log("批价成功 ");

                    MyApplication.getInstance().mPricingMessageResponse = (InitResponse) baseResponse;
                    if (MyApplication.getInstance().mPricingMessageResponse.paytypeList != null) {
                        final String value = Arrays.toString(MyApplication.getInstance().mPricingMessageResponse.paytypeList
                                .toArray(new OrderInfo[0]));
                        Logger.log("pricing最初的支付渠道:" + value);
                    }
                    final String transId = MyApplication.getInstance().mPricingMessageResponse.getTransId();
                    // The transaction ID is stored globally before the branch, and the path
                    // without a transaction ID resets it to an empty string.
                    MyApplication.getInstance().mTransID = transId;
                    final HashMap<String, String> eventProperty = new HashMap<String, String>();
                    eventProperty.put("transid", transId);
                    EventReporter.report("20000", eventProperty);
                    // The balance becomes the amount of the payType 7 entry, or 0 when there is
                    // none.
                    IpayAccountApi.getInstance().mBalance = getPaytypeAmount(MyApplication.getInstance().mPricingMessageResponse);
                    // Both response keys are passed through DesProxy.b with OpenIdManager's random
                    // key, and the results are kept on the controller.
                    this.activity2.appRespKey = DesProxy.b(MyApplication.getInstance().mPricingMessageResponse.getAppRespKey(), OpenIdManager.getInstance().getRANDOM_KEY());
                    this.activity2.appModKey = DesProxy.b(MyApplication.getInstance().mPricingMessageResponse.getAppModKey(), OpenIdManager.getInstance().getRANDOM_KEY());
                    // A non-empty transaction ID leads to the pay hub; an empty or null one takes
                    // the path that may show a notice instead.
                    if (!TextUtils.isEmpty((CharSequence) transId)) {
                        Logger.log("批价成功需要用户支付操作,其transid=" + transId);
                        MyApplication.getInstance().mFeeType = MyApplication.getInstance().mPricingMessageResponse.feeInfoList
                                .get(0).feeType;
                        final long userID = IpayAccountApi.getInstance().mUserID;
                        // The current key joins the user ID, AppId and WaresId with pipes; for
                        // example, 42, app1 and w9 give 42|app1|w9.
                        final StringBuilder keyBuilder = new StringBuilder()
                                .append(userID).append("|").append(MyApplication.getInstance().AppId).append("|");
                        this.activity2.prefStore.setCurrentKey(keyBuilder.append(MyApplication.getInstance().WaresId)
                                .toString());
                        if (this.activity2.isHubShowing()) {
                            this.activity2.dismissHub();
                        }
                        this.activity2.showPayHub();
                        break done;
                    }
                    else {
                        Logger.log("批价成功不需要支付操作,其transid=" + transId);
                        MyApplication.getInstance().mTransID = "";
                        this.activity2.feeType = MyApplication.getInstance().mPricingMessageResponse.getFeeType();
                        // The notice receives the free-use count plus one, so a count of 2 is
                        // passed as 3.
                        final int n = MyApplication.getInstance().mPricingMessageResponse.getFreeuseCount() + 1;
                        final String endTime = MyApplication.getInstance().mPricingMessageResponse.getEndTime();
                        // The notice is shown only when the remembered flag set by
                        // ConfirmPayClickListener is off and noticeText returns non-empty text;
                        // otherwise control falls through to startPay(1001).
                        if (!this.activity2.prefStore.isRemembered("" + IpayAccountApi.getInstance().mUserID)) {
                            final String notice = PayDialogController.noticeText(this.activity2.feeType, endTime, n);
                            if (!StringUtil.isEmpty(notice)) {
                                this.activity2.showNotice(notice);
                                break done;
                            }
                        }
                    }
                    this.activity2.startPay(1001);

                    break done;
                }
            }
            Logger.log("批价失败 ");
            String errorMsg;
            // A null response, or one with no error message, uses the pay_network_unconnent string
            // resource, and ResourceUtil is initialized with the controller's activity before the
            // lookup.
            if (baseResponse == null || TextUtils.isEmpty(baseResponse.errorMsg)) {
                ResourceUtil.init(this.activity2.activity);
                errorMsg = ResourceUtil.getString("pay_network_unconnent",
                        new Object[0]);
            }
            else {
                errorMsg = baseResponse.errorMsg;
            }
            // The alert cannot be cancelled, so its single button, handled by PricingFailListener,
            // is the only way to close it.
            new PayAlertDialog.Builder(this.activity2.activity).setTitle((CharSequence) "提示")
                    .setMessage((CharSequence) errorMsg)
                    .setCancelable(false)
                    .setPositiveButton("确定", new PricingFailListener(this)).show();
        }
    }
}
