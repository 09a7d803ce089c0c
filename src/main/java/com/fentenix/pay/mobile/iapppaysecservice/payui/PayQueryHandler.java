/*
 * Turns message code 2, posted by PayResponseDialog and PayRetryListener, into a new result query
 * through sendQuery; any other message code is ignored.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payui;

import android.os.Handler;
import android.os.Message;

/**
 * 查询支付结果的handler
 */
final class PayQueryHandler extends Handler {
   final PayResultQuery payController;

   PayQueryHandler(PayResultQuery controller) {
      payController = controller;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch (msg.what) {
         case 2://查询支付结果
            payController.sendQuery(payController.request,
                  payController.queryTask);
            break;
      }
   }
}
