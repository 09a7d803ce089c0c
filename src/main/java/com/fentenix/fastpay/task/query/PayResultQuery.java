/*
 * Polls a remote gateway for one order's payment result. startQuery sends the first request with a
 * ResultCallback; while the answer is status D, that callback posts message 2 to QueryHandler,
 * which calls sendQuery again after queryInterval. The shared finished flag stops further sends
 * once a result, error or cancel arrives. queryStatus is a separate single request that never
 * touches the handler or the flag.
 */
package com.fentenix.fastpay.task.query;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.fentenix.fastpay.protocol.request.QueryPayResultRequest;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.task.commands.QueryPayResultTask;

public final class PayResultQuery
{
  TaskCallback callback;
  Context context;
  boolean finished = false;
  Handler handler;
  PayResultListener listener;
  /**
   * Passed to sendEmptyMessageDelayed as milliseconds, so polls are 5 seconds apart.
   */
  int queryInterval = 5000;
  QueryPayResultRequest request;
  volatile int retryCount = 12;

  public PayResultQuery(Activity activity, String orderId)
  {
    // A Handler built without a Looper binds to the constructing thread's Looper, so create this
    // on a thread that has one, such as the main thread.
    this.handler = new QueryHandler(this);
    this.context = activity;
    this.request = new QueryPayResultRequest(orderId);
  }

  final void sendQuery(QueryPayResultRequest request, TaskCallback callback)
  {
    // Nothing here resets finished, so once set, later startQuery calls and handler messages send
    // nothing.
    if (!this.finished)
      QueryPayResultTask.sendQueryPayResult(this.context, "https://gateway.example:9988/one_click_pay", request, callback);
  }

  public final void queryStatus(StatusListener listener)
  {
    QueryPayResultTask.sendQueryPayResult(this.context, "https://gateway.example:9988/one_click_pay", this.request, new StatusCallback(this, listener));
  }

  public final void startQuery(PayResultListener listener)
  {
    Logger.log("QueryPayResult", "start query payResult");
    this.listener = listener;
    this.callback = new ResultCallback(this);
    sendQuery(this.request, this.callback);
  }
}
