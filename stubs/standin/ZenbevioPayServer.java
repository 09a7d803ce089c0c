/*
 * Stand-in for the payment server of the zenbevio pay SDK (com.zenbevio.pay.sdk), a billing service not had
 * here. It speaks the requests the SDK builds (UTF-8 forms; init 6001, SMS code 6008, card pay 6002) and
 * answers the JSON the SDK parses. It issues a token at init and wants it back with the same oid_userno; it
 * answers mod_passwd 0 (an SMS step is due), sends a fresh verify code for that step (no phone here: tests read it
 * with sentCode) and wants it at pay. Billing answers unpaid: only a test's call to setPaid makes an order paid.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZenbevioPayServer implements HttpHandler {

    /** What init opened, by token. */
    private static final class Session {
        String userNo;
        String order;
        String money;
        String code;
    }

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public static ZenbevioPayServer start() throws IOException {
        ZenbevioPayServer standIn = new ZenbevioPayServer();
        standIn.server = StandInServer.start(true, standIn);
        return standIn;
    }

    /** The value for the run's system property zenbevio.pay.base. */
    public String baseUrl() {
        return StandInServer.baseUrl(server);
    }

    public void stop() {
        server.stop(0);
    }

    /** Marks the order paid; only tests call this. */
    public void setPaid(String noOrder) {
        paidOrders.add(noOrder);
    }

    /** The verify code last sent for the token (what the card holder's phone would show); only tests call this. */
    public String sentCode(String token) {
        Session session = sessions.get(token);
        return session == null ? null : session.code;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : StandInServer.readBody(exchange).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        try {
            JSONObject reply;
            if (path.endsWith("/llwalletInit.htm")) {
                reply = init(form);
            } else if (path.endsWith("/verifyCodeSend.htm")) {
                reply = sendCode(form);
            } else if (path.endsWith("/cardPay.htm")) {
                reply = pay(form);
            } else {
                StandInServer.reply(exchange, 404, "");
                return;
            }
            StandInServer.reply(exchange, 200, reply.toString());
        } catch (JSONException e) {
            StandInServer.reply(exchange, 500, "");
        }
    }

    private JSONObject init(Map<String, String> form) throws JSONException {
        String missing = missing(form, "6001", "oid_partner", "partner_sign_type", "partner_sign", "no_order", "money_order");
        if (missing != null) {
            return fail("100001", "missing or wrong " + missing);
        }
        Session session = new Session();
        String userNo = form.get("oid_userno");
        session.userNo = userNo == null || userNo.isEmpty() ? String.valueOf(100000000L + random.nextInt(900000000)) : userNo;
        session.order = form.get("no_order");
        session.money = form.get("money_order");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, session);
        return ok().put("token", token).put("oid_userno", session.userNo).put("mod_passwd", "0");
    }

    private JSONObject sendCode(Map<String, String> form) throws JSONException {
        String missing = missing(form, "6008", "token", "oid_userno", "short_bankcard");
        Session session = sessions.get(form.get("token"));
        if (missing != null) {
            return fail("100001", "missing or wrong " + missing);
        } else if (session == null || !session.userNo.equals(form.get("oid_userno"))) {
            return fail("100002", "token is not valid for this user");
        }
        session.code = String.format("%06d", random.nextInt(1000000));
        return ok();
    }

    private JSONObject pay(Map<String, String> form) throws JSONException {
        String missing = missing(form, "6002", "token", "oid_userno");
        Session session = sessions.get(form.get("token"));
        if (missing != null || !(form.containsKey("card_no") || form.containsKey("agreementno"))) {
            return fail("100001", "missing or wrong " + (missing != null ? missing : "card_no"));
        } else if (session == null || !session.userNo.equals(form.get("oid_userno"))) {
            return fail("100002", "token is not valid for this user");
        } else if (session.code == null || !session.code.equals(form.get("verify_code"))) {
            return fail("100003", "verify code is wrong");
        } else if (!paidOrders.contains(session.order)) {
            return fail("200001", "order " + session.order + " is unpaid");
        }
        return ok().put("no_order", session.order).put("money_order", session.money).put("result_pay", "SUCCESS");
    }

    /** The first of the fields that is missing or empty, "transcode" if it is not the given one, else null. */
    private static String missing(Map<String, String> form, String transcode, String... fields) {
        if (!transcode.equals(form.get("transcode"))) {
            return "transcode";
        }
        for (String field : fields) {
            String value = form.get(field);
            if (value == null || value.isEmpty()) {
                return field;
            }
        }
        return null;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ret_code", "000000").put("ret_msg", "success");
    }

    private static JSONObject fail(String code, String message) throws JSONException {
        return new JSONObject().put("ret_code", code).put("ret_msg", message);
    }
}
