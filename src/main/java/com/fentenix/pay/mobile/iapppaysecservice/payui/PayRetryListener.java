/*
 * Handles the confirm button of the query-timeout alert: it reports an event chosen by pay type,
 * refills the query budget and starts a fresh query at once.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.plat.MyApplication;

/**
 * 查询超时提示框的确定监听器，重置剩余查询次数并重新查询支付结果
 * 
 */
final class PayRetryListener implements DialogInterface.OnClickListener {
   final PayResponseDialog responseDialog;

   PayRetryListener(PayResponseDialog payResponseDialog) {
      responseDialog = payResponseDialog;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (MyApplication.getInstance().mCurPayType) {
         case 20:
         case 1:
            EventReporter.onEvent("22344", null);
            break;
         case 21:
         case 9:
            EventReporter.onEvent("22444", null);
            break;
         case 2:
            EventReporter.onEvent("22644", null);
            break;
         case 8:
            EventReporter.onEvent("22744", null);
            break;
         case 15:
            EventReporter.onEvent("22544", null);
            break;
         case 22:
            EventReporter.onEvent("22144", null);
            break;
      }
      // Resetting remainTimes to maxTimes lets the delayed automatic retries in PayResponseDialog
      // run again; with maxTimes 3, up to three more delayed queries follow this one before the
      // alert returns.
      responseDialog.payController.remainTimes = responseDialog.payController
            .maxTimes;
      // Sent without delay, unlike the scheduled retries; PayQueryHandler maps code 2 to
      // sendQuery.
      responseDialog.payController.handler.sendEmptyMessage(
            2);
      dialog.dismiss();
   }
}
