package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class StringUtil {
	/** The format of getCurrentTime, which the stored software-report time also uses. */
	public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	static final int NAME_LENGTH = 12;

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/** An amount in fen shown in yuan with two decimals, then the unit: 1250 gives "12.50". */
	public static String formatAmount(int fen, String unit) {
		return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString() + (unit == null ? "" : unit);
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat(TIME_PATTERN).format(new Date());
	}

	/** The user name as the account views show it: null as "", a long name cut to 12 characters and "...". */
	public static String formatUserName(String name) {
		if (name == null) {
			return "";
		}
		return name.length() > NAME_LENGTH ? name.substring(0, NAME_LENGTH) + "..." : name;
	}
}
