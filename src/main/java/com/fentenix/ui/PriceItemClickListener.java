/*
 * Applies a fee picked from the inline fee list that PanelClickListener shows when the screen type
 * is 0. It makes the same updates as the popup variant, but hides the inline list instead of
 * dismissing a dialog.
 */
package com.fentenix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.plat.MyApplication;

import java.math.BigDecimal;
import java.util.List;

final class PriceItemClickListener implements AdapterView.OnItemClickListener {
    final PanelClickListener clickListener;
    final List items;

    PriceItemClickListener(PanelClickListener clickListener, List items) {
        this.clickListener = clickListener;
        this.items = items;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.clickListener.host.feeTypeView
                .setText(((FeeInfo) this.items.get(position)).getFeeTip());
        // The selected fee is stored before the pay types are rebuilt, and PayResultCallback later
        // reads it to work out the amount taken from the balance.
        MyApplication.getInstance().mPricingMessageResponse
                .setSelectedFee((FeeInfo) this.items.get(position));
        this.clickListener.host.priceView
                .setText(new BigDecimal(((FeeInfo) this.items.get(position)).getPrice())
                        .divide(new BigDecimal(100)).setScale(2).toString() + "元");
        this.clickListener.host.feeInfoLayout.setVisibility(View.GONE);
        this.clickListener.host.refreshPayTypes((FeeInfo) this.items.get(position));
        this.clickListener.host.payTypeAdapter.setData(this.clickListener.host.payTypes, this.clickListener.host.showType,
                        this.clickListener.host);
    }
}
