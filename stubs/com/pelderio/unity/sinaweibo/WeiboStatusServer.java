package com.pelderio.unity.sinaweibo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weibo status API, which can't be had here: a server on 127.0.0.1 for POST
 * /2/statuses/update.json. It answers 200 when the form holds source, status and a non-empty
 * access_token, and 400 otherwise; lastForm keeps the form it received last.
 */
public class WeiboStatusServer {

    private final HttpServer server;
    public volatile Map<String, String> lastForm;

    public WeiboStatusServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/2/statuses/update.json", this::update);
        server.start();
    }

    public String getUpdateUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/2/statuses/update.json";
    }

    public void stop() {
        server.stop(0);
    }

    private void update(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        lastForm = form;
        boolean ok = "POST".equals(exchange.getRequestMethod()) && form.containsKey("source")
                && form.containsKey("status") && !form.getOrDefault("access_token", "").isEmpty();
        byte[] answer = (ok ? "{\"text\":\"" + form.get("status").replace("\"", "\\\"") + "\"}"
                : "{\"error\":\"invalid form\"}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(ok ? 200 : 400, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }
}
