/*
 * Orders NameValuePair objects alphabetically by name, ignoring case.
 */
package com.zenbevio.pay.sdk.util;

import java.util.Comparator;

import org.apache.http.NameValuePair;

final class NameValuePairComparator implements Comparator {

	/**
	 * 根据参数名的字母顺序对参数进行排序
	 */
	@Override
	public final int compare(Object obj1, Object obj2) {
		// Names that differ only in case compare equal, and other argument types throw
		// ClassCastException.
		String name1 = ((NameValuePair) obj1).getName();
		String name2 = ((NameValuePair) obj2).getName();
		return name1.compareToIgnoreCase(name2);
	}
}
