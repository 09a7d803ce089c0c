/*
 * Stand-in for the pay SDK's server (http://ipay.paygate.example:9988/<module>; modules "passport", "payment" and
 * "charge"), a sign-in and billing service that is not had here. It takes the JSON requests that
 * com.fentenix.pay.mobile.iapppaysecservice.http.HttpRequest posts, checks their Body-Sign, dispatches on the module
 * and the CommandID, and answers the reply (CommandID | 0x8000) signed as HttpPacket checks it; the scheme is
 * CryptoConfig's, done with the project's own DesProxy. It serves the passport commands: terminal key exchange 0x301,
 * begin session 1 (the random key arrives RSA-encrypted under the project's key), config 0x11, help 0x13,
 * register 6, authenticate 7 (it refuses a wrong password) and end session 2; it keeps the accounts it registered
 * while it runs. start() points the run's HttpRequest at it through the system property fentenix.pay.base.
 */
package standin;

import com.fentenix.pay.mobile.iapppaysecservice.utils.CryptoConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.RSAPrivateKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayServerStandIn implements HttpHandler {
    public static final String BASE_PROPERTY = "fentenix.pay.base";
    /** The fixed key of the config and help commands (OpenIdManager.PRE_GETTING_DATA_SIGN_KEY). */
    static final String FIXED_KEY = "abcdefghijklmnopqrstuvwx";
    /** The server's RSA modulus; its private exponent is CryptoConfig's getPrivateKey(). */
    static final String MODULUS = CryptoConfig.getInstance().getModulus();
    static final String CONFIG_VERSION = "2";
    static final String HELP_VERSION = "1";

    /** One command: answers the reply's Body (null for none) or refuses the request. */
    public interface Command {
        JSONObject handle(Call call) throws JSONException, Refusal;
    }

    /** A refused request: the reply's RetCode and ErrorMsg. */
    public static final class Refusal extends Exception {
        final int retCode;

        public Refusal(int retCode, String message) {
            super(message);
            this.retCode = retCode;
        }
    }

    /** An account of the passport: balance in tenths of a coin; active once registered with name and password. */
    public static final class Account {
        public final String name;
        final String password;
        public final int userId;
        final String userDc;
        public int balance;
        public final boolean active;

        Account(String name, String password, int userId, String userDc, boolean active) {
            this.name = name;
            this.password = password;
            this.userId = userId;
            this.userDc = userDc;
            this.active = active;
        }
    }

    /** A session begun by cmd 1: its terminal, random key and the account signed in (null before). */
    public static final class Session {
        final String terminalId;
        final String randomKey;
        public Account user;

        Session(String terminalId, String randomKey) {
            this.terminalId = terminalId;
            this.randomKey = randomKey;
        }
    }

    /** One request being answered. */
    public static final class Call {
        public final String module;
        public final JSONObject body;
        /** The session of the request's TokenID; null for the commands that need none. */
        public final Session session;
        String token;

        Call(String module, JSONObject body, Session session, String token) {
            this.module = module;
            this.body = body;
            this.session = session;
            this.token = token;
        }
    }

    /** The config parameters that cmd 0x11 hands out, by name. */
    public final Map<String, String> config = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Account> accountsByName = new HashMap<>();
    private final Map<String, Account> terminalAccounts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastUserId = 10000;
    private boolean badSignatures;
    private HttpServer server;

    public PayServerStandIn() {
        add("passport", 0x301, this::exchangeKeys);
        add("passport", 1, this::beginSession);
        add("passport", 0x11, this::config);
        add("passport", 0x13, this::help);
        add("passport", 6, this::register);
        add("passport", 7, this::authenticate);
        add("passport", 2, this::endSession);
        config.put("yingyongdou_unit", "币");
        config.put("is_must_lead_reg", "true");
        config.put("query_pertime_period", "5");
        config.put("query_max_times", "3");
    }

    /** Starts the stand-in on this machine and sets the run's BASE_PROPERTY to it. */
    public static PayServerStandIn start() throws IOException {
        PayServerStandIn standIn = new PayServerStandIn();
        standIn.server = StandInServer.start(false, standIn);
        System.setProperty(BASE_PROPERTY, StandInServer.baseUrl(standIn.server));
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds the command of the module ("passport", "payment", "charge") and CommandID. */
    public void add(String module, int commandId, Command command) {
        commands.put(module + ":" + commandId, command);
    }

    /** For a test: signs the replies with a wrong key from now on. */
    public synchronized void signRepliesWrongly(boolean wrongly) {
        badSignatures = wrongly;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String text = StandInServer.readBody(exchange);
        String module = exchange.getRequestURI().getPath().substring(1);
        JSONObject request;
        int commandId;
        try {
            request = new JSONObject(text);
            commandId = request.getInt("CommandID");
        } catch (JSONException e) {
            StandInServer.reply(exchange, 400, "");
            return;
        }
        Command command = commands.get(module + ":" + commandId);
        if (!"POST".equals(exchange.getRequestMethod()) || command == null) {
            StandInServer.reply(exchange, 404, "");
            return;
        }
        String token = request.optString("TokenID", "");
        Session session = sessions.get(token);
        int retCode = 0;
        String errorMsg = "";
        JSONObject body = null;
        try {
            JSONObject requestBody = request.optJSONObject("Body");
            boolean ownKey = commandId != 1 && commandId != 0x301 && !fixedKey(commandId);
            if (ownKey && session == null) {
                throw new Refusal(9, "会话已经失效，请重新登录");
            }
            if (!signedRight(commandId, text, requestBody, session, exchange.getRequestHeaders().getFirst("Body-Sign"))) {
                throw new Refusal(1, "签名错误");
            }
            Call call = new Call(module, requestBody, ownKey ? session : null, token);
            body = command.handle(call);
            token = call.token;
        } catch (Refusal e) {
            retCode = e.retCode;
            errorMsg = e.getMessage();
        } catch (JSONException | RuntimeException e) {
            retCode = 2;
            errorMsg = "请求格式错误";
        }
        int replyId = commandId | 0x8000;
        String reply;
        try {
            JSONObject envelope = new JSONObject().put("CommandID", replyId).put("MsgID", request.optInt("MsgID"))
                    .put("NodeType", 0).put("NodeID", request.optString("NodeID", "")).put("Version", "3.2.75")
                    .put("TokenID", token).put("RetCode", retCode).put("ErrorMsg", errorMsg);
            if (body != null) {
                envelope.put("Body", body);
            }
            reply = envelope.toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Body-Sign", sign(replyId, reply, body, session));
        StandInServer.reply(exchange, 200, reply);
    }

    private static boolean fixedKey(int commandId) {
        return commandId == 0x11 || commandId == 0x111 || commandId == 0x13;
    }

    /** The client's Body-Sign, checked as OpenIdManager and PaymentRequestManager make it. */
    private static boolean signedRight(int commandId, String text, JSONObject body, Session session, String sign)
            throws JSONException {
        if (sign == null) {
            return false;
        }
        String digest = DesProxy.digest(text);
        if (commandId == 1) {
            CryptoConfig crypto = CryptoConfig.getInstance();
            return digest.equals(DesProxy.decrypt(sign, crypto.getKey(), crypto.getIv()));
        }
        if (commandId == 0x301) {
            return body != null && digest.equals(DesProxy.decryptByKeySeq(sign, body.getInt("SignKeySeq")));
        }
        String key = fixedKey(commandId) ? FIXED_KEY : session.randomKey;
        return DesProxy.digest(key + text + key).equals(sign.trim());
    }

    /** The reply's Body-Sign as HttpPacket.verifySign checks it. */
    private String sign(int replyId, String reply, JSONObject body, Session session) {
        if (badSignatures) {
            return DesProxy.digest("wrong" + reply);
        }
        if (replyId == 0x8001) {
            CryptoConfig crypto = CryptoConfig.getInstance();
            return DesProxy.encrypt(DesProxy.digest(reply), crypto.getKey(), crypto.getIv());
        }
        if (replyId == 0x8301 && body != null) {
            return DesProxy.signWithKeySeq(DesProxy.digest(reply), body.optInt("SignKeySeq"));
        }
        String key = replyId == 0x8011 || replyId == 0x8111 || replyId == 0x8013 ? FIXED_KEY
                : session != null ? session.randomKey : "";
        return DesProxy.digest(key + reply + key);
    }

    /** 0x301: gives the sign key sequence (one both sides hold) and the server's RSA public key. */
    private JSONObject exchangeKeys(Call call) throws JSONException, Refusal {
        int seq = Math.min(call.body.getInt("KeyEndSeq"), CryptoConfig.LAST_SEQ);
        if (seq < Math.max(call.body.getInt("KeyBegSeq"), CryptoConfig.FIRST_SEQ)) {
            throw new Refusal(3, "密钥序列不支持");
        }
        return new JSONObject().put("SignKeySeq", seq).put("ServPublicKey", "010001").put("ServModKey", MODULUS)
                .put("VersionURL", "");
    }

    /** 1: opens a session with the random key the client sent under the server's RSA key; the reply's TokenID names it. */
    private JSONObject beginSession(Call call) throws JSONException, Refusal {
        String randomKey = rsaDecrypt(call.body.optString("TempKey", ""));
        if (randomKey == null || randomKey.length() != 24) {
            throw new Refusal(4, "会话密钥错误");
        }
        call.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(call.token, new Session(call.body.optString("ClientName", ""), randomKey));
        return new JSONObject().put("ServerTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
                .put("CfgVersion", CONFIG_VERSION).put("UserID", "").put("HelpVersion", HELP_VERSION)
                .put("VersionURL", "").put("IfMust", 0).put("KeyVersion", "1");
    }

    private static String rsaDecrypt(String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(
                    new BigInteger(MODULUS, 16), new BigInteger(CryptoConfig.getInstance().getPrivateKey(), 16))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** 0x11: the config parameters. */
    private JSONObject config(Call call) throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> param : config.entrySet()) {
            list.put(new JSONObject().put("ParamName", param.getKey()).put("ParamValue", param.getValue()));
        }
        return new JSONObject().put("CfgVersion", CONFIG_VERSION).put("ParamNum", list.length()).put("ParamList", list);
    }

    /** 0x13: the service center's questions and answers. */
    private JSONObject help(Call call) throws JSONException {
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("HelpTitle", "充值后余额没有增加怎么办？")
                        .put("HelpDetail", "到账可能有几分钟延迟，请稍后在账户页面刷新余额。"))
                .put(new JSONObject().put("HelpTitle", "忘记密码怎么办？").put("HelpDetail", "请联系客服找回密码。"));
        return new JSONObject().put("HelpVersion", HELP_VERSION).put("HelpinfoNum", list.length())
                .put("HelpinfoList", list);
    }

    /** 6: UserType 1 registers the name with the password (sent under the session key), 0 the session's terminal. */
    private JSONObject register(Call call) throws JSONException, Refusal {
        Account account;
        if (call.body.optInt("UserType") == 1) {
            Map<String, String> params = new HashMap<>();
            JSONArray list = call.body.optJSONArray("ParamList");
            for (int i = 0; list != null && i < list.length(); i++) {
                params.put(list.getJSONObject(i).getString("ParamName"), list.getJSONObject(i).optString("ParamValue"));
            }
            String name = params.get("UserName");
            String password = DesProxy.b(params.get("Password"), call.session.randomKey);
            if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
                throw new Refusal(100, "用户名和密码不能为空");
            }
            if (accountsByName.containsKey(name)) {
                throw new Refusal(101, "用户名已存在");
            }
            account = newAccount(name, password, true);
        } else {
            account = terminalAccounts.get(call.session.terminalId);
            if (account == null) {
                account = newAccount("yk" + (lastUserId + 1), null, false);
                terminalAccounts.put(call.session.terminalId, account);
            }
        }
        return new JSONObject().put("UserID", String.valueOf(account.userId)).put("UserDC", account.userDc)
                .put("IfGetMsisdn", 0).put("ChannelInfo", "").put("ExAccountID", "");
    }

    private Account newAccount(String name, String password, boolean active) {
        byte[] dc = new byte[16];
        random.nextBytes(dc);
        Account account = new Account(name, password, ++lastUserId, String.format("%032x", new BigInteger(1, dc)),
                active);
        accountsByName.put(name, account);
        return account;
    }

    /** 7: AuthType 3 signs in with name and password, 4 with the account's UserDC; both sent under the session key. */
    private JSONObject authenticate(Call call) throws JSONException, Refusal {
        int authType = call.body.optInt("AuthType");
        Account account = null;
        if (authType == 3) {
            account = accountsByName.get(call.body.optString("AuthName"));
            String password = DesProxy.b(call.body.optString("Password", ""), call.session.randomKey);
            if (account == null || account.password == null || !account.password.equals(password)) {
                throw new Refusal(102, "用户名或密码错误");
            }
        } else if (authType == 4) {
            String userDc = DesProxy.b(call.body.optString("AuthName", ""), call.session.randomKey);
            for (Account each : accountsByName.values()) {
                if (each.userDc.equals(userDc)) {
                    account = each;
                }
            }
            if (account == null) {
                throw new Refusal(103, "登录信息已失效，请重新登录");
            }
        } else {
            throw new Refusal(104, "不支持的登录方式");
        }
        call.session.user = account;
        int active = account.active ? 1 : 0;
        return new JSONObject().put("UserType", active).put("UserDC", account.userDc).put("NeedUpdateDc", 0)
                .put("IfGetMsisdn", 0).put("ChannelInfo", "").put("IfActive", active).put("LoginName", account.name)
                .put("Balance", account.balance).put("UserID", account.userId);
    }

    /** 2: ends the session; its token is refused from now on. */
    private JSONObject endSession(Call call) {
        sessions.remove(call.token);
        return null;
    }
}
