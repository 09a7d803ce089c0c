/*
 * Uploads the statistics log file on a background thread as JSON batches and reports the result to
 * a Handler. run reads the file from TracerFacade and wraps each batch of up to 200 lines with
 * header, device, app and user info. It posts each batch through sendTo, which targets the host's
 * resolved IP when DomainManager has one and otherwise serverUrl, then fallbackUrl on failure.
 * sendToEndpoint chooses direct or proxied transport and remembers the one that worked for the
 * rest of the run. Each run ends by sending MSG_UPLOAD_SUCCESS or MSG_UPLOAD_FAIL.
 */
package com.fentenix.statistics;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import com.fentenix.info.DeviceInfo;
import com.fentenix.network.DomainManager;
import com.fentenix.network.StreamUtils;
import com.fentenix.network.lifecycle.AppLifecycle;
import com.fentenix.proxy.TraceTransport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TraceUploader implements Runnable {
	private long lastSendTime = -1;
	private long lastSize = -1;

	private int state = -1;

	private Handler handler = null;
	private Thread worker;
	private TraceTransport.RouteMode sendMode = TraceTransport.RouteMode.NeverTry;

	protected String serverUrl;
	protected String fallbackUrl;

	public static String UPLOAD_URL = "http://data.acme.example:8083/useractive";

	private TraceUploader(String upload_url, Handler messageHandler) {
		super();
		this.serverUrl = upload_url;
		this.handler = messageHandler;
	}

	/**
	 * Drops any queued message with the same code first, so the handler holds at most one pending
	 * message per code.
	 */
	private void sendMessage(int cmd) {
		if (handler != null) {
			if (handler.hasMessages(cmd)) {
				handler.removeMessages(cmd);
			}
			handler.sendEmptyMessage(cmd);
		}
	}

	/**
	 * Each call builds a new uploader, so worker is null here and a new thread starts per call;
	 * sendMode therefore begins at NeverTry every run.
	 */
	public static void start(String upload_url, Handler messageHandler) {
		TraceUploader uploader = new TraceUploader(upload_url, messageHandler);
		if (uploader.worker == null) {
			uploader.worker = new Thread(uploader, "acme.statistics.Upload");
		}

		if (!uploader.worker.isAlive()) {
			uploader.worker.start();
		}
	}

	private boolean sendToEndpoint(String url, String method, byte[] data) {
		boolean success = false;

		if (url == null || url.length() <= 0) {
			return success;
		}

		switch (sendMode) {
		case Direct:
			// 直连访问
			{
				int httpStatus = TraceTransport.send(url, method, data, null);
				success = TraceTransport.isSuccess(httpStatus);
			}
			break;

		case ViaProxy:
			// 走代理
			{
				TraceTransport.DefaultRoute proxy = TraceTransport.DefaultRoute.INSTANCE;
				int httpStatus = TraceTransport.send(url, method, data, proxy);
				success = TraceTransport.isSuccess(httpStatus);
			}
			break;

		// The first attempt goes direct; if that fails and the network is up, it retries through
		// the default proxy. Whichever succeeds is stored in sendMode so later batches skip the
		// probe; if both fail, the mode stays NeverTry and the next call probes again.
		case NeverTry:
			// 未确定走哪种连接方式
			{
				int httpStatus = TraceTransport.send(url, method, data, null);
				success = TraceTransport.isSuccess(httpStatus);
				if (success) {
					sendMode = TraceTransport.RouteMode.Direct;
				}

				// 检查网络是否开启
				else if (AppLifecycle.isNetworkAvailable()) {
					TraceTransport.DefaultRoute proxy = TraceTransport.DefaultRoute.INSTANCE;

					httpStatus = TraceTransport.send(url, method, data, proxy);
					success = TraceTransport.isSuccess(httpStatus);

					if (success) {
						sendMode = TraceTransport.RouteMode.ViaProxy;
					}
				}
			}
			break;
		}

		return success;
	}

	private boolean sendTo(String method, byte[] data) {
		boolean success = false;

		// 直接通过URL发送
		URI url = null;

		try {
			url = new URI(serverUrl);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return success;
		}

		do {
			String host = DomainManager.getInstance().getDomainIp(
					url.getHost());
			if (host != null) {
				StringBuilder s = new StringBuilder();
				s.append("http://").append(host);
				if (url.getPort() != -1)
					s.append(":").append(url.getPort());
				s.append(url.getPath());
				if (url.getRawQuery() != null)
					s.append("?").append(url.getRawQuery());
				success = sendToEndpoint(s.toString(), method, data);
				break;
			}

			success = sendToEndpoint(serverUrl, method, data);
		} while (false);

		// The fallback is tried only after the primary target, resolved or not, has failed.
		if (!success && (fallbackUrl != null)) {
			success = sendToEndpoint(fallbackUrl, method, data);
		}

		return success;
	}

	/**
	 * Any exception from the transport is logged and turned into false, so run stops the batch
	 * loop instead of unwinding.
	 */
	private boolean post(byte[] data) {
		boolean success = false;

		try {
			success = sendTo("POST", data);
		} catch (Exception ex) {
			Log.e("TraceSender", "Trace Send Failed", ex);
			success = false;
		}
		return success;
	}

	@Override
	public final void run() {
		Log.i("TraceSender", "BEGIN Upload with SERVER = " + serverUrl);

		final File logFile = TracerFacade.getLogFile();
		// A missing or empty file counts as success, since there is nothing to send.
		if (logFile == null || !logFile.exists() || logFile.length() == 0) {
			// 1026: 上传完成
			sendMessage(FileTracer.MSG_UPLOAD_SUCCESS);
			Log.e("TraceSender", "Needn't upload statistics log~~~~");
			return;
		}

		boolean success = false;

		String line = null;
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new FileReader(
					logFile));
			// jObj keeps the session fields for every batch; only EventArray changes between
			// posts.
			final JSONObject jObj = new JSONObject();

			// 写入会话级别字段
			jObj.put("header", TracerFacade.header.toJson());

			// 写入设备信息
			jObj.put("DeviceInfo", DeviceInfo.toJson());

			// 写入APP信息
			jObj.put("AppInfo", TracerFacade.appInfo.toJson());

			// 写入用户信息
			jObj.put("UserInfo", TracerFacade.userInfo.toJson());

			int readed = 0;

			do {
				// 行缓冲区
				JSONArray array = new JSONArray();
				// 单次读取行数计数器
				readed = 0;
				// Blank lines are skipped but still count towards the 200 and keep their index, so
				// a batch covers at most 200 file lines.
				do {
					line = reader.readLine();
					if (line == null)
						break;

					if (line.length() > 0) {
						JSONObject root = new JSONObject(line);
						array.put(readed, root);
					}
					++readed;
				} while (readed < 200);

				// For 450 lines this posts batches of 200, 200 and 50. For exactly 200 lines, the
				// second pass reads null at once, posts nothing, and keeps success from the first
				// batch.
				if (array.length() > 0) {
					jObj.put("EventArray", array);

					byte[] post_data = jObj.toString().getBytes();
					success = post(post_data);
					// The first failed batch stops the upload and leaves success false.
					if (!success)
						break; // False-发送失败

					jObj.remove("EventArray");
				}
			} while (line != null);

			// A file holding only blank lines posts nothing, so success stays false and failure is
			// reported.
			if (success) {
				sendMessage(FileTracer.MSG_UPLOAD_SUCCESS);
				Log.i("TraceSender", "END acme statistics Upload SUCCESS!");
			} else {
				// 1027: 上传失败
				sendMessage(FileTracer.MSG_UPLOAD_FAIL);
				Log.e("TraceSender", "END acme statistics Upload FAILED!");
			}

		} catch (IOException e) {
			// Each caught exception reports MSG_UPLOAD_FAIL, and the reader is closed in finally
			// whatever the outcome.
			sendMessage(FileTracer.MSG_UPLOAD_FAIL);
			Log.e("TraceSender", "END acme statistics Upload FAILED!", e);
		} catch (JSONException e) {
			sendMessage(FileTracer.MSG_UPLOAD_FAIL);
			Log.e("TraceSender", "END acme statistics Upload FAILED!", e);
		} catch (Exception e) {
			sendMessage(FileTracer.MSG_UPLOAD_FAIL);
			Log.e("TraceSender", "END Exception ERROR!", e);
		} finally {
			StreamUtils.close(reader);
		}

	}
}
