/*
 * Stand-in for the WAP pay pages of Alipay (its gateway, GET /service/rest.htm) and TenPay (GET /pay), outside
 * servers not had here, on this machine over TLS. Alipay's gateway takes a request of the service
 * alipay.wap.auth.authAndExecute from the merchant's partner (the pay server's config alipay_h5_partner) with a
 * request_token in req_data, whose sign (SHA1withRSA of the other params in name order, as name=value joined by '&')
 * the merchant's key (PayServerStandIn.merchantKey) verifies; TenPay's page takes a token_id. Each shows its pay page
 * (200) until a test calls setPaid(true); then it sends the browser (302) to the merchant's return URL (the config's
 * pay_return_url) with the result: Alipay's result=success, TenPay's pay_result=0. A request it refuses gets 400.
 * start() sets the run's BASE_PROPERTY to it. Robolectric's WebView loads nothing, so load(WebView) plays a page
 * load as the phone's browser would (the tests and the start command call it): it sends the page's URL there in place
 * of its scheme and authority and hands what comes back to the web view's client.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

public final class WapPayStandIn implements HttpHandler {
    public static final String BASE_PROPERTY = "fentenix.wap.base";
    private final PayServerStandIn payServer;
    private HttpServer server;
    private volatile boolean paid;

    private WapPayStandIn(PayServerStandIn payServer) {
        this.payServer = payServer;
    }

    /** Starts the stand-in on this machine for the merchant of the pay server, and sets BASE_PROPERTY to it. */
    public static WapPayStandIn start(PayServerStandIn payServer) throws IOException {
        WapPayStandIn standIn = new WapPayStandIn(payServer);
        standIn.server = StandInServer.start(true, standIn);
        System.setProperty(BASE_PROPERTY, StandInServer.baseUrl(standIn.server));
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Plays the load of the page the web view was last told to load: hands the page's redirect to the view's client
     * as the page's navigation, or the page's end, or a failed load.
     */
    public static void load(WebView view) {
        String url = view.getUrl();
        WebViewClient client = view.getWebViewClient();
        client.onPageStarted(view, url, null);
        try {
            HttpURLConnection page = (HttpURLConnection) new URL(
                    System.getProperty(BASE_PROPERTY) + new URL(url).getFile()).openConnection();
            page.setInstanceFollowRedirects(false);
            if (page.getResponseCode() == 302) {
                client.shouldOverrideUrlLoading(view, page.getHeaderField("Location"));
            } else {
                client.onPageFinished(view, url);
            }
        } catch (IOException e) {
            client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
        }
    }

    /** For a test: the user pays on the pages (true) or leaves unpaid (false) from now on. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String param : (query == null ? "" : query).split("&")) {
            int eq = param.indexOf('=');
            if (eq > 0) {
                params.put(param.substring(0, eq), URLDecoder.decode(param.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String result;
        if (path.equals("/service/rest.htm") && signedByMerchant(params)) {
            result = "result=success";
        } else if (path.equals("/pay") && params.containsKey("token_id")) {
            result = "pay_result=0";
        } else {
            StandInServer.reply(exchange, 400, "");
            return;
        }
        if (!paid) {
            StandInServer.reply(exchange, 200, "<html><body>请确认支付</body></html>");
            return;
        }
        exchange.getResponseHeaders().set("Location", payServer.config.get("pay_return_url") + "?" + result);
        StandInServer.reply(exchange, 302, "");
    }

    private boolean signedByMerchant(Map<String, String> params) {
        String sign = params.remove("sign");
        if (sign == null || !"alipay.wap.auth.authAndExecute".equals(params.get("service"))
                || !params.getOrDefault("req_data", "").contains("<request_token>")
                || !params.getOrDefault("partner", "").equals(payServer.config.get("alipay_h5_partner"))) {
            return false;
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        try {
            Signature rsa = Signature.getInstance("SHA1withRSA");
            rsa.initVerify(payServer.merchantKey);
            rsa.update(content.toString().getBytes(StandardCharsets.UTF_8));
            return rsa.verify(Base64.getDecoder().decode(sign));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
