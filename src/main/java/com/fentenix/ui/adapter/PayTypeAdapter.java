package com.fentenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.plat.MyApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The pay types (or, on the account page, the charge types) as rows: the type's name, and for the balance (type 7)
 * the user's balance in coins. A row's click goes to the listener (PayTypeClickListener).
 */
public class PayTypeAdapter extends BaseAdapter {
	/** Gets the row the user picked. */
	public interface PayTypeListener {
		void onPayTypeSelected(OrderInfo orderInfo);
	}

	private final Context context;
	/** Whether the rows are charge types (true) or pay types (false). */
	final boolean charge;
	PayTypeListener listener;
	private List<OrderInfo> items = new ArrayList<OrderInfo>();

	public PayTypeAdapter(Context context, boolean charge) {
		this.context = context;
		this.charge = charge;
	}

	/**
	 * The rows to show; showType says how the list was chosen (0 all, 1 the balance covers the price, 2 the last
	 * used type first, 3 and 4 those two with the others added).
	 */
	public void setData(List<OrderInfo> items, int showType, PayTypeListener listener) {
		this.items = new ArrayList<OrderInfo>(items);
		this.listener = listener;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public OrderInfo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setPadding(24, 24, 24, 24);
		row.setTextSize(18);
		OrderInfo order = getItem(position);
		String text = order.title;
		if (order.payType == 7) {
			String unit = new PreferenceStore(context).getString("yingyongdou_unit", MyApplication.getInstance().getUnit());
			text += "（余额：" + new BigDecimal(IpayAccountApi.getInstance().mBalance).divide(BigDecimal.TEN).toPlainString()
					+ unit + "）";
		}
		row.setText(text);
		row.setOnClickListener(new PayTypeClickListener(this, order));
		return row;
	}
}
