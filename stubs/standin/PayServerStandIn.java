/*
 * Stand-in for the pay SDK's server (http://ipay.paygate.example:9988/<module>; modules "passport", "payment" and
 * "charge"), a sign-in and billing service that is not had here. It takes the JSON requests that
 * com.fentenix.pay.mobile.iapppaysecservice.http.HttpRequest posts, checks their Body-Sign, dispatches on the module
 * and the CommandID, and answers the reply (CommandID | 0x8000) signed as HttpPacket checks it; the scheme is
 * CryptoConfig's, done with the project's own DesProxy. It serves the passport commands: terminal key exchange 0x301,
 * begin session 1 (the random key arrives RSA-encrypted under the project's key), config 0x11, help 0x13,
 * register 6, authenticate 7 (it refuses a wrong password) and end session 2; it keeps the accounts it registered
 * while it runs. Its pay commands: pricing 0x102 (module "charge": the ware's fee list, the pay types with the
 * user's balance, a TransID, or none for a free order of price 0, and the app's RSA key under the session key),
 * balance pay 0x201, card pay 0x215, the third-party order 0x223 (its PayInfo made by the pay type's payInfos entry:
 * a UnionPay order, type 22, gets a TN; a one-click order, type 15, goes to the one-click server's stand-in that
 * offerOneClick names), the result query 0x208 and the account page's charge types 0x226 (a card charge is a card
 * order without a TransID, its face value going to the balance once paid). A balance payment is paid at once; a
 * card or third-party order stays unpaid (OrderStatus 0) unless a test calls setPaid(true). Its config also holds
 * the Alipay and TenPay settings: Alipay's public key of the secure-pay app's stand-in (SecurePayer) and the
 * merchant's key of Alipay's WAP pages, whose public half (merchantKey) the WAP pages' stand-in checks with. start()
 * points the run's HttpRequest at it through the system property fentenix.pay.base.
 */
package standin;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpRequest;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.SecurePayer;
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
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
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
    /** The server's RSA modulus; its private exponent is CryptoConfig's getPrivateKey(). */
    static final String MODULUS = CryptoConfig.getInstance().getModulus();
    static final String CONFIG_VERSION = "2";
    static final String HELP_VERSION = "1";
    /** TenPay's WAP pay page, where the PayInfo of a type 21 order sends the user. */
    public static final String TENPAY_WAP_URL = "https://wap.tenpay.example/pay";
    /** The service phone that the pricing reply gives the service center. */
    public static final String SERVICE_PHONE = "4000-100-100";

    /** One command: answers the reply's Body (null for none) or refuses the request. */
    public interface Command {
        JSONObject handle(Call call) throws JSONException, Refusal;
    }

    /** The PayInfo of a third-party order (0x223) of one pay type, made from its PayTransID and the request's Body. */
    public interface PayInfoMaker {
        String payInfo(String payTransId, JSONObject order) throws JSONException, Refusal;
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

    /** A ware on sale: its name and fixed fees (tip and price in fen); none: the game's own price (FeeType 0). */
    public static final class Ware {
        final String name;
        final String[] tips;
        final int[] prices;

        public Ware(String name, String[] tips, int[] prices) {
            this.name = name;
            this.tips = tips;
            this.prices = prices;
        }
    }

    /** An order placed: its user, what goes to the user's balance once paid, and whether it is paid. */
    static final class Order {
        final Account user;
        int credit;
        boolean paid;

        Order(Account user, int credit, boolean paid) {
            this.user = user;
            this.credit = credit;
            this.paid = paid;
        }
    }

    /** The config parameters that cmd 0x11 hands out, by name. */
    public final Map<String, String> config = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Account> accountsByName = new HashMap<>();
    private final Map<String, Account> terminalAccounts = new HashMap<>();
    /** The wares by WaresID. */
    public final Map<String, Ware> wares = new HashMap<>();
    /** The pay types that the third-party order command takes, each with the maker of its order's PayInfo. */
    public final Map<Integer, PayInfoMaker> payInfos = new HashMap<>();
    /** The pay types the pricing offers, in order: type and name. */
    public final Map<Integer, String> payTypes = new LinkedHashMap<>();
    /** The app's RSA key: its private half goes to the client in the pricing reply, to sign the pay result. */
    public final RSAPublicKey appKey;
    private final RSAPrivateKey appPrivateKey;
    /** The merchant's key of Alipay's WAP pages: its private half goes to the client in the config, to sign. */
    public final java.security.PublicKey merchantKey;
    /** The priced transactions: TransID to the amount (price times quantity) of each FeeID. */
    private final Map<String, Map<String, Integer>> transactions = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private long lastId = System.currentTimeMillis();
    private boolean paid;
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
        add("charge", 0x102, this::price);
        add("payment", 0x201, this::balancePay);
        add("payment", 0x215, this::cardPay);
        add("payment", 0x208, this::query);
        add("payment", 0x223, this::thirdPartyOrder);
        add("payment", 0x226, this::chargeTypes);
        config.put("yingyongdou_unit", "币");
        config.put("is_must_lead_reg", "true");
        config.put("query_pertime_period", "5");
        config.put("query_max_times", "3");
        config.put("shenzhoufu_pay_szx", "1000,2000,3000,5000,10000");
        config.put("shenzhoufu_pay_unicom", "2000,3000,5000,10000");
        config.put("shenzhoufu_pay_telecom", "5000,10000");
        config.put("dianka_num", "2");
        config.put("dianka_0", "JUNNET#骏网一卡通");
        config.put("dianka_1", "QQCARD#Q币卡");
        config.put("alipay_partner", "2088000000000001");
        config.put("alipay_seller", "pay@merchant.example");
        config.put("alipay_public_key", SecurePayer.publicKey());
        config.put("alipay_sign_type", "RSA");
        config.put("alipay_h5_partner", "2088000000000001");
        config.put("alipay_h5_seller", "pay@merchant.example");
        config.put("alipay_h5_public_key", SecurePayer.publicKey());
        config.put("alipay_h5_notify_url", "http://pay.example/alipay/notify");
        config.put("pay_return_url", "http://www.paygate.example/return");
        wares.put("1", new Ware("金币", new String[0], new int[0]));
        wares.put("2", new Ware("月卡", new String[] { "30天", "90天" }, new int[] { 3000, 8000 }));
        payTypes.put(7, "账户余额");
        payTypes.put(2, "手机充值卡");
        payTypes.put(8, "游戏点卡");
        payTypes.put(1, "支付宝");
        payTypes.put(20, "支付宝网页支付");
        payTypes.put(9, "财付通");
        payTypes.put(21, "财付通网页支付");
        payTypes.put(22, "银联卡");
        // Alipay's app takes the merchant's order string; its WAP pages and TenPay take a token (TenPay's pages as a URL).
        payInfos.put(1, (id, order) -> "partner=\"" + config.get("alipay_partner") + "\"&seller=\""
                + config.get("alipay_seller") + "\"&out_trade_no=\"" + id + "\"&subject=\"" + order.optString("OrderDesc")
                + "\"&total_fee=\"" + String.format("%d.%02d", order.optInt("Fee") / 100, order.optInt("Fee") % 100) + "\"");
        payInfos.put(20, (id, order) -> "RT" + id);
        payInfos.put(9, (id, order) -> "TP" + id);
        payInfos.put(21, (id, order) -> TENPAY_WAP_URL + "?token_id=TP" + id);
        // UnionPay's pay screen takes the order's TN.
        payInfos.put(22, (id, order) -> "TN" + id);
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            java.security.KeyPair pair = generator.generateKeyPair();
            appKey = (RSAPublicKey) pair.getPublic();
            appPrivateKey = (RSAPrivateKey) pair.getPrivate();
            pair = generator.generateKeyPair();
            merchantKey = pair.getPublic();
            config.put("alipay_h5_private_key", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the stand-in on this machine and sets the run's HttpRequest.BASE_PROPERTY to it. */
    public static PayServerStandIn start() throws IOException {
        PayServerStandIn standIn = new PayServerStandIn();
        standIn.server = StandInServer.start(false, standIn);
        System.setProperty(HttpRequest.BASE_PROPERTY, StandInServer.baseUrl(standIn.server));
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds the command of the module ("passport", "payment", "charge") and CommandID. */
    public void add(String module, int commandId, Command command) {
        commands.put(module + ":" + commandId, command);
    }

    /**
     * Offers one-click pay (type 15) through the one-click server's stand-in: an order's PayInfo is its PayTransID,
     * under which the one-click server is given the order (Fee, OrderDesc), to be paid with the card bound there last,
     * or a new card when none is.
     */
    public void offerOneClick(OneClickPayServer oneClick) {
        payTypes.put(15, "一键支付");
        payInfos.put(15, (id, order) -> {
            oneClick.addOrder(id, order.optInt("Fee"), order.optString("OrderDesc"), oneClick.boundCard());
            return id;
        });
    }

    /** For a test: the card orders are paid (true) or stay unpaid (false) from now on. */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** For a test: the balance of the account, in tenths of a coin (fen). */
    public synchronized void setBalance(String name, int balance) {
        accountsByName.get(name).balance = balance;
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
        String key = fixedKey(commandId) ? OpenIdManager.PRE_GETTING_DATA_SIGN_KEY : session.randomKey;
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
        String key = fixedKey(replyId ^ 0x8000) ? OpenIdManager.PRE_GETTING_DATA_SIGN_KEY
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

    /** 0x102: prices the ware for the signed-in user. */
    private JSONObject price(Call call) throws JSONException, Refusal {
        Account user = signedIn(call);
        Ware ware = wares.get(call.body.optString("WaresID"));
        if (ware == null) {
            throw new Refusal(301, "商品不存在");
        }
        int quantity = call.body.optInt("Quantity");
        JSONArray fees = new JSONArray();
        Map<String, Integer> amounts = new HashMap<>();
        for (int i = 0; i < Math.max(1, ware.prices.length); i++) {
            String feeId = call.body.optString("WaresID") + "-" + i;
            int price = ware.prices.length == 0 ? call.body.optInt("Price") : ware.prices[i];
            fees.put(new JSONObject().put("FeeID", feeId).put("FeeTip", ware.prices.length == 0 ? "按次计费" : ware.tips[i])
                    .put("FeeType", ware.prices.length == 0 ? 0 : 1).put("Price", price).put("Count", 1).put("Unit", 0));
            amounts.put(feeId, price * quantity);
        }
        String key = call.session.randomKey;
        JSONObject body = new JSONObject().put("FeeType", 0).put("FreeuseCount", 0).put("CpName", "示例游戏")
                .put("WaresName", ware.name).put("FeeinfoList", fees)
                .put("AppRespKey", DesProxy.encrypt(appPrivateKey.getPrivateExponent().toString(16), key))
                .put("AppModKey", DesProxy.encrypt(appPrivateKey.getModulus().toString(16), key));
        body.put("CpServiceNo", SERVICE_PHONE);
        if (amounts.values().iterator().next() == 0) {
            return body.put("TransID", "");
        }
        String transId = "T" + (++lastId);
        transactions.put(transId, amounts);
        JSONArray types = new JSONArray();
        for (Map.Entry<Integer, String> type : payTypes.entrySet()) {
            types.put(new JSONObject().put("PayType", type.getKey()).put("PayTypeDesc", type.getValue())
                    .put("Amount", type.getKey() == 7 ? user.balance : 0));
        }
        return body.put("TransID", transId).put("PaytypeNum", types.length()).put("PaytypeList", types);
    }

    private static Account signedIn(Call call) throws Refusal {
        if (call.session.user == null) {
            throw new Refusal(9, "请先登录");
        }
        return call.session.user;
    }

    /** The amount of the transaction's fee, which the request's Fee must be; 0 for a charge (no TransID). */
    private int amount(Call call) throws Refusal {
        if (!call.body.has("TransID")) {
            return 0;
        }
        Map<String, Integer> amounts = transactions.get(call.body.optString("TransID"));
        Integer amount = amounts == null ? null : amounts.get(call.body.optString("FeeID"));
        if (amount == null || amount != call.body.optInt("Fee")) {
            throw new Refusal(302, "订单金额不符");
        }
        return amount;
    }

    private String newOrder(Order order) {
        String payTransId = "P" + (++lastId);
        orders.put(payTransId, order);
        return payTransId;
    }

    /** 0x201: pays the transaction from the user's balance; 106 with the balance after ':' when it is short. */
    private JSONObject balancePay(Call call) throws JSONException, Refusal {
        Account user = signedIn(call);
        int amount = amount(call);
        if (amount == 0 || call.body.optInt("PayAccount") != 7) {
            throw new Refusal(303, "支付方式错误");
        }
        if (user.balance < amount) {
            throw new Refusal(106, "余额不足:" + user.balance);
        }
        user.balance -= amount;
        return new JSONObject().put("PayTransID", newOrder(new Order(user, 0, true))).put("PayAccount", 7);
    }

    /** 0x215: takes a card (number, password, face value) for the transaction, or to charge the balance. */
    private JSONObject cardPay(Call call) throws JSONException, Refusal {
        Account user = signedIn(call);
        int amount = amount(call);
        int faceValue = call.body.optInt("Denomination");
        if (call.body.optString("CardID").isEmpty() || call.body.optString("CardPwd").isEmpty()) {
            throw new Refusal(304, "卡号和密码不能为空");
        }
        if (faceValue <= 0 || faceValue < amount) {
            throw new Refusal(305, "充值卡面额不足");
        }
        return new JSONObject().put("PayTransID", newOrder(new Order(user, faceValue - amount, false)));
    }

    /**
     * 0x223: an order that a pay type's plug-in pays outside (Alipay, TenPay, UnionPay, one-click): its PayTransID
     * and the PayInfo the type's payInfos entry makes; a charge (TransID all zeros) credits its Fee once paid.
     */
    private JSONObject thirdPartyOrder(Call call) throws JSONException, Refusal {
        Account user = signedIn(call);
        PayInfoMaker maker = payInfos.get(call.body.optInt("PayAccount"));
        boolean charge = call.body.optString("TransID").matches("0+");
        if (maker == null || (charge ? call.body.optInt("Fee") : amount(call)) <= 0) {
            throw new Refusal(303, "支付方式错误");
        }
        String payTransId = newOrder(new Order(user, charge ? call.body.optInt("Fee") : 0, false));
        return new JSONObject().put("PayTransID", payTransId).put("PayInfo", maker.payInfo(payTransId, call.body));
    }

    /** 0x208: the order's status (1 paid, 0 not yet) and the user's balance; a paid order's credit joins the balance. */
    private JSONObject query(Call call) throws JSONException, Refusal {
        Order order = orders.get(call.body.optString("PayTransID"));
        if (order == null) {
            throw new Refusal(310, "订单不存在");
        }
        if (!order.paid && paid) {
            order.paid = true;
            order.user.balance += order.credit;
        }
        return new JSONObject().put("OrderStatus", order.paid ? 1 : 0).put("Amount", order.user.balance)
                .put("ErrorMsg", "");
    }

    /**
     * 0x226: the charge types of the signed-in user's account page (PayAccount, name, fee rate in percent, the least
     * charge in fen); the IMSI, if sent, must come under the session key.
     */
    private JSONObject chargeTypes(Call call) throws JSONException, Refusal {
        signedIn(call);
        if (call.body.has("IMSI") && DesProxy.b(call.body.getString("IMSI"), call.session.randomKey) == null) {
            throw new Refusal(2, "请求格式错误");
        }
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("PayAccount", 2).put("PayAccountDesc", "手机充值卡").put("FeeRate", "0"))
                .put(new JSONObject().put("PayAccount", 8).put("PayAccountDesc", "游戏点卡").put("FeeRate", "0"))
                .put(new JSONObject().put("PayAccount", 22).put("PayAccountDesc", "银联卡").put("FeeRate", "2")
                        .put("Minrechrfee", 1000));
        return new JSONObject().put("ChargetypeNum", list.length()).put("ChargetypeList", list);
    }
}
