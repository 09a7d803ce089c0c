package com.fentenix.fastpay.support;

/** Run mode of the one-click SDK: ALL logs every level. */
public enum RunMode {
	ALL
}
