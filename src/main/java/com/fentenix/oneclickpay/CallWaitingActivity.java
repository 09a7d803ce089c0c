/*
 * Screen shown while waiting on a call for one payment order. The handler is made in the
 * constructor, so it already exists when onCreate builds the CallWaitingTask around it. onCreate
 * then wires the confirm button and the query text to listeners and gives the task the order id
 * from the "order" extra. Dialog id 3 is a progress dialog that cannot be cancelled.
 */
package com.fentenix.oneclickpay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;
import com.fentenix.fastpay.resource.ResourceLookup;

public class CallWaitingActivity extends BaseEndSessionActivity
{
    private Handler statusHandler;
    CallWaitingTask callWaitingTask;

    public CallWaitingActivity()
    {
        this.statusHandler = new CallWaitingHandler(this);
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(ResourceLookup.getLayoutId(this, "fentenix_oneclickpay_layout_call_waiting"));
        super.onCreate(savedInstanceState);
        this.callWaitingTask = new CallWaitingTask(this, this.statusHandler);
        ((Button)findViewById(ResourceLookup.getId(this, "confirm"))).setOnClickListener(new ConfirmClickListener(this));
        ((TextView)findViewById(ResourceLookup.getId(this, "query"))).setOnClickListener(new QueryClickListener(this));
        // If the intent carries no "order" extra, orderId is set to null.
        this.callWaitingTask.orderId = ((String)this.getIntent().getSerializableExtra("order"));
    }

    protected Dialog onCreateDialog(int id)
    {
        ProgressDialog progressDialog = null;
        switch (id)
        {
        case 3:
            progressDialog = new ProgressDialog(this);
        }
        // The switch has no other cases, so every id, not only 3, yields a new ProgressDialog.
        if (null == progressDialog)
            progressDialog = new ProgressDialog(this);
        return progressDialog;
    }

    protected void onPrepareDialog(int id, Dialog dialog)
    {
        switch (id)
        {
        case 3:
            ProgressDialog progressDialog = (ProgressDialog)dialog;
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在处理中,请稍候...");
            break;
        default:
            super.onPrepareDialog(id, dialog);
        }
    }
}
