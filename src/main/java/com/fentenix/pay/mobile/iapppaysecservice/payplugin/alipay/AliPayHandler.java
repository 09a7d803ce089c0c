/*
 * Receives payment outcomes as messages and converts each into a status sent to the controller.
 * Message 2 carries a payment result string, which PayResultChecker turns into a status code and a
 * result status. Message 1004 carries a payment-info return code, as posted by the retry
 * listeners. Some result statuses send no status at all, so a caller cannot count on a reply for
 * every message.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.HashMap;

/**
 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
 * creates it and needs one there.
 */
final class AliPayHandler extends Handler {
    final AliPayController controller;

    AliPayHandler(AliPayController aliPayController) {
        this.controller = aliPayController;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 2: {
                // A null obj throws on indexOf and ends as status 10032 in the catch. For example,
                // for "memo=x;result=y", memoIndex 0 plus length 5 gives start 5 and resultIndex
                // is 6, so the substring is "x" and checking goes on.
                String strRet = (String) message.obj;
                Logger.log("AliPayHandler", "handleMessage()", "strRet: " + strRet);
                try {
                    int memoIndex = strRet.indexOf("memo=");
                    int length = "memo=".length();
                    int resultIndex = strRet.indexOf(";result=");
                    // a result without the memo and result sections throws here and ends in the catch below
                    strRet.substring(length + memoIndex, resultIndex);
                    PayResultChecker payResultChecker = new PayResultChecker(strRet, AliPayController.getActivity(this.controller));
                    // Four outcomes are handled: 1, 0, 2 and any other value; each is combined
                    // with resultStatus, where 9000 and 6001 change the result.
                    int retVal = payResultChecker.getStatusCode();
                    AliPayController.logSeparator();
                    Logger.log("resultChecker.resultStatus " + payResultChecker.resultStatus);
                    Logger.log("AliPayHandler", "handleMessage()", "retVal: " + retVal);
                    // For retVal 1, event 22306 is skipped on a charge, but status 10032 is
                    // always sent.
                    if (retVal == 1) {
                        ResourceUtil.init(AliPayController.getActivity(this.controller));
                        String signFailedText = ResourceUtil.getString("pay_check_sign_failed", new Object[0]);
                        ResourceUtil.init(AliPayController.getActivity(this.controller));
                        String ensureText = ResourceUtil.getString("pay_Ensure", new Object[0]);
                        new AlertDialog.Builder(AliPayController.getActivity(this.controller)).setIcon(android.R.drawable.ic_dialog_alert).setTitle("提示").setMessage(signFailedText).setPositiveButton(ensureText, null).show();
                        if (!AliPayController.getIsCharge(this.controller)) {
                            HashMap eventParams = new HashMap();
                            eventParams.put("error_AliPayPayFail", "1");
                            EventReporter.report("22306", eventParams);
                        }
                        AliPayController.sendStatus(this.controller, AliPayController.getOrderIdString(this.controller), 10032);
                    } else if (retVal == 0) {
                        // 6001 is reported as event 22307 and any other status as failure event
                        // 22306, but both end in status 10032.
                        if ("6001".equals(payResultChecker.resultStatus)) {
                            EventReporter.report("22307", null);
                        } else {
                            HashMap eventParams = new HashMap();
                            eventParams.put("error_AliPayPayFail", "0");
                            EventReporter.report("22306", eventParams);
                        }
                        AliPayController.sendStatus(this.controller, AliPayController.getOrderIdString(this.controller), 10032);
                    } else if (retVal == 2) {
                        // Only 9000 yields 1001. With 6001 nothing is sent, so retVal 2 with 6001
                        // just ends the message, and any other status sends 10032.
                        if ("9000".equals(payResultChecker.resultStatus)) {
                            EventReporter.report("22304", null);
                            Logger.log("AliPayHandler", "handleMessage()", "alipay pay finish and start query PayResult");
                            AliPayController.sendStatus(this.controller, AliPayController.getOrderIdString(this.controller), 1001);
                            break;
                        }
                        if (!"6001".equals(payResultChecker.resultStatus)) {
                            AliPayController.sendStatus(this.controller, AliPayController.getOrderIdString(this.controller), 10032);
                        }
                    } else if (!"6001".equals(payResultChecker.resultStatus)) {
                        AliPayController.sendStatus(this.controller, AliPayController.getOrderIdString(this.controller), 10032);
                    }
                } catch (Exception e) {
                    Logger.log("AliPayHandler", "handleMessage()", e.toString());
                    // Any exception in parsing, checking or building the alert lands here; a
                    // payer's progress display is closed if one exists, then 10032 is sent.
                    if (AliPayController.getSecurePayer(this.controller) != null) {
                        AliPayController.getSecurePayer(this.controller).closeProgress();
                    }
                    AliPayController.sendStatus(this.controller, AliPayController.getOrderIdString(this.controller), 10032);
                }
                break;
            }
            case 1004: {
                // A null value is recorded as "null" in the event and, failing the null check
                // below, ends as status 1002.
                Integer retCode = (Integer) message.obj;
                HashMap eventParams = new HashMap();
                eventParams.put("error_AliPayPayFail", "" + retCode);
                EventReporter.report("22306", eventParams);
                // Event 22306 is always reported first. For example, -99 or 217 gives 10032, while
                // any other code, such as 5, gives 1002.
                if (retCode != null && (retCode.intValue() == -2 || retCode.intValue() == -1 || retCode.intValue() == -99
                        || retCode.intValue() == 10032 || retCode.intValue() == 217)) {
                    AliPayController.sendStatus(this.controller, AliPayController.getOrderIdString(this.controller), 10032);
                    break;
                }
                AliPayController.sendStatus(this.controller, AliPayController.getOrderIdString(this.controller), 1002);
                break;
            }
            default:
                break;
        }
        // Handler's default handleMessage does nothing, so this call adds no behaviour beyond the
        // switch.
        super.handleMessage(message);
    }
}
