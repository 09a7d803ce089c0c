package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {
	/** The date the text gives in the pattern, or null when it gives none. */
	public static Date parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException | RuntimeException e) {
			return null;
		}
	}
}
