package com.fentenix.pay.mobile.iapppaysecservice.callback;

import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * Gets the reply of one request on the UI thread: the parsed response, or a BaseResponse with the client's own
 * RetCode (-2 no network, -99 no reply, -1 unparsable reply, 996 reply signature refused).
 */
public interface ResponseCallback {
	void onResponse(BaseResponse response);
}
