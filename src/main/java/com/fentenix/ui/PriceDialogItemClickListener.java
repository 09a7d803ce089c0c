/*
 * Applies a fee picked from the popup list that PanelClickListener opens. It shows the fee's tip
 * and price in the host, stores the fee as the selected one in the shared pricing response, closes
 * the popup, and rebuilds the pay type list for that fee.
 */
package com.fentenix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.ActionListDialog;

import java.math.BigDecimal;
import java.util.List;

final class PriceDialogItemClickListener implements AdapterView.OnItemClickListener {
    final PanelClickListener clickListener;
    final List items;
    final ActionListDialog dialog;

    PriceDialogItemClickListener(PanelClickListener clickListener, List items, ActionListDialog dialog) {
        this.clickListener = clickListener;
        this.items = items;
        this.dialog = dialog;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.clickListener.host.feeTypeView
                .setText(((FeeInfo) this.items.get(position)).getFeeTip());
        MyApplication.getInstance().mPricingMessageResponse
                .setSelectedFee((FeeInfo) this.items.get(position));
        // The price is divided by 100 and shown with two decimals, so a price of 150 becomes 1.50
        // followed by 元.
        this.clickListener.host.priceView
                .setText((new BigDecimal(((FeeInfo) this.items.get(position)).getPrice()))
                        .divide(new BigDecimal(100)).setScale(2).toString() + "元");
        this.dialog.dismiss();
        // The pay types are rebuilt for the new fee before the adapter receives the host's
        // payTypes and its current showType.
        this.clickListener.host.refreshPayTypes((FeeInfo) this.items.get(position));
        this.clickListener.host.payTypeAdapter.setData(this.clickListener.host.payTypes, this.clickListener.host.showType,
                        this.clickListener.host);
    }
}
