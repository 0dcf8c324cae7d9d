// Stand-in for the ad-switch server and the feedback server of com.software.museum: a local HTTP
// server. GET /app/getAllAdsStatus answers the switches it holds (all off unless set), and each
// form POSTed to /app/feedback is kept. The app reaches it when the system properties
// "museum.adswitch.server" and "museum.feedback.server" hold url() (see RequestManager).
// Run alone: java museum.server.MuseumServer [port]
package museum.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MuseumServer {

    public final HttpServer server;
    /**
     * The switches answered; 1 means on.
     */
    public volatile int haoping, jili, banner, qidongye;
    /**
     * The query of each ad-switch request, e.g. package and version.
     */
    public final List<Map<String, String>> adSwitchRequests = new CopyOnWriteArrayList<>();
    /**
     * Each feedback form received, e.g. package, title, content, contactName, tel.
     */
    public final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();

    /**
     * Port 0 takes a free one.
     */
    public MuseumServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/getAllAdsStatus", exchange -> {
            adSwitchRequests.add(parse(exchange.getRequestURI().getRawQuery()));
            reply(exchange, "{\"status\":0,\"data\":{\"haoping\":" + haoping + ",\"jili\":" + jili
                    + ",\"banner\":" + banner + ",\"qidongye\":" + qidongye + "}}");
        });
        server.createContext("/app/feedback", exchange -> {
            feedbacks.add(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            reply(exchange, "{\"status\":0,\"msg\":\"ok\"}");
        });
        server.start();
    }

    /**
     * The value for the system properties, e.g. "http://127.0.0.1:8082".
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> parse(String form) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        MuseumServer museumServer = new MuseumServer(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println(museumServer.url());
    }
}
