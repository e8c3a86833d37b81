// Stand-in (test class path): the report, update and statistics server the library names by fixed addresses.
package com.solsalix.extlib.smsfilter.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the report / update / statistics server the library names by fixed addresses.
 * Tests (and a manual run: main, port from args[0], default 8321) start it on 127.0.0.1 and point
 * the library at it with the "SERVER" preference of "filter_config". It keeps spam reports per
 * token: report_spam_submit.htm (form fields sender, content, time, token, version, platform)
 * answers a VersionInfo, query_spam_reports.htm (JSON: token, data = page from 1, data2 = page
 * size) a ResponseData page, remove_report.htm (JSON: token, data = report id) a ServerConfig.
 * The key/sign the library appends are not checked. UpdateHandlers adds the update paths.
 */
public final class StubServer {

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** token -> its reports, oldest first */
    private final Map<String, List<Map<String, String>>> reports = new HashMap<>();
    private int nextId = 1;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/spamreport/spamService/report_spam_submit.htm", this::submit);
        server.createContext("/spamreport/spamService/query_spam_reports.htm", this::query);
        server.createContext("/spamreport/spamService/remove_report.htm", this::remove);
        UpdateHandlers.register(server);
    }

    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8321);
        System.out.println("stub server on http://127.0.0.1:" + stub.port());
    }

    private synchronized void submit(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body(ex).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String token = form.get("token");
        String state = "success";
        if (token == null || token.isEmpty()) {
            state = "nologin";
        } else {
            List<Map<String, String>> list = reports.computeIfAbsent(token, t -> new ArrayList<>());
            for (Map<String, String> r : list) {
                if (r.get("number").equals(form.get("sender")) && r.get("content").equals(form.get("content"))) {
                    state = "duplicate";
                }
            }
            if (state.equals("success")) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("id", String.valueOf(nextId++));
                item.put("number", String.valueOf(form.get("sender")));
                item.put("content", String.valueOf(form.get("content")));
                item.put("state", "0");
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("version", state);
        reply(ex, answer);
    }

    private synchronized void query(HttpExchange ex) throws IOException {
        JsonObject req = gson.fromJson(body(ex), JsonObject.class);
        JsonObject answer = new JsonObject();
        List<Map<String, String>> list = reports.get(string(req, "token"));
        if (string(req, "token").isEmpty()) {
            answer.addProperty("version", "nologin");
            answer.addProperty("description", "not logged in");
        } else {
            if (list == null) {
                list = new ArrayList<>();
            }
            int page = Integer.parseInt(string(req, "data"));
            int size = Integer.parseInt(string(req, "data2"));
            int from = Math.min(list.size(), (page - 1) * size);
            answer.addProperty("version", "success");
            answer.addProperty("md5", String.valueOf(list.size()));
            answer.addProperty("description", "");
            answer.add("numbers", gson.toJsonTree(list.subList(from, Math.min(list.size(), from + size))));
        }
        reply(ex, answer);
    }

    private synchronized void remove(HttpExchange ex) throws IOException {
        JsonObject req = gson.fromJson(body(ex), JsonObject.class);
        List<Map<String, String>> list = reports.get(string(req, "token"));
        boolean removed = list != null && list.removeIf(r -> r.get("id").equals(string(req, "data")));
        JsonObject answer = new JsonObject();
        answer.addProperty("url", removed ? "success" : "fail");
        if (!removed) {
            answer.addProperty("token", "no report " + string(req, "data"));
        }
        reply(ex, answer);
    }

    /** The reports a token holds, for tests. */
    public synchronized List<Map<String, String>> reportsOf(String token) {
        return new ArrayList<>(reports.getOrDefault(token, new ArrayList<>()));
    }

    private static String string(JsonObject obj, String name) {
        return obj != null && obj.has(name) && !obj.get(name).isJsonNull() ? obj.get(name).getAsString() : "";
    }

    static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        for (int n; (n = in.read(bytes)) > 0;) {
            buf.write(bytes, 0, n);
        }
        return buf.toString("UTF-8");
    }

    static void reply(HttpExchange ex, JsonObject answer) throws IOException {
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
