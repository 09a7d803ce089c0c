/*
 * Handles the cancel button of the query-timeout alert built in PayResponseDialog: it closes that
 * alert and the loading dialog, reports an event chosen by the current pay type, then ends the
 * payment through the plugin callback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.plat.MyApplication;

/**
 * 查询超时提示框的取消监听器，关闭查询并通知结果
 * 
 */
final class PayCancelListener implements DialogInterface.OnClickListener {
   final PayResponseDialog responseDialog;

   PayCancelListener(PayResponseDialog payResponseDialog) {
      responseDialog = payResponseDialog;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Both dialogs are dismissed before the callback runs, so neither stays on screen
      // afterwards.
      responseDialog.dismiss();
      dialog.dismiss();
      // Pay types not listed here report no event, but the callback below still runs.
      switch (MyApplication.getInstance().mCurPayType) {
         case 20:
         case 1:
            EventReporter.onEvent("22345", null);
            break;
         case 21:
         case 9:
            EventReporter.onEvent("22445", null);
            break;
         case 2:
            EventReporter.onEvent("22645", null);
            break;
         case 8:
            EventReporter.onEvent("22745", null);
            break;
         case 15:
            EventReporter.onEvent("22545", null);
            break;
         case 22:
            EventReporter.onEvent("22145", null);
            break;
      }
      // The amount is passed as 0 here, while the success path passes the queried amount.
      responseDialog.payPlugin.onPayResult(
            1004, responseDialog.orderId, 0);
   }
}
