package com.fentenix.pay.mobile.iapppaysecservice.preload;

/**
 * The state of the silent preload login (PayProxy.preGettingData), which the pay session polls. It starts OFF;
 * PreloadManager starts a preload only when it is neither INIT nor DEALING.
 */
public final class PreloadState {
	public enum LoginState {
		INIT, DEALING, SUCCESS, FAIL, OFF
	}

	public static volatile LoginState loginState = LoginState.OFF;
}
