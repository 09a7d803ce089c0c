/*
 * Receives each payment-result query response and picks the next step: end through the plugin
 * callback, schedule another query, or show a dialog. Retries share state with PayResultQuery:
 * remainTimes drops by one per automatic retry, and the next query is posted as message 2 to its
 * handler after delayMillis, which PayQueryHandler turns back into sendQuery. Once remainTimes
 * reaches 0, a timeout alert is shown and its buttons hand control to listener classes. Final
 * results also report an analytics event chosen from the current pay type held in MyApplication.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payui;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.callback.LoadingDialogController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginListener;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.OrderQueryResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.PayAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付结果查询回调，根据不同返回码做不同处理
 * 
 */
final class PayResponseDialog extends LoadingDialogController {
   /**
    * Shared query controller whose remainTimes, handler, delayMillis and activity are read or
    * changed here and by the listeners.
    */
   final PayResultQuery payController;
   /**
    * Receives the final result code, the order id and the amount; PayCancelListener also calls it.
    */
   final PayPluginListener payPlugin;
   final String orderId;
   /**
    * Chooses which timeout message resource the alert shows: the charge text when true, the pay
    * text otherwise.
    */
   final boolean isCharge;

   PayResponseDialog(PayResultQuery controller, Activity activity, String msg,
         PayPluginListener payCallback, String orderId, boolean isCharge) {
      super(activity, msg);
      this.payController = controller;
      this.payPlugin = payCallback;
      this.orderId = orderId;
      this.isCharge = isCharge;
   }

   /**
    * Either schedules another automatic query or, once the retry budget is spent, shows the
    * timeout alert; amount is only handed to the cancel listener. Example: with remainTimes 2, two
    * calls post delayed queries (2 to 1, then 1 to 0) and the third call shows the alert.
    */
   private void showRetryDialog(int amount) {
      if (payController.remainTimes > 0) {
         payController.remainTimes--;
         // Code 2 is the only message PayQueryHandler acts on; the delay spaces the queries apart.
         payController.handler.sendEmptyMessageDelayed(
               2,
               payController.delayMillis);
      } else {
         //查询超时，弹出重试提示框
         switch (MyApplication.getInstance().mCurPayType) {
            case 20:
            case 1:
               EventReporter.onEvent("22343", null);
               break;
            case 21:
            case 9:
               EventReporter.onEvent("22443", null);
               break;
            case 2:
               EventReporter.onEvent("22643", null);
               break;
            case 8:
               EventReporter.onEvent("22743", null);
               break;
            case 15:
               EventReporter.onEvent("22543", null);
               break;
            case 22:
               EventReporter.onEvent("22143", null);
               break;
         }
         PayAlertDialog.Builder builder = new PayAlertDialog.Builder(
               payController.activity);
         // Not cancelable, so back or outside taps cannot close the alert; one of the two button
         // listeners must decide the next step.
         builder.setTitle("提示")
               .setCancelable(false)
               .setConfirmButton("确定",
                     new PendingRetryListener(PayResponseDialog.this))
               .setCancelButton("取消",
                     new PendingCancelListener(PayResponseDialog.this, amount));
         if (!isCharge) {
            // ResourceUtil is initialised with the activity before each lookup; the two branches
            // differ only in the message key.
            ResourceUtil.init(payController.activity);
            builder.setMessage(ResourceUtil.getString("pay_query_payresult_time_out", new Object[0]));
         } else {
            ResourceUtil.init(payController.activity);
            builder.setMessage(ResourceUtil.getString("pay_query_chargeresult_time_out", new Object[0]));
         }
         builder.show();
      }
   }

   /**
    * Branches on orderStatus of a response whose top-level code was 0, or one that onResponse
    * forced to 317. On a null response nothing happens: the loading dialog stays up and no
    * callback is made.
    */
   private void handleQueryResult(OrderQueryResponse rsp) {
      if (null != rsp) {
         int retCode = rsp.orderStatus;
         Logger.d("PayActivity", "queryPayResult()", "query pay result: " + retCode + "(0 - 等待支付结果回调, "
               + " 1 - 订单支付成功, 2 - 支付失败, 3 - ABS内部失败, 99:Continue, 317" + ")");
         Logger.debug("query payresult it user's balance:" + rsp.amount);

         // Event payload with retcode and message, filled only in the final branches; the retry
         // branch leaves it unused.
         Map<String, String> cData = new HashMap<String, String>();
         switch (retCode) {
            // Success: report the event, close the loading dialog and pass 1001 with the returned
            // amount to the plugin.
            case 1:
               cData.put("retcode", retCode + "");
               cData.put("msg", rsp.errorMsg2);
               switch (MyApplication.getInstance().mCurPayType) {
                  case 20:
                  case 1:
                     EventReporter.onEvent("22346", cData);
                     break;
                  case 21:
                  case 9:
                     EventReporter.onEvent("22446", cData);
                     break;
                  case 2:
                     EventReporter.onEvent("22646", cData);
                     break;
                  case 8:
                     EventReporter.onEvent("22746", cData);
                     break;
                  case 15:
                     EventReporter.onEvent("22546", cData);
                     break;
                  case 22:
                     EventReporter.onEvent("22146", cData);
                     break;
               }
               dismiss();
               payPlugin.onPayResult(1001, orderId, rsp.amount);
               break;
            // Statuses 0 and 99 carry no final result yet, so they use the same retry budget as
            // transport errors.
            case 0:
            case 99://需要重试
               showRetryDialog(rsp.amount);
               break;
            // Also reached from onResponse when the top-level code is 317; the server text is
            // shown as a toast and 10032 is returned with the amount.
            case 317:
               cData.put("retcode", retCode + "");
               cData.put("msg", rsp.errorMsg2);
               switch (MyApplication.getInstance().mCurPayType) {
                  case 20:
                  case 1:
                     EventReporter.onEvent("22346", cData);
                     break;
                  case 21:
                  case 9:
                     EventReporter.onEvent("22446", cData);
                     break;
                  case 2:
                     EventReporter.onEvent("22646", cData);
                     break;
                  case 8:
                     EventReporter.onEvent("22746", cData);
                     break;
                  case 15:
                     EventReporter.onEvent("22546", cData);
                     break;
                  case 22:
                     EventReporter.onEvent("22146", cData);
                     break;
               }
               dismiss();
               Toast.makeText(payController.activity, rsp.errorMsg2, Toast.LENGTH_SHORT).show();
               payPlugin.onPayResult(10032, orderId, rsp.amount);
               break;
            // Any other status closes the loading dialog and shows errorMsg2 in an alert; the
            // plugin is not called here, and the outcome is left to ResultDialogListener, which
            // receives retCode and rsp.
            default:
               cData.put("retcode", retCode + "");
               cData.put("msg", rsp.errorMsg2);
               switch (MyApplication.getInstance().mCurPayType) {
                  case 20:
                  case 1:
                     EventReporter.onEvent("22346", cData);
                     break;
                  case 21:
                  case 9:
                     EventReporter.onEvent("22446", cData);
                     break;
                  case 2:
                     EventReporter.onEvent("22646", cData);
                     break;
                  case 8:
                     EventReporter.onEvent("22746", cData);
                     break;
                  case 15:
                     EventReporter.onEvent("22546", cData);
                     break;
                  case 22:
                     EventReporter.onEvent("22146", cData);
                     break;
               }
               dismiss();
               PayAlertDialog.Builder builderNotHandle = new PayAlertDialog.Builder(
                     payController.activity);
               builderNotHandle.setTitle("提示").setMessage(rsp.getErrorMsg2()).setCancelable(
                     false).setPositiveButton("确定",
                     new ResultDialogListener(PayResponseDialog.this, retCode, rsp)).show();
               break;
         }
      }
   }

   /**
    * Entry point for each query response; it checks the top-level retCode first and only looks at
    * orderStatus through handleQueryResult. The 0, 99 and 317 branches cast to OrderQueryResponse,
    * so those responses must be of that type.
    */
   @Override
   public void onResponse(BaseResponse rsp) {

      Logger.debug("pay response = " + rsp.toString());
      Logger.debug("pay response.getRetCode() = " + rsp.getRetCode());
      switch (rsp.getRetCode()) {
         case 0:
            handleQueryResult((OrderQueryResponse) rsp);
            break;
         // A top-level 99 skips handleQueryResult and goes straight to the retry logic with the
         // response amount.
         case 99:
            showRetryDialog(((OrderQueryResponse) rsp).amount);
            break;
         // Codes -2, -1 and -99 use the same retry budget as showRetryDialog, but this timeout
         // alert uses PayRetryListener and PayCancelListener instead of the Pending listeners.
         case -2:
         case -1:
         case -99:
            if (payController.remainTimes > 0) {
               payController.remainTimes--;
               payController.handler.sendEmptyMessageDelayed(
                     2,
                     payController.delayMillis);
            } else {
               //查询超时，弹出重试提示框
               switch (MyApplication.getInstance().mCurPayType) {
                  case 20:
                  case 1:
                     EventReporter.onEvent("22343", null);
                     break;
                  case 21:
                  case 9:
                     EventReporter.onEvent("22443", null);
                     break;
                  case 2:
                     EventReporter.onEvent("22643", null);
                     break;
                  case 8:
                     EventReporter.onEvent("22743", null);
                     break;
                  case 15:
                     EventReporter.onEvent("22543", null);
                     break;
                  case 22:
                     EventReporter.onEvent("22143", null);
                     break;
               }
               PayAlertDialog.Builder builder = new PayAlertDialog.Builder(
                     payController.activity);
               builder.setTitle("提示")
                     .setCancelable(false)
                     .setConfirmButton("确定",
                           new PayRetryListener(PayResponseDialog.this))
                     .setCancelButton("取消",
                           new PayCancelListener(PayResponseDialog.this));
               if (!isCharge) {
                  ResourceUtil.init(payController.activity);
                  builder.setMessage(ResourceUtil.getString("pay_query_payresult_time_out", new Object[0]));
               } else {
                  ResourceUtil.init(payController.activity);
                  builder.setMessage(ResourceUtil.getString("pay_query_chargeresult_time_out", new Object[0]));
               }
               builder.show();
            }
            break;
         case 317:
            // Setting orderStatus to 317 sends the response into the 317 branch of
            // handleQueryResult, which gives a toast and result code 10032.
            OrderQueryResponse queryResponse = (OrderQueryResponse) rsp;
            queryResponse.orderStatus = 317;
            handleQueryResult(queryResponse);
            break;
         // Unknown codes only report an event and show a toast; the loading dialog is not
         // dismissed and the plugin is not called.
         default:
            Map<String, String> cData = new HashMap<String, String>();
            cData.put("retcode", rsp.getRetCode() + "");
            switch (MyApplication.getInstance().mCurPayType) {
               case 20:
               case 1:
                  EventReporter.onEvent("22346", cData);
                  break;
               case 21:
               case 9:
                  EventReporter.onEvent("22446", cData);
                  break;
               case 2:
                  EventReporter.onEvent("22646", cData);
                  break;
               case 8:
                  EventReporter.onEvent("22746", cData);
                  break;
               case 15:
                  EventReporter.onEvent("22546", cData);
                  break;
               case 22:
                  EventReporter.onEvent("22146", cData);
                  break;
            }
            // Falls back to a localized network message when the server sent none, so the toast
            // has text to show.
            if (TextUtils.isEmpty(rsp.errorMsg)) {
               ResourceUtil.init(payController.activity);
               rsp.errorMsg = ResourceUtil.getString("pay_network_unconnent", new Object[0]);
            }
            Toast.makeText(payController.activity, rsp.getErrorMsg(),
                  Toast.LENGTH_SHORT).show();
            break;
      }
   }

}
