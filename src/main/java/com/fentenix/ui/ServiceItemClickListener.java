/*
 * Toggles one FAQ row: a hidden answer marks the row's position as expanded in the view's
 * expandedFlags, and a shown answer clears that flag. Either way notifyDataSetChanged is then
 * called on the adapter.
 */
package com.fentenix.ui;

import android.view.View;

final class ServiceItemClickListener implements View.OnClickListener
{
  final ServiceCenterView.FaqAdapter adapter;
  final ServiceCenterView.ViewHolder holder;
  final int position;

  ServiceItemClickListener(ServiceCenterView.FaqAdapter paramFaqAdapter, ServiceCenterView.ViewHolder paramViewHolder, int paramInt)
  {
    this.adapter = paramFaqAdapter;
    this.holder = paramViewHolder;
    this.position = paramInt;
  }

  public final void onClick(View paramView)
  {
    // Only GONE counts as hidden; an INVISIBLE answer is treated as shown and gets collapsed.
    if (this.holder.answerLayout.getVisibility() == View.GONE)
    {
      this.adapter.serviceCenterView.expandedFlags.set(this.position, true);
      this.adapter.notifyDataSetChanged();
      return;
    }
    this.adapter.serviceCenterView.expandedFlags.set(this.position, false);
    this.adapter.notifyDataSetChanged();
  }
}
