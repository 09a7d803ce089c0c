package com.fentenix.oneclickpay;

import com.fentenix.fastpay.config.PayConfig;
import com.fentenix.fastpay.message.response.GetItemsMessageResponse;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.task.model.KnownItems;

import java.util.ArrayList;

/**
 * What the pay form shows and sends: the card and the order, the card's known items and the items
 * the user must enter. A new card's items come from GetItems, a bound card's from GetOrder.
 */
public abstract class OneClickPayPresenter {
	public String cardNo;
	public GetItemsMessageResponse itemsResponse;
	public GetOrderMessageResponse orderResponse;
	public KnownItems responseInfo;
	public String[] requiredParams;

	public void init() {
		boolean newCard = itemsResponse != null;
		responseInfo = KnownItems.fromList(newCard ? itemsResponse.knownBankCardCheckList : orderResponse.knownBankCardCheckList);
		requiredParams = newCard ? itemsResponse.unknownBankCardCheckList : orderResponse.unknownBankCardCheckList;
		Integer channel = newCard ? itemsResponse.payChannelType : orderResponse.payChannelType;
		PayConfig.payChannelType = channel == null ? 0 : channel;
	}

	/** Sends the form's items; false when the SMS code must be got first. */
	public abstract boolean pay(ArrayList payParams);

	/** Has the server send the SMS code to the card's phone. */
	abstract void getSmsCode();
}
