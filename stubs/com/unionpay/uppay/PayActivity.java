/*
 * Stand-in for the UnionPay SDK's pay activity (UnionPay is a billing service and is not rebuilt here).
 * It shows the plug-in's own pay screen (PayViewController) for the order whose TN it is given (extra
 * "tn"), with two placeholder cards. The pay button answers "fail" (unpaid) unless a test has called
 * setPaid(true), then "success"; the back key answers "cancel"; an order's time limit ending answers
 * "fail". The answer goes back to the caller as RESULT_OK with the extra "pay_result".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.mobile.android.model.CardEntry;
import com.unionpay.mobile.android.model.CardListItem;
import com.unionpay.mobile.android.model.TransactionData;
import com.unionpay.mobile.android.upviews.PayViewController;

public class PayActivity extends Activity implements PayViewController.PayListener {

    /** Seconds the order stays open on this screen. */
    private static final int TIME_LIMIT = 300;

    private static boolean paid = false;

    private PayViewController controller;

    /** Only tests call this: true makes the pay button answer "success", false (the default) "fail". */
    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransactionData data = new TransactionData();
        data.transNumber = getIntent().getStringExtra("tn");
        data.timeout = TIME_LIMIT;
        data.cardList.add(new CardEntry("Stand-in Bank", "Debit", "6200000000001111", ' '));
        data.cardList.add(new CardEntry("Stand-in Bank", "Credit", "6200000000002222", ' '));
        controller = new PayViewController(this, data, this);
        setContentView(controller.createView());
    }

    @Override
    public void onPay(CardListItem card) {
        finishWith(paid ? "success" : "fail");
    }

    @Override
    public void onTimeout() {
        finishWith("fail");
    }

    @Override
    public void onBackPressed() {
        finishWith("cancel");
    }

    @Override
    protected void onDestroy() {
        controller.stop();
        super.onDestroy();
    }

    private void finishWith(String result) {
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }
}
