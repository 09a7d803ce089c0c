/*
 * Sends signed JSON requests to the "passport" module on background AsyncTasks and hands either
 * the parsed reply or a made-up error response to a callback. Each public request method stamps a
 * message id (and for some, the stored token id), pairs the request with a new response object of
 * the matching type in a RequestParams, and starts a NetworkTask. The task checks connectivity in
 * onPreExecute, signs the body by command id, sends it directly or through a proxy, and parses the
 * reply and checks its signature; onPostExecute then delivers the result. The singleton holds the
 * shared state: the random signing key, the token id with its 30-minute expiry, and the route mode
 * learned from the first successful send.
 */
package com.fentenix.openid.http;

import android.app.Activity;
import android.os.AsyncTask;

import com.fentenix.proxy.TraceTransport;
import com.fentenix.network.NetworkMonitor;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResponseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpPacket;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpRequest;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CryptoConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DateUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.fentenix.pay.mobile.message.AuthRequest;
import com.fentenix.pay.mobile.message.BaseMessage;
import com.fentenix.pay.mobile.message.ClientParamsRequest;
import com.fentenix.pay.mobile.message.ConfigVersionRequest;
import com.fentenix.pay.mobile.message.EmptyBodyRequest;
import com.fentenix.pay.mobile.message.HelpVersionRequest;
import com.fentenix.pay.mobile.message.TerminalKeyRequest;
import com.fentenix.pay.mobile.message.UserParamRequest;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.ConfigResponse;
import com.fentenix.pay.mobile.response.ExAccountResponse;
import com.fentenix.pay.mobile.response.HelpInfoResponse;
import com.fentenix.pay.mobile.response.ParamListResponse;
import com.fentenix.pay.mobile.response.SignKeyResponse;
import com.fentenix.pay.mobile.response.SimpleResponse;
import com.fentenix.pay.mobile.response.UserInfoResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public class OpenIdManager {

	private static final String TAG = OpenIdManager.class.getSimpleName();

	/**
	 * getIncrementMsgID draws message ids from here and wraps the counter back to 1.
	 */
	private static AtomicInteger messageIdCounter = new AtomicInteger(1);
	private static OpenIdManager instance = new OpenIdManager();
	/**
	 * Expiry as a "yyyyMMddHHmm" string, written by setTOKEN_ID and read by isTokenValid; empty
	 * means there is no token.
	 */
	private static volatile String tokenExpiry = "";

	/**
	 * Holds one call's state. On failure the task swaps response for a new BaseResponse, so the
	 * listener gets whatever params.response holds when it is delivered.
	 */
	static final class RequestParams {
		public Activity activity;
		public String module;
		public BaseMessage request;
		public BaseResponse response;
		public ResponseCallback listener;
		public int retryCount = 0;

		public RequestParams(Activity activity, String module,
				BaseMessage request,
				BaseResponse response,
				ResponseCallback listener) {
			this.activity = activity;
			this.module = module;
			this.request = request;
			this.response = response;
			this.listener = listener;
		}
	}

	/**
	 * The route starts as NeverTry, so the first send probes which route works.
	 */
	private OpenIdManager() {
		randomKey = "";
		tokenId = "";
		connectMode = TraceTransport.RouteMode.NeverTry;
	}

	/**
	 * Runs a single call. The constructor copies the manager's current randomKey, so a later
	 * setRANDOM_KEY does not change the key this task signs or verifies with.
	 */
	final class NetworkTask extends AsyncTask<Void, Void, Void> {
		private String randomKey;
		private RequestParams params;
		private boolean netConnected = false;

		public NetworkTask(RequestParams params) {
			this.params = params;
			this.randomKey = OpenIdManager.this.randomKey;
		}

		@Override
		protected final Void doInBackground(Void... args) {
			// Without a network onPreExecute has already answered the listener.
			return netConnected ? performRequest() : null;
		}

		/**
		 * Always returns null; the result is left in params.response. Any exception not caught by
		 * the inner blocks becomes RetCode -1.
		 */
		private Void performRequest() {
			Void result = null;
			try {
				HttpRequest httpRequest = new HttpRequest();
				HttpPacket packet = null;
				String reqStr = null;
				try {
					// If serialization throws, reqStr stays null and is still signed and sent.
					reqStr = params.request.toJsonString();
				} catch (Exception e) {
					Logger.log("YeepayManager", "doInBackground()", e.toString());
				}
				Logger.log("YeepayManager", "doInBackground()", "request CommandID = "
						+ params.request.commandId
						+ "  and this is response CommandID = "
						+ params.response.getCommandId());
				Logger.debug("req=" + reqStr);
				try {
					String signature = null;
					Hashtable<String, Object> requestParams = new Hashtable<String, Object>();
					// 根据CommandID选择签名方式
					if (1 == params.request.commandId) {

						// Command 1: the digest of the body is encrypted with the key and iv from
						// CryptoConfig.
						signature = DesProxy.digest(reqStr);

						signature = DesProxy.encrypt(signature, CryptoConfig.getInstance()
								.getKey(), CryptoConfig.getInstance().getIv());
					} else if (0x301 == params.request.commandId) {
						// Command 0x301 must come from a TerminalKeyRequest. Any other class
						// throws ClassCastException, which the inner catch logs, leaving packet
						// null and giving RetCode -99.
						TerminalKeyRequest tmpRequest = (TerminalKeyRequest) params.request;
						signature = DesProxy.digest(reqStr);
						signature = DesProxy.signWithKeySeq(signature,
								tmpRequest.signKeySeq);
					} else if (0x11 == params.request.commandId
							|| 0x111 == params.request.commandId
							|| 0x13 == params.request.commandId) {
						// For these three commands the body sits between two copies of the fixed
						// key before digesting, so the digest covers key + body + key.
						StringBuilder signatureBuilder = new StringBuilder(
								PRE_GETTING_DATA_SIGN_KEY);
						signatureBuilder.append(reqStr);
						signatureBuilder.append(PRE_GETTING_DATA_SIGN_KEY);
						signature = DesProxy.digest(signatureBuilder.toString());
						Logger.debug("config 或者 getallfee 验签:" + signature);
					} else {
						// Every other command uses the same wrapping with the task's randomKey.
						signature = randomKey + reqStr + randomKey;
						signature = DesProxy.digest(signature);
					}
					requestParams.put("Body-Sign",
							signature);

					String module = params.module;
					int commandId = params.request.commandId;
					// Direct and ViaProxy reuse the route that worked before. Under NeverTry a
					// direct send is tried first and Direct is kept if it returns a packet. If it
					// does not and a proxy is set, one retry goes through the default route and
					// ViaProxy is kept on success. If both fail the mode stays NeverTry, so the
					// next task probes again.
					switch (connectMode) {
					case Direct:
						packet = httpRequest.send(module, reqStr, requestParams,
								null);
						break;
					case ViaProxy:
						packet = httpRequest.send(module, reqStr, requestParams,
								TraceTransport.DefaultRoute.INSTANCE);
						break;
					case NeverTry:
						packet = httpRequest.send(module, reqStr, requestParams,
								null);
						boolean isOK = packet != null;
						if (isOK) {
							connectMode = TraceTransport.RouteMode.Direct;
						} else {
							if (NetworkMonitor.INSTANCE.hasProxy()) {
								packet = httpRequest
										.send(module, reqStr, requestParams,
												TraceTransport.DefaultRoute.INSTANCE);
								isOK = packet != null;
								if (isOK) {
									connectMode = TraceTransport.RouteMode.ViaProxy;
								}
							}
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					Logger.log("YeepayManager", "doInBackground()", e.toString());
				}

				// A null packet here means every send attempt failed or threw.
				if (packet != null) {
					String tmp = packet.getBody();
					Logger.debug("resp=" + tmp);
					Logger.log("YeepayManager", "doInBackground()", "respones CommandID = "
							+ params.response.getCommandId()
							+ "  and this is request CommandID = "
							+ params.request.commandId);
					params.response.parseJson(tmp);

					// The reply's command is the request's, with 0x8000 set.
					int replyId = 0x8000 | params.request.commandId;
					// For example, request 0x11 gives reply type 0x8011, which the packet uses
					// when checking its signature.
					packet.setSignType(replyId);

					// The signature is checked only when RetCode is 0, so non-zero codes reach the
					// listener unchecked.
					int retCode = params.response.getRetCode();
					if (retCode == 0) {
						boolean isValid = false;

						// 这几类响应用固定密钥验签，其余用随机密钥
						if (0x8011 == replyId
								|| 0x8111 == replyId
								|| 0x8013 == replyId) {
							// These reply ids belong to requests 0x11, 0x111 and 0x13, so they are
							// checked with the same fixed key used to sign them. All others use
							// the task's randomKey.
							isValid = packet
									.verifySign(PRE_GETTING_DATA_SIGN_KEY);
						} else {
							isValid = packet.verifySign(randomKey);
						}

						if (!isValid) {
							// 验签不通过，则伪造一个错误的Response
							params.response = new BaseResponse();
							params.response
									.setRetCode(996);
						}
					}
				} else {
					Logger.log("YeepayManager", "doInBackground()", "no response!!");
					// No packet gives RetCode -99, unlike -1 for an exception and -2 for no
					// network.
					params.response = new BaseResponse();
					params.response
							.setRetCode(-99);
					params.response.errorMsg = "网络连接失败，请检查网络！";
				}
			} catch (Exception e) {
				// 发生异常构造一个错误的Response
				params.response = new BaseResponse();
				params.response.setRetCode(-1);
				params.response.errorMsg = "网络连接失败，请检查网络！";

			}
			return result;
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// This runs before doInBackground and sets netConnected, which decides both whether
			// the request is sent and whether onPostExecute delivers. With a non-null listener,
			// each task calls it exactly once, here or there.
			netConnected = NetworkUtil.isNetworkAvailable(params.activity);
			if (!netConnected) {
				Logger.log("YeepayManager", "onPreExecute()",
						"Network invalid, return RetCode = -2");

				// 没有网络则伪造一个错误的Response
				params.response = new BaseResponse();
				params.response
						.setRetCode(-2);
				params.response.errorMsg = "网络连接失败，请检查网络！";

				if (params.listener != null) {
					params.listener.onResponse(params.response);
				}
			} else {
				if (params.listener != null) {
				}
			}
		}

		@Override
		protected final void onPostExecute(Void dummy) {
			super.onPostExecute(dummy);
			Logger.debug("netConnect = " + netConnected);

			// The netConnected check stops a second delivery after onPreExecute has already
			// answered for no network.
			if (params != null && netConnected) {
				if (params.listener != null) {
					params.listener.onResponse(params.response);
				}
			}
		}

	};

	/**
	 * Fixed key used both to sign commands 0x11, 0x111 and 0x13 and to check their replies.
	 */
	public static final String PRE_GETTING_DATA_SIGN_KEY = "abcdefghijklmnopqrstuvwx";
	private String randomKey;
	private String tokenId;
	private TraceTransport.RouteMode connectMode;

	/**
	 * The reset before the increment keeps ids in 1..10000. When the counter is 10000 the call
	 * returns 10000 and leaves 10001, and the next call resets it and returns 1. The <= 0 test
	 * also catches overflow.
	 */
	public static synchronized int getIncrementMsgID() {
		if (messageIdCounter.get() > 10000 || messageIdCounter.get() <= 0) {
			messageIdCounter.set(1);
		}
		return messageIdCounter.getAndIncrement();
	}

	/**
	 * The instance is made when the class loads, so this never returns null.
	 */
	public static synchronized OpenIdManager getInstance() {

		return instance;
	}

	/**
	 * 发送连接起点请求。
	 */
	public void begSession(final Activity activity,
			final ClientParamsRequest request,
			final ResponseCallback mResponseListener) {
		// No token is attached; the reply is parsed as a ConfigResponse.
		request.setMsgId(getIncrementMsgID());
		new NetworkTask(new RequestParams(activity, "passport",
				request, new ConfigResponse(), mResponseListener))
				.execute(new Void[] {});
	}

	/**
	 * 
	 * 终端退出，清空token
	 */
	public void endSession(final Activity activity, EmptyBodyRequest request,
			final ResponseCallback mResponseListener) {
		// Without a stored token nothing is sent and the listener is never called. The token is
		// cleared right after the task starts, before any reply, but the request already holds its
		// own copy.
		request.msgId = getIncrementMsgID();
		request.tokenId = tokenId;
		if (null != request.tokenId && !"".equals(request.tokenId)) {
			new NetworkTask(new RequestParams(activity, "passport",
					request, new SimpleResponse(), mResponseListener))
					.execute(new Void[] {});
			getInstance().setTOKEN_ID("");
		}
	}

	/**
	 * 查询配置信息
	 */
	public void getConfig(final Activity activity,
			ConfigVersionRequest request, ResponseCallback mResponseListener) {
		// Sent without a token id; the reply is parsed as a ParamListResponse.
		request.setMsgId(getIncrementMsgID());
		new NetworkTask(new RequestParams(activity, "passport",
				request, new ParamListResponse(), mResponseListener))
				.execute(new Void[] {});
	}

	/**
	 * 获取帮助信息
	 */
	public void getHelpInfo(final Activity activity, HelpVersionRequest request,
			ResponseCallback mResponseListener) {
		// Attaches the token id stored in the singleton; the reply is parsed as a
		// HelpInfoResponse.
		request.setTokenId(getInstance().getTOKEN_ID());
		request.setMsgId(getIncrementMsgID());
		new NetworkTask(new RequestParams(activity, "passport", request,
				new HelpInfoResponse(), mResponseListener))
				.execute(new Void[] {});
	}

	public String getRANDOM_KEY() {
		return randomKey;
	}

	public String getTOKEN_ID() {
		return tokenId;
	}

	/**
	 * 初始化，获取终端密钥
	 */
	public void init(final Activity activity, TerminalKeyRequest request,
			ResponseCallback mResponseListener) {
		// The reply is parsed as a SignKeyResponse; signing still depends only on the request's
		// command id.
		request.setMsgId(getIncrementMsgID());
		new NetworkTask(new RequestParams(activity, "passport",
				request, new SignKeyResponse(), mResponseListener))
				.execute(new Void[] {});
	}

	/**
	 * token是否有效
	 */
	public boolean isTokenValid() {
		// Valid only when both token and expiry are non-empty and the parsed expiry is later than
		// now. An unparseable expiry counts as invalid.
		boolean tokenValid = false;
		if (StringUtil.isEmpty(tokenId) || StringUtil.isEmpty(tokenExpiry)) {
			// ignore
		} else {
			Date tokenDateExpiry = DateUtils.parse(tokenExpiry, "yyyyMMddHHmm");
			if (tokenDateExpiry != null) {
				tokenValid = tokenDateExpiry.after(new Date());
				if (tokenValid) {
					Logger.debug("dont rePreGettingData in valid time.");
				}
			}
		}
		return tokenValid;
	}

	/**
	 * Affects only tasks created after this call, because each NetworkTask copies the key when it
	 * is built.
	 */
	public void setRANDOM_KEY(String rANDOM_KEY) {
		randomKey = rANDOM_KEY;
	}

	/**
	 * An empty id clears both token and expiry. Otherwise the expiry is now plus 30 minutes,
	 * truncated to the minute by the pattern. For example, 23:50:40 gives 00:20 on the next day,
	 * since the calendar rolls the date.
	 */
	public void setTOKEN_ID(String tOKEN_ID) {
		if (StringUtil.isEmpty(tOKEN_ID)) {
			tokenExpiry = "";
			tokenId = "";
		} else {
			Date now = new Date();
			GregorianCalendar expiryClendar = new GregorianCalendar();
			expiryClendar.setTime(now);
			expiryClendar.set(GregorianCalendar.MILLISECOND, 0);
			expiryClendar.add(GregorianCalendar.MINUTE, 30);
			Date expiryDate = expiryClendar.getTime();
			String pattern = "yyyyMMddHHmm";
			String expiry = null;
			if (expiryDate != null && !"".equals(expiryDate)) {
				if ("".equals(pattern)) {
					pattern = "yyyy-MM-dd";
				}
				expiry = new SimpleDateFormat(pattern).format(expiryDate);
			}
			tokenExpiry = expiry;
			tokenId = tOKEN_ID;
		}
	}

	/**
	 * 登录
	 */
	public void userAuth(final Activity activity, AuthRequest authRequest,
			ResponseCallback mResponseListener) {
		// Uses this instance's current token, which may be empty if no session is active; the
		// reply is parsed as a UserInfoResponse.
		authRequest.setTokenId(tokenId);
		authRequest.setMsgId(getIncrementMsgID());
		new NetworkTask(new RequestParams(activity, "passport",
				authRequest, new UserInfoResponse(), mResponseListener))
				.execute(new Void[] {});

	}

	/**
	 * 注册
	 */
	public void userRegister(final Activity activity, UserParamRequest request,
			ResponseCallback mResponseListener) {
		// Attaches the current token and parses the reply as an ExAccountResponse.
		request.setTokenId(tokenId);
		request.setMsgId(getIncrementMsgID());
		new NetworkTask(new RequestParams(activity, "passport",
				request, new ExAccountResponse(), mResponseListener))
				.execute(new Void[] {});
	}

}
