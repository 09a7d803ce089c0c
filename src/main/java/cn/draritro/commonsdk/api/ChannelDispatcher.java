package cn.draritro.commonsdk.api;

import android.content.Context;

import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the game's own platform server: orders, token checks, levels and role data. Each call
 * is a form POST that blocks, so callers run it off the UI thread; the reply body is returned, or
 * null when the server cannot be reached or answers with an error status.
 */
public class ChannelDispatcher {

    /** Same family as the notify URLs handed to the channels: ?channel=tag&amp;ac=action. */
    static final String PLATFORM_URL = "http://platform.example/platform_api/";
    /**
     * A setting of the run naming another server base (scheme://host:port): when set, it takes the
     * place of the scheme and authority of every URL sent.
     */
    public static final String SERVER_PROPERTY = "commonsdk.platform.server";

    private static ChannelDispatcher instance;

    public static synchronized ChannelDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelDispatcher();
        }
        return instance;
    }

    /** Returns the server's JSON reply, which holds "order_id" when the order was created. */
    public String createOrder(CommonSdkChargeInfo info, String channel) {
        return post(platformUrl(channel, "create_order"), "uid", info.getUid(),
                "amount", String.valueOf(info.getAmount()), "product_id", info.getProductId(),
                "product_name", info.getProductName(), "rate", String.valueOf(info.getRate()),
                "server_id", info.getServerId(), "role_name", info.getRoleName(),
                "callback_info", info.getCallBackInfo());
    }

    public void reportLevel(String uid, int level, String channel) {
        post(platformUrl(channel, "report_level"), "uid", uid, "level", String.valueOf(level));
    }

    /** seconds: the role's age as the channel counts it. */
    public void submitExtendData(String uid, CommonSdkExtendData data, String seconds, String channel) {
        post(platformUrl(channel, "role_data"), "uid", uid, "role_id", data.getRoleId(),
                "role_name", data.getRoleName(), "role_level", data.getRoleLevel(),
                "server_id", data.getServceId(), "server_name", data.getServceName(),
                "seconds", seconds);
    }

    /** Asks the server at url to check the token and its sign; the reply names the uid. */
    public String verifyToken(String url, String token, String sign) {
        return post(url, "token", token, "sign", sign);
    }

    private static String platformUrl(String channel, String action) {
        return PLATFORM_URL + "?channel=" + channel + "&ac=" + action;
    }

    /** params: name, value, name, value...; a null value is sent empty. */
    private static String post(String url, String... params) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
            String base = System.getProperty(SERVER_PROPERTY);
            URL target = base == null ? new URL(url) : new URL(base + new URL(url).getFile());
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.log("server answered " + connection.getResponseCode() + " to " + url);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } catch (Exception e) {
            LogUtil.log("request to " + url + " failed: " + e);
            return null;
        }
    }
}
