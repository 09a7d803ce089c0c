/*
 * Routes clicks on the payment panel by comparing the clicked view's id with ids that ResourceUtil
 * looks up by resource name, so each branch depends on those layout names. It reads and changes
 * PayHubView's fields directly: the notice and 'more' views, showType, the pay type lists and
 * their adapter, and the fee views. A click on the fee area collects the fee tips and passes the
 * same fee list to a PriceItemClickListener or a PriceDialogItemClickListener. That listener later
 * writes the chosen fee back into the host.
 */
package com.fentenix.ui;

import android.os.Message;
import android.view.View;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.adapter.FeeListAdapter;
import com.fentenix.ui.util.ResourceUtil;
import com.fentenix.ui.dialog.ActionListDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 点击事件
 */
final class PanelClickListener implements View.OnClickListener {
    final PayHubView host;

    PanelClickListener(PayHubView host) {
        this.host = host;
    }

    public final void onClick(View view) {
        int viewId = view.getId();
        Message msg;
        if (viewId == ResourceUtil.getId(this.host.getContext(), "iv_rightbutton_aipay")) {
            EventReporter.report("24000", null);
            msg = new Message();
            msg.what = 7;
            msg.arg1 = 0;
            msg.obj = null;
            // This sends message 7 with arg1 0 and no order, while LowBalanceChargeListener sends
            // the same message with arg1 1 and its order.
            PayViewManager.getInstance().sendMessage(msg);
        } else if (viewId == ResourceUtil.getId(this.host.getContext(), "iv_notice_del_aipay")) {
            this.host.noticeLayout.setVisibility(View.GONE);
        } else if (viewId == ResourceUtil.getId(this.host.getContext(), "tv_more_aipay")) {
            this.host.moreView.setVisibility(View.GONE);
            // Expands the display mode: 1 becomes 3 and 2 becomes 4. A value of 3 set by the first
            // check can't match 2, so no value changes twice, and any other value stays as it is.
            if (this.host.showType == 1) {
                this.host.showType = 3;
            }

            if (this.host.showType == 2) {
                this.host.showType = 4;
            }

            // The hidden pay types are appended after the visible ones, and the adapter gets the
            // larger list together with the new mode.
            this.host.payTypes.addAll(this.host.hiddenPayTypes);
            this.host.payTypeAdapter.setData(this.host.payTypes, this.host.showType, this.host);
        } else if (viewId == ResourceUtil.getId(this.host.getContext(), "ll_feeinfo_aipay")) {
            EventReporter.report("21000", null);
            List fees = MyApplication.getInstance().mPricingMessageResponse.getFeeInfoList();
            if (fees != null) {
                int feeCount = fees.size();
                // A list opens only when there are two or more fees to choose from. A null list,
                // an empty list or a single fee leaves the click without effect.
                if (feeCount > 1) {
                    ArrayList feeTips = new ArrayList();
                    Iterator iterator = fees.iterator();

                    while (iterator.hasNext()) {
                        feeTips.add(((FeeInfo) iterator.next()).getFeeTip());
                    }

                    // Screen type 0 shows the inline list, other types a popup list
                    if (SDKApi.mScreenType == 0) {
                        this.host.feeInfoLayout.setVisibility(View.VISIBLE);
                        this.host.feeListView
                                .setOnItemClickListener(new PriceItemClickListener(this, fees));

                        FeeListAdapter adapter = new FeeListAdapter(this.host.context, feeTips);
                        this.host.feeListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        ActionListDialog dialog = new ActionListDialog(this.host.context);
                        dialog.setItems(feeTips,
                                new PriceDialogItemClickListener(this, fees, dialog));
                        dialog.showAt(view, 0);
                    }
                }
            }
        }

    }
}
