/*
 * Sends payment-service messages to a server in the background and hands each parsed reply to a
 * caller's callback. Each public submit method stamps the request with the current token id from
 * OpenIdManager and a fresh message id, pairs it with an empty response object of the expected
 * kind, and starts a RequestTask. The task checks the network on the UI thread, signs and sends
 * the JSON body in the background, then parses and verifies the reply. The route that first works,
 * direct or via proxy, is stored on the singleton and reused by every later task.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.content.Context;
import android.os.AsyncTask;

import com.fentenix.network.NetworkMonitor;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.message.BaseMessage;
import com.fentenix.pay.mobile.message.CardPayRequest;
import com.fentenix.pay.mobile.message.ImsiRequest;
import com.fentenix.pay.mobile.message.OrderRequest;
import com.fentenix.pay.mobile.message.PayRequest;
import com.fentenix.pay.mobile.message.PayTransRequest;
import com.fentenix.pay.mobile.message.PricingRequest;
import com.fentenix.pay.mobile.message.TerminalKeyRequest;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.ChargeTypeResponse;
import com.fentenix.pay.mobile.response.InitResponse;
import com.fentenix.pay.mobile.response.OrderQueryResponse;
import com.fentenix.pay.mobile.response.PayAccountResponse;
import com.fentenix.pay.mobile.response.PayInfoResponse;
import com.fentenix.pay.mobile.response.PayTransResponse;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResponseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpPacket;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpRequest;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CryptoConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.proxy.TraceTransport;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public class PaymentRequestManager {
	private static final String TAG = PaymentRequestManager.class.getSimpleName();
	// 客户端请求编号
	private static AtomicInteger requestCounter = new AtomicInteger(1);
	private static PaymentRequestManager INSTANCE = new PaymentRequestManager();
	/**
	 * Starts as NeverTry so that the first request probes a direct send and then a proxy; it is
	 * shared by all tasks of the singleton.
	 */
	private TraceTransport.RouteMode routeMode = TraceTransport.RouteMode.NeverTry;
	private PreferenceStore preferences = null;

	private PaymentRequestManager() {

	}

	public static synchronized PaymentRequestManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 取下一个编号
	 * <p/>
	 * 需要进行同步，否则编号是不唯一的
	 */
	private static synchronized int nextRequestId() {
		// Ids run from 1 to 10000. When the counter reaches 10001 it is reset, so the next id is 1
		// again. The check and the increment are two separate atomic calls, which is why the
		// method itself is synchronized.
		if (requestCounter.get() > 10000 || requestCounter.get() <= 0) {
			requestCounter.set(1);
		}
		return requestCounter.getAndIncrement();
	}

    public final void submitCardPay(Context context, CardPayRequest request, ResponseCallback callbacks) {
        request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());

        int nextRequestId = nextRequestId();
        request.setMsgId(nextRequestId);

        // The type string "payment" becomes the method name passed to HttpRequest.send.
        RequestParams task = new RequestParams(context, "payment", request, new PayTransResponse(), callbacks);
        new RequestTask(task).execute();
    }

    public final void submitChargeTypeQuery(Context context, ImsiRequest request, ResponseCallback callbacks) {

        Logger.debug("tokenid: " + (OpenIdManager.getInstance().getTOKEN_ID() == null ? "null" : "***"));
        request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
        int nextRequestId = nextRequestId();
        request.setMsgId(nextRequestId);

        RequestParams task = new RequestParams(context, "payment", request, new ChargeTypeResponse(), callbacks);
        new RequestTask(task).execute();
    }

    public final void submitOrder(Context context, OrderRequest request, ResponseCallback callbacks) {
        request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());

        int nextRequestId = nextRequestId();
        request.setMsgId(nextRequestId);

        RequestParams task = new RequestParams(context, "payment", request, new PayInfoResponse(), callbacks);
        new RequestTask(task).execute();
    }

    public final void submitBalancePay(Context context, PayRequest request, ResponseCallback callbacks){
        request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());

        int nextRequestId = nextRequestId();
        request.setMsgId(nextRequestId);
        // Balance payment is the only submit method that also sets a node id, here "0".
        request.setNodeId("0");

        RequestParams task = new RequestParams(context, "payment", request, new PayAccountResponse(), callbacks);
        new RequestTask(task).execute();
    }

	public final void submitPricing(Context context, PricingRequest request, ResponseCallback callbacks) {
		request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());

		int nextRequestId = nextRequestId();
		request.setMsgId(nextRequestId);

		// Pricing is the only request sent with the type "charge" instead of "payment".
		RequestParams task = new RequestParams(context, "charge", request, new InitResponse(), callbacks);
		new RequestTask(task).execute();
	}

    public final void submitResultQuery(Context context, PayTransRequest request, ResponseCallback callbacks) {
        request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());

        int nextRequestId = nextRequestId();
        request.setMsgId(nextRequestId);

        RequestParams task = new RequestParams(context, "payment", request, new OrderQueryResponse(), callbacks);
        new RequestTask(task).execute();
    }

	/**
	 * Each instance runs once. It replaces params.response with a fresh BaseResponse carrying an
	 * error code when the send or the checks fail.
	 */
	final class RequestTask extends AsyncTask<Void, Void, Void> {
		private RequestParams params;
		private boolean networkAvailable = false;
		private String randomKey;

		public RequestTask(RequestParams params) {
			this.params = params;
			// The key is read once, when the task is built, so signing and reply verification use
			// the same value even if OpenIdManager changes it later.
			this.randomKey = OpenIdManager.getInstance().getRANDOM_KEY();
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			networkAvailable = NetworkUtil.isNetworkAvailable(params.context);
			// When offline, the callback gets retCode -2 here on the UI thread. The background
			// step then does nothing, and onPostExecute skips the callback, so it still fires only
			// once.
			if (!networkAvailable) {
				Logger.log("YeepayManager", "onPreExecute()", "Network invalid, return RetCode = -2");
				params.response = new BaseResponse();
				params.response.setRetCode(-2);
				params.callback.onResponse(params.response);
			}
		}

		@Override
		protected final Void doInBackground(Void... voids) {
			return runRequest();
		}

		private Void runRequest() {
			if (networkAvailable) {

				// retryDelay stays 0 unless a caller changes it. An interrupted sleep is ignored
				// and the send goes ahead.
				if (params.retryDelay > 0) {
					try {
						Thread.sleep(params.retryDelay);
					} catch (Exception e) { }
				}

				try {
					HttpRequest request = new HttpRequest();
					String reqBody = null;
					try {
						// If serialization throws, reqBody stays null and is still signed and
						// sent.
						reqBody = params.request.toJsonString();
					} catch (Exception e) {
						Logger.log( "YeepayManager", "doInBackground()", e.toString() );
					}

					Logger.log("YeepayManager", "doInBackground()", "request CommandID = " + params.request.commandId + "  and this is response CommandID = " + params.response.getCommandId());
					Logger.debug("req=" + reqBody);

					HttpPacket reply = null;
					try {
						Hashtable<String, String> headers = new Hashtable<String, String>();

						// 按命令号选择包体签名方式
						String bodySign;
						// Command 1 digests the body and signs it with the key pair from
						// CryptoConfig. Command 769 signs the digest with the request's own key
						// sequence. Every other command digests the body wrapped on both sides in
						// randomKey.
						if (1 == params.request.commandId) {
							String encryptedBody = DesProxy.digest(reqBody);
							if(null == preferences){
								preferences = new PreferenceStore(params.context);
							}
							String pubKey = CryptoConfig.getInstance().getPublicKey();
							String priKey = CryptoConfig.getInstance().getPrivateKey();
							bodySign = DesProxy.signWithKeys(encryptedBody, pubKey, priKey);
						}else if(769 == params.request.commandId){
							// This cast needs the request to be a TerminalKeyRequest. A
							// ClassCastException is caught below, so reply stays null and the
							// result becomes -99.
							TerminalKeyRequest mRequest = (TerminalKeyRequest) params.request;
							String encryptedBody = DesProxy.digest(reqBody);
							bodySign = DesProxy.signWithKeySeq(encryptedBody, mRequest.signKeySeq);
						}else{
							bodySign = DesProxy.digest(randomKey + reqBody + randomKey);
						}

						headers.put("Body-Sign", bodySign);

						// 先尝试直连，失败后再经代理连接，并记住成功的方式
						String methodName = params.type;

						// In NeverTry, a direct send is tried first, and the proxy only if that
						// returns null and the system reports a proxy. If both fail, the mode
						// stays NeverTry and the next request probes again. Once the mode is
						// Direct or ViaProxy, it has no fallback: a failed send yields -99.
						switch(routeMode){
							case NeverTry:
								reply = request.send(methodName, reqBody, headers, null);
								if(null != reply){
									routeMode = TraceTransport.RouteMode.Direct;
								}else{
									if (NetworkMonitor.INSTANCE.hasProxy()){
										reply = request.send(methodName, reqBody, headers, TraceTransport.DefaultRoute.INSTANCE);
										if(null != reply){
											routeMode = TraceTransport.RouteMode.ViaProxy;
										}
									}
								}
								break;
							case Direct:
								reply = request.send(methodName, reqBody, headers, null);

								break;
							case ViaProxy:
								reply = request.send(methodName, reqBody, headers, TraceTransport.DefaultRoute.INSTANCE);


								break;
						}
					} catch (Exception e) {
						Logger.log( "YeepayManager", "doInBackground()", e.toString() );
					}
					if (reply != null) {
						String sbContent = reply.getBody();
						Logger.debug("resp=" + sbContent);
						Logger.log("YeepayManager", "doInBackground()", "respones CommandID = " + params.response.getCommandId() + "  and this is request CommandID = " + params.request.commandId);
						// This fills the response object chosen by the submit method. A parse
						// exception reaches the outer catch and gives -1.
						params.response.parseJson(sbContent);

						// 回复包签名类型: the reply's command is the request's, with 0x8000 set.
						int replyId = 0x8000 | params.request.commandId;
						reply.setSignType(replyId);

						// 命令号不是 0x8011 且返回码为 0 时，对返回包进行验签
						if (0x8011 != replyId && 0 == params.response.getRetCode()) {
							if ( !reply.verifySign( randomKey ) ){
								params.response = new BaseResponse();
								params.response.setRetCode( 996 );
							}
						}
					} else {
						Logger.log("YeepayManager", "doInBackground()", "no response!!");
						params.response = new BaseResponse();
						params.response.setRetCode( -99 );
					}
				} catch (Exception e) {
					// Covers failures outside the inner try blocks, such as an exception thrown
					// while parsing the reply.
					params.response = new BaseResponse();
					params.response.setRetCode(-1);
				}
			}

			return null;
		}

		@Override
		protected final void onPostExecute(Void voids) {
			// This runs on the UI thread. The callback fires here only when the network was up,
			// since the offline case already called it in onPreExecute.
			super.onPostExecute(voids);
			Logger.debug("netConnect = " + networkAvailable);
			if (networkAvailable) {
				if (null != params && null != params.callback) {
					params.callback.onResponse(params.response);
				}
			}
		}
	}

	/**
	 * A mutable holder shared between the submit method and its task. The task may replace
	 * response, so the callback receives whatever object is in that field at the end, which is not
	 * always the one passed in.
	 */
	static final class RequestParams {
		public Context context;   // 上下文信息
		public String type;    // 请求类型
		public BaseMessage request;    // 请求实体
		public BaseResponse response;   // 响应实体
		public ResponseCallback callback;  // 响应回调
		public int retryDelay = 0;    // 发送前延时

		public RequestParams(Context context, String type, BaseMessage request, BaseResponse response, ResponseCallback callback) {
			this.context = context;
			this.type = type;
			this.request = request;
			this.response = response;
			this.callback = callback;
		}
	}
}
