package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ChannelSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pay plug-ins' settings, from the server's config parameters (ChannelSession): the card face values of the
 * card types "shenzhoufu_pay_szx", "shenzhoufu_pay_unicom" and "shenzhoufu_pay_telecom", each a comma-separated
 * list of amounts in fen, smallest first.
 */
public final class PayPluginManager {
	private final ChannelSession params;

	private PayPluginManager(Context context) {
		params = new ChannelSession(context);
	}

	public static PayPluginManager getInstance(Context context) {
		return new PayPluginManager(context);
	}

	/** The face values of the card type, in fen; none when the server gave none. */
	public List<String> getFaceValues(String cardType, int[] unused) {
		String values = params.getParam(cardType, "");
		return TextUtils.isEmpty(values) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(values.split(",")));
	}
}
