/*
 * Stand-in for the one-click bank card pay server (https://service.example:9988/one_click_pay, also
 * reached as gateway.example), a billing service not had here. It speaks the protocol that
 * com.fentenix.fastpay builds and checks: BegSession under the RSA key of the client's key sequence,
 * then bodies in 3DES under the session key and every request and reply signed (Body-Sign, MD5 of
 * the text and the session key); GetOrder and the result query, GetItems, Pay, PayCheck, the SMS
 * code and EndSession. A new card's pay asks for an SMS code; a bound card's order asks for the
 * phone and an SMS code got before. Orders answer unpaid: an accepted pay leaves the order
 * processing ("D"), and only a test's own call (setPaid) makes it paid ("O").
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OneClickPayServer implements HttpHandler {
    /** Private keys (PKCS#8, Base64) by key sequence; the client holds the public halves. */
    private static final String[] KEYS = {null,
        "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAOJlFM6GBBdATjCnC4XTnEfO3i3wZPmtmNSBbI8LNYz/nmFAm1vvO2AmAW5xVNJMe6aFyoCETJxGc6rKTKan7uLoQz/MANHd0WTAKqF2qxSpwX7iyYEPA3n5bxe9UBOs1qY0MshFrHNATLyN1zCXYSZkMTk0K5/jtEj1+m+5EiNzAgMBAAECgYEApIkuHAKOSo+zw+xDlZl7hTy1gNGrsUIXRqphSXyuCLFmW+vmfWRa1MAKXkgDi2uGmjm2OLzuKM2TFtc76gs2s1g67O0hW3K6ZvXPOCHgC9HTIISNhcNwmYXDWCKHlBdDuvaWAJjBh0Q8kN3OyoL9KAES0yrqLpu+AP/sH1dAIfECQQD66O0Hnsq+Gh3yOThkXdp0lq3A9Ap2SezphwwG9sXKcUi7XQSmKpizNy/yBMpE2v86pnPTk+39DvXI5RmcquUvAkEA5vzW1eRy4G8roObKS4q84S/VydaGmPLXQOBqBMHnkNnbRaP8y7VoiDnuM54nwCOFTi7JN18iK1//SYVDsIuc/QJAFw0xQaL4E3EI0UkqgiYRPObe/bwt/eIazvWmSDmBwHCZ8wS/uZhuQQDP+dcw0hSgoD3MpGKR2c73C8bojHky5wJBALJmy6MNu2/+TOsL9Whc8j7WTD+EshZFUN0ptpiQDsLAkGt8GY5YQTEd1Q0G9NqgVKAq4HwkvOZVUX2+MKaVXh0CQQDOqgoqkU+jNRtNagRGv+ONmnyzZPzvLape0A8YHJdXyNJpgGvchFLpQzQQo2Yc2qRLZmP/63A0sspqcChchMa1"};
    private static final String[] DEBIT_ITEMS = {"UserName", "CDTType", "CDTNum", "PhoneNum"};
    private static final String[] CREDIT_ITEMS = {"UserName", "CDTType", "CDTNum", "PhoneNum", "CVN2", "TimeAvailable"};

    private static final class Card {
        String number, bankName, type, phone;
        boolean secondConfirm;
    }

    private static final class Order {
        String id, waresName, bindId, code, phone, status = "W";
        int amount;
    }

    private static final class Session {
        String key, orderId, cardNo;
    }

    /** A request the server turns down: its RetCode and message. */
    private static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Card> cards = new HashMap<>();
    private final Map<String, String> bindings = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** Starts on a free port of this machine; returns the base URL for the fastpay.server property. */
    public String start() throws IOException {
        server = StandInServer.start(false, this);
        return StandInServer.baseUrl(server);
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a card (others count as debit cards of "银联卡"); returns the id it is bound under. */
    public synchronized String addCard(String number, String bankName, String cardType, String phone, boolean secondConfirm) {
        Card card = new Card();
        card.number = number;
        card.bankName = bankName;
        card.type = cardType;
        card.phone = phone;
        card.secondConfirm = secondConfirm;
        cards.put(number, card);
        String bindId = "B" + (bindings.size() + 1);
        bindings.put(bindId, number);
        return bindId;
    }

    /** The id of the card bound last; null when none is. */
    public synchronized String boundCard() {
        return bindings.isEmpty() ? null : "B" + bindings.size();
    }

    /** An unpaid order of amount fen, paid with the bound card bindId (null: a new card). */
    public synchronized void addOrder(String orderId, int amount, String waresName, String bindId) {
        Order order = new Order();
        order.id = orderId;
        order.amount = amount;
        order.waresName = waresName;
        order.bindId = bindId;
        order.phone = bindId == null ? null : cards.get(bindings.get(bindId)).phone;
        orders.put(orderId, order);
    }

    /** Billing: marks the order paid. Only a test's own call does this. */
    public synchronized void setPaid(String orderId) {
        orders.get(orderId).status = "O";
    }

    public synchronized String status(String orderId) {
        return orders.get(orderId).status;
    }

    /** The SMS code last sent for the order. */
    public synchronized String sentCode(String orderId) {
        return orders.get(orderId).code;
    }

    public synchronized int sessionCount() {
        return sessions.size();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String text = StandInServer.readBody(exchange);
        String reply;
        String sign = null;
        synchronized (this) {
            try {
                JSONObject request = new JSONObject(text);
                JSONObject header = request.getJSONObject("Header");
                int command = header.getInt("CommandID");
                String token = header.optString("TokenID");
                Session session = sessions.get(token);
                if (command == 1) {
                    reply = begin(header.getInt("KeySeq"), request.getString("Body"));
                } else if (session == null) {
                    reply = envelope(command, token, 101, "会话不存在", null);
                } else {
                    JSONObject body = null;
                    int code = 0;
                    String message = null;
                    try {
                        if (!md5(text + session.key).equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Body-Sign"))) {
                            throw new Refusal(102, "签名错误");
                        }
                        JSONObject fields = request.has("Body") ? new JSONObject(des(Cipher.DECRYPT_MODE, request.getString("Body"), session.key)) : new JSONObject();
                        body = answer(command, token, session, fields);
                    } catch (Refusal refusal) {
                        code = refusal.code;
                        message = refusal.getMessage();
                    }
                    reply = envelope(command, token, code, message, body == null ? null : des(Cipher.ENCRYPT_MODE, body.toString(), session.key));
                    sign = md5(reply + session.key);
                }
            } catch (Exception e) {
                reply = "{\"Header\":{\"RetCode\":100,\"ErrorMsg\":\"" + e.getClass().getSimpleName() + "\"}}";
            }
        }
        if (sign != null) {
            exchange.getResponseHeaders().set("Body-Sign", sign);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        StandInServer.reply(exchange, 200, reply);
    }

    private String begin(int keySeq, String body) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(KEYS[keySeq])));
        rsa.init(Cipher.DECRYPT_MODE, key);
        String clientHalf = new JSONObject(new String(rsa.doFinal(Base64.getDecoder().decode(body)), StandardCharsets.UTF_8)).getString("TempKey");
        Session session = new Session();
        String serverHalf = UUID.randomUUID().toString().replace("-", "");
        session.key = clientHalf + serverHalf;
        String token = UUID.randomUUID().toString();
        sessions.put(token, session);
        rsa.init(Cipher.ENCRYPT_MODE, key);
        byte[] reply = rsa.doFinal(new JSONObject().put("TempKey", serverHalf).toString().getBytes(StandardCharsets.UTF_8));
        JSONObject envelope = new JSONObject(envelope(1, token, 0, null, Base64.getEncoder().encodeToString(reply)));
        envelope.getJSONObject("Header").put("KeySeq", keySeq);
        return envelope.toString();
    }

    private JSONObject answer(int command, String token, Session session, JSONObject fields) throws Exception {
        if (command == 2) {
            sessions.remove(token);
            return null;
        }
        if (command == 3) {
            Order order = order(fields.getString("OrderID"));
            session.orderId = order.id;
            JSONObject body = new JSONObject().put("OrderID", order.id).put("OrderTime", "20240101120000")
                    .put("WaresName", order.waresName).put("WaresInfo", order.waresName).put("CPID", 1).put("CPName", "qysg2d")
                    .put("Amount", order.amount).put("Status", order.status).put("PayChannelType", 1).put("OpenStatus", 1);
            if (order.bindId != null) {
                Card card = card(bindings.get(order.bindId));
                body.put("BindID", order.bindId).put("Known_BankCard_CheckList", known(card, true))
                        .put("Unknown_BankCard_CheckList", new JSONArray().put("PhoneNum").put("SmsCheckCode"));
            }
            return body;
        }
        if (command == 6) {
            session.cardNo = fields.getString("CardNum");
            Card card = card(session.cardNo);
            return new JSONObject().put("OpenStatus", 1).put("PayChannelType", 1).put("Known_BankCard_CheckList", known(card, false))
                    .put("Unknown_BankCard_CheckList", new JSONArray(Arrays.asList(items(card))));
        }
        Order order = order(command == 4 ? session.orderId : fields.getString("OrderID"));
        Map<String, String> items = new HashMap<>();
        JSONArray list = fields.optJSONArray("BankCard_CheckList");
        for (int i = 0; list != null && i < list.length(); i++) {
            String name = list.getJSONObject(i).keys().next();
            items.put(name, list.getJSONObject(i).getString(name));
        }
        if (command == 7) {
            order.code = sendSms(order.phone); // the phone it has for the order: the bound card's, or the new card's items'
            return null;
        }
        if (!"W".equals(order.status)) {
            throw new Refusal(202, "订单状态异常");
        }
        if (command == 5 || fields.has("BindID")) {
            if (fields.has("BindID") && !card(bindings.get(fields.getString("BindID"))).phone.equals(items.get("PhoneNum"))) {
                throw new Refusal(303, "手机号码与银行预留的不符");
            }
            if (order.code == null || !order.code.equals(items.get("SmsCheckCode"))) {
                throw new Refusal(301, "短信验证码错误");
            }
            order.status = "D";
            return null;
        }
        for (String name : items(card(session.cardNo))) {
            if (items.get(name) == null || items.get(name).isEmpty()) {
                throw new Refusal(302, "缺少银行卡信息" + name);
            }
        }
        String phone = order.phone = items.get("PhoneNum");
        order.code = sendSms(phone);
        return new JSONObject().put("Unknown_BankCard_CheckList", new JSONArray().put("SmsCheckCodeGet"))
                .put("Known_BankCard_CheckList", new JSONArray().put(new JSONObject().put("SmsCheckCodeCountDown", "60"))
                        .put(new JSONObject().put("PhoneNum", phone.substring(0, 3) + "****" + phone.substring(7))))
                .put("PayParams", new JSONArray().put(new JSONObject().put("SmsCheckCodeSrc", "95588")));
    }

    /** Makes the SMS code; with no phone network here, the text the phone would get is printed. */
    private String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        System.out.println("[SMS 95588 to " + phone + "] 验证码 " + code);
        return code;
    }

    private Order order(String orderId) throws Refusal {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new Refusal(201, "订单不存在");
        }
        return order;
    }

    private Card card(String number) throws Refusal {
        if (number == null) {
            throw new Refusal(203, "请先输入银行卡号");
        }
        Card card = cards.get(number);
        if (card == null) {
            card = new Card();
            card.number = number;
            card.bankName = "银联卡";
            card.type = "1";
        }
        return card;
    }

    private static String[] items(Card card) {
        return "2".equals(card.type) ? CREDIT_ITEMS : DEBIT_ITEMS;
    }

    private static JSONArray known(Card card, boolean masked) throws Exception {
        String number = masked ? card.number.substring(0, 4) + "****" + card.number.substring(card.number.length() - 4) : card.number;
        JSONArray known = new JSONArray().put(new JSONObject().put("BankName", card.bankName))
                .put(new JSONObject().put("CardType", card.type)).put(new JSONObject().put("CardNum", number));
        return card.secondConfirm ? known.put(new JSONObject().put("SecondConfirm", "true")) : known;
    }

    private static String envelope(int command, String token, int retCode, String errorMsg, String body) throws Exception {
        JSONObject header = new JSONObject().put("CommandID", 0x8000 | command).put("MsgID", 0).put("Version", 3)
                .put("TokenID", token).put("RetCode", retCode).put("ErrorMsg", errorMsg);
        return new JSONObject().put("Header", header).put("Body", body).toString();
    }

    private static String des(int mode, String text, String sessionKey) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(sessionKey.getBytes(StandardCharsets.UTF_8)), 24);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        if (mode == Cipher.DECRYPT_MODE) {
            byte[] in = Base64.getDecoder().decode(text);
            cipher.init(mode, new SecretKeySpec(key, "DESede"), new IvParameterSpec(in, 0, 8));
            return new String(cipher.doFinal(in, 8, in.length - 8), StandardCharsets.UTF_8);
        }
        byte[] iv = new byte[8];
        new SecureRandom().nextBytes(iv);
        cipher.init(mode, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
        byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] all = Arrays.copyOf(iv, 8 + out.length);
        System.arraycopy(out, 0, all, 8, out.length);
        return Base64.getEncoder().encodeToString(all);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
