package com.fentenix.pay.mobile.iapppaysecservice.payui;

/** The reply of one of PayController's requests: a PayAccountResponse, PayTransResponse or PayInfoResponse. */
public interface PayCallback {
	void onResult(Object response);
}
