/*
 * Stand-in for the game's own platform server (not had here), reached through ChannelDispatcher when
 * the run's setting commonsdk.platform.server names this server's base. It serves:
 *  - /platform_api/?channel=TAG&ac=create_order|report_level|role_data: records the form, and for an
 *    order with a uid and a product answers {"errno":1000,"order_id":...};
 *  - any other path (a channel's login check, such as /api/index): checks that sign is the MD5 hex of
 *    token + the app key and answers {"errno":1000,"data":{"uid":...}}, the uid being the token's part
 *    before its first '.'; a wrong sign is refused with errno 1002.
 * It holds no money: crediting paid orders goes through the channels' notify URLs.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlatformServer {

    private final String appKey;
    private final HttpServer server;
    private final AtomicInteger orders = new AtomicInteger();
    private final List<Map<String, String>> received = new ArrayList<Map<String, String>>();

    private PlatformServer(String appKey) throws IOException {
        this.appKey = appKey;
        this.server = StandInServer.start(true, this::handle);
    }

    /** Starts the server over TLS; appKey is the key the game's channel signs its tokens with. */
    public static PlatformServer start(String appKey) throws IOException {
        return new PlatformServer(appKey);
    }

    /** The value for the run's setting commonsdk.platform.server. */
    public String base() {
        return StandInServer.baseUrl(server);
    }

    public void stop() {
        server.stop(0);
    }

    /** The forms received for one action (with its channel), oldest first. */
    public synchronized List<Map<String, String>> received(String action) {
        List<Map<String, String>> forms = new ArrayList<Map<String, String>>();
        for (Map<String, String> form : received) {
            if (action.equals(form.get("ac"))) {
                forms.add(form);
            }
        }
        return forms;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = decode(exchange.getRequestURI().getRawQuery());
        form.putAll(decode(StandInServer.readBody(exchange)));
        String reply;
        if (exchange.getRequestURI().getPath().startsWith("/platform_api/")) {
            synchronized (this) {
                received.add(form);
            }
            boolean order = "create_order".equals(form.get("ac"));
            if (order && (isEmpty(form.get("uid")) || isEmpty(form.get("product_id")))) {
                reply = "{\"errno\":1001,\"msg\":\"uid and product_id are required\"}";
            } else if (order) {
                reply = "{\"errno\":1000,\"order_id\":\"" + form.get("channel") + "-" + orders.incrementAndGet() + "\"}";
            } else {
                reply = "{\"errno\":1000}";
            }
        } else {
            String token = form.get("token");
            if (isEmpty(token) || !md5(token + appKey).equals(form.get("sign"))) {
                reply = "{\"errno\":1002,\"msg\":\"bad sign\"}";
            } else {
                reply = "{\"errno\":1000,\"data\":{\"uid\":\"" + token.split("\\.")[0] + "\"}}";
            }
        }
        StandInServer.reply(exchange, 200, reply);
    }

    private static Map<String, String> decode(String text) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                form.put(URLDecoder.decode(name, "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
