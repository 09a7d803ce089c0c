/*
 * Handles the server's reply to a payment-info request, then either starts the payment or reports
 * the failure. A return code of 0 records the transaction id. It then launches either the secure
 * payer or a web dialog on a WAP gateway URL built from the controller's pay config. Any other
 * code shows a blocking alert whose OK button posts message 1004 with that code to the
 * controller's callback handler. Toasts and dialogs are created here, so onResult must be called
 * on the activity's UI thread.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayHolder;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.wap.AliPayKeys;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.wap.WapUrlBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.PayInfoResponse;
import com.fentenix.ui.dialog.PayAlertDialog;

import java.util.HashMap;
import java.util.Map;

final class AliPayCallback implements PayCallback {
    /**
     * Holds the payment state: each branch reads its config and activity and writes its order id,
     * payer or dialog back into it.
     */
    final AliPayController controller;

    AliPayCallback(AliPayController aliPayController) {
        this.controller = aliPayController;
    }

    @Override
    public final void onResult(Object obj) {
        // A null reply becomes a response with code -99, so it takes the network-failure branch.
        // For example, null gives -99, then the network alert, then OK posts 1004 with -99, and
        // AliPayHandler's 1004 case turns that into status 10032.
        PayInfoResponse payInfoResponse = (PayInfoResponse) obj;
        if (payInfoResponse == null) {
            payInfoResponse = new PayInfoResponse();
            payInfoResponse.setRetCode(-99);
        }
        if (payInfoResponse.getRetCode() == 0) {
            EventReporter.report("22301", null);
            // Stored on both the controller and PayHolder before either payment path starts, so it
            // is set even if launching throws below.
            this.controller.orderId = payInfoResponse.payTransId;
            PayHolder.payTransId = payInfoResponse.payTransId;
            AliPayController.logSeparator();
            Logger.log(payInfoResponse.toString());
            try {
                String requestToken = payInfoResponse.payInfo;
                AliPayController.logSeparator();
                Logger.log(requestToken);
                // pay type 1 goes through the secure payer, any other through the WAP gateway in a web dialog
                if (AliPayController.getPayType(this.controller) == 1) {
                    EventReporter.report("22302", null);
                    // A fresh payer replaces any earlier one; AliPayHandler's error path closes
                    // progress on whichever payer this field then holds.
                    this.controller.securePayer = new SecurePayer();
                    AliPayController.getSecurePayer(this.controller).pay(requestToken, AliPayController.getCallbackHandler(this.controller), AliPayController.getActivity(this.controller));
                } else {
                    EventReporter.report("22303", null);
                    String gatewayUrl = "https://wappaygw.alipay.com/service/rest.htm?";
                    String version = "2.0";
                    String format = "xml";
                    String token = payInfoResponse.payInfo;
                    // The config's partner, keys, seller id and sign type are copied into the
                    // static AliPayKeys fields, which are shared state. Partner is then read back
                    // from that static, and the input charset comes from AliPayKeys rather than
                    // the config.
                    AliPayKeys.partner = AliPayController.getPayConfig(this.controller).partner;
                    AliPayKeys.publicKey = AliPayController.getPayConfig(this.controller).publicKey;
                    AliPayKeys.privateKey = AliPayController.getPayConfig(this.controller).privateKey;
                    AliPayKeys.sellerId = AliPayController.getPayConfig(this.controller).sellerId;
                    String signType = AliPayController.getPayConfig(this.controller).signType;
                    AliPayKeys.signType = signType;
                    String partner = AliPayKeys.partner;
                    String inputCharset = AliPayKeys.inputCharset;
                    // req_data wraps the token in an auth_and_execute_req XML element; the token
                    // is inserted as it arrived.
                    String reqData = "<auth_and_execute_req><request_token>" + token + "</request_token></auth_and_execute_req>";
                    // Seven fixed parameters; how they are ordered, encoded or signed into the URL
                    // is left to WapUrlBuilder.buildUrl.
                    Map params = new HashMap();
                    params.put("service", "alipay.wap.auth.authAndExecute");
                    params.put("partner", partner);
                    params.put("_input_charset", inputCharset);
                    params.put("sec_id", signType);
                    params.put("format", format);
                    params.put("v", version);
                    params.put("req_data", reqData);
                    String requestUrl = WapUrlBuilder.buildUrl(gatewayUrl, params);
                    // The listener and return URL are set before show(), since show() runs
                    // onCreate, which starts loading the page. The configured return URL replaces
                    // the dialog's default one.
                    this.controller.loadingDialog = new LoadingWebDialog(AliPayController.getActivity(this.controller), requestUrl);
                    AliPayController.getLoadingDialog(this.controller).setCanceledOnTouchOutside(false);
                    AliPayController.getLoadingDialog(this.controller).setResultListener(this.controller.resultListener);
                    AliPayController.getLoadingDialog(this.controller).setUrl(PayPluginManager.getInstance(AliPayController.getActivity(this.controller)).getConfig().returnUrl);
                    AliPayController.getLoadingDialog(this.controller).show();
                }
            } catch (Exception e) {
                // Any exception from either launch path ends here with only a short toast from the
                // resource strings, and no status is sent to the controller.
                ResourceUtil.init(AliPayController.getActivity(this.controller));
                Toast.makeText(AliPayController.getActivity(this.controller), ResourceUtil.getString("pay_remote_call_failed", new Object[0]), Toast.LENGTH_SHORT).show();
            }
        } else if (payInfoResponse.getRetCode() != -2 && payInfoResponse.getRetCode() != -1 && payInfoResponse.getRetCode() != -99) {
            // An empty server message is replaced by a resource string so the alert always has
            // text.
            if (TextUtils.isEmpty(payInfoResponse.errorMsg)) {
                ResourceUtil.init(AliPayController.getActivity(this.controller));
                payInfoResponse.errorMsg = ResourceUtil.getString("pay_network_unconnent", new Object[0]);
            }
            // Not cancelable, so only OK closes it. AliPayHandler's 1004 case maps code 10032 or
            // 217 to status 10032, and any other code, for example 5, to 1002.
            new PayAlertDialog.Builder(AliPayController.getActivity(this.controller)).setTitle("提示").setMessage(payInfoResponse.errorMsg).setCancelable(false).setPositiveButton("确定", new PayFailRetryListener(this, payInfoResponse)).show();
        } else {
            // Fixed network-failure text. Since these codes are -2, -1 or -99, AliPayHandler's
            // 1004 case answers them with status 10032.
            new PayAlertDialog.Builder(AliPayController.getActivity(this.controller)).setTitle("提示").setMessage("网络连接失败，请检查网络！").setCancelable(false).setPositiveButton("确定", new NetworkRetryListener(this, payInfoResponse)).show();
        }
    }
}
