/*
 * Stand-in for the pay SDK's statistics server and its terminal/app report receiver, which are not had here.
 * POST /useractive takes the event log batches of TraceUploader ({"header", "DeviceInfo", "AppInfo", "UserInfo",
 * "EventArray"}) and POST /report the reports of the softlist senders ("TERMINAL4HARD:", "TERMINAL4SOFT:" or
 * "APPINFO:" followed by a JSON object). It keeps what it takes and answers 200, or 400 to a post it cannot read.
 * start() points the run's senders at it through the system property fentenix.trace.base.
 */
package standin;

import com.fentenix.proxy.TraceTransport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticsStandIn implements HttpHandler {
    private static final String[] REPORT_KINDS = {"TERMINAL4HARD:", "TERMINAL4SOFT:", "APPINFO:"};
    private final List<JSONObject> events = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private HttpServer server;

    /** Starts the stand-in on this machine and sets the run's TraceTransport.BASE_PROPERTY to it. */
    public static StatisticsStandIn start() throws IOException {
        StatisticsStandIn standIn = new StatisticsStandIn();
        standIn.server = StandInServer.start(false, standIn);
        System.setProperty(TraceTransport.BASE_PROPERTY, StandInServer.baseUrl(standIn.server));
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** The events taken so far, in order. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** The JSON of each report of the kind ("APPINFO:", ...) taken so far, in order. */
    public synchronized List<JSONObject> reports(String kind) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (String report : reports) {
            if (report.startsWith(kind)) {
                found.add(new JSONObject(report.substring(kind.length())));
            }
        }
        return found;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = StandInServer.readBody(exchange);
        String path = exchange.getRequestURI().getPath();
        boolean taken = false;
        if ("POST".equals(exchange.getRequestMethod())) {
            try {
                taken = "/useractive".equals(path) ? takeEvents(new JSONObject(body))
                        : "/report".equals(path) && takeReport(body);
            } catch (JSONException e) {
                taken = false;
            }
        }
        StandInServer.reply(exchange, taken ? 200 : 400, "");
    }

    private synchronized boolean takeEvents(JSONObject upload) throws JSONException {
        if (!upload.has("header") || !upload.has("DeviceInfo")) {
            return false;
        }
        JSONArray array = upload.getJSONArray("EventArray");
        for (int i = 0; i < array.length(); i++) {
            if (!array.isNull(i)) {
                events.add(array.getJSONObject(i));
            }
        }
        return true;
    }

    private synchronized boolean takeReport(String body) throws JSONException {
        for (String kind : REPORT_KINDS) {
            if (body.startsWith(kind)) {
                new JSONObject(body.substring(kind.length()));
                reports.add(body);
                return true;
            }
        }
        return false;
    }
}
