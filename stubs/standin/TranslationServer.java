package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the two translation servers, which can't be had here: a JDK HTTP server on
 * 127.0.0.1 (port chosen at start) that answers both request forms the translate screen sends,
 * computed from the request. Each translation is the text marked with the target code, e.g.
 * "[kor] 你好". Baidu's form (path /api/trans/vip/translate, q, from, to) gets its JSON with one
 * trans_result entry per line; Google's (path /translate_t, text, tl) gets a page with the
 * result_box span, in its long_text form with lines joined by <br> for a text of several lines.
 * Point BaiduTranslator.translateUrl / GoogleTranslator.googleUrl at url().
 */
public final class TranslationServer {
    private final HttpServer server;

    public TranslationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/trans/vip/translate", exchange -> {
            Map<String, String> query = query(exchange);
            StringBuilder results = new StringBuilder();
            for (String line : query.get("q").split("\n")) {
                results.append(results.length() == 0 ? "" : ",")
                        .append("{\"src\":\"").append(json(line))
                        .append("\",\"dst\":\"").append(json("[" + query.get("to") + "] " + line))
                        .append("\"}");
            }
            reply(exchange, "application/json", "{\"from\":\"" + json(query.get("from")) + "\",\"to\":\""
                    + json(query.get("to")) + "\",\"trans_result\":[" + results + "]}");
        });
        server.createContext("/translate_t", exchange -> {
            Map<String, String> query = query(exchange);
            String text = query.get("text");
            String form = text.contains("\n") ? "long_text" : "short_text";
            reply(exchange, "text/html", "<html><body><span id=result_box class=\"" + form + "\">"
                    + "<span title=\"" + html(text).replace("\n", "&#10;") + "\">"
                    + html("[" + query.get("tl") + "] " + text).replace("\n", "<br>")
                    + "</span></span></body></html>");
        });
        server.start();
    }

    /** "http://127.0.0.1:port", to put in place of the servers' own addresses. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            int split = pair.indexOf('=');
            values.put(pair.substring(0, split), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
        }
        return values;
    }

    private static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String json(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
