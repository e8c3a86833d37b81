// Stand-in (test class path): the update and statistics paths of the server the library names.
package com.solsalix.extlib.smsfilter.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the update and statistics paths of the server (StubServer registers them).
 * Data of its own: the default black/white list versions with their changes (NEW, MOD, DEL items,
 * each kept with the version it came in) and a classifier (rule) file with its version, each one
 * version newer than the library ships. check_update.htm answers a CheckAndUpdateBean,
 * black_list_update.htm / white_list_update.htm (form field dataversion) a ResultBean holding the
 * changes after that version, rules_update.htm an AttributionBean whose url points back at this
 * server (Host header) where classifier.enc serves the file, upload_actions.htm (a JSON list)
 * stores the user actions and answers error 0. Tests change the data with the methods below.
 */
public final class UpdateHandlers {

    private static final String PATH = "/spamreport/spamService/";
    private static final Map<String, Integer> versions = new HashMap<>();
    /** "black" / "white" -> changes as {version, item} */
    private static final Map<String, List<Object[]>> changes = new HashMap<>();
    private static final List<Map<String, String>> actions = new ArrayList<>();
    private static final List<String> requested = new ArrayList<>();
    private static String ruleFile;

    static {
        reset();
    }

    static void register(HttpServer server) {
        for (String name : new String[] {"check_update.htm", "black_list_update.htm", "white_list_update.htm",
                "rules_update.htm", "classifier.enc", "upload_actions.htm"}) {
            server.createContext(PATH + name, UpdateHandlers::handle);
        }
    }

    /** Back to the stand-in's own data; forgets uploaded actions and requests. */
    public static synchronized void reset() {
        versions.clear();
        changes.clear();
        actions.clear();
        requested.clear();
        setVersion("black", 8);
        setVersion("white", 16);
        addChange("black", 9, "NEW", "10690000999", "stand-in spam");
        addChange("white", 17, "NEW", "95599", "stand-in bank");
        setRuleFile(7, "# stand-in classifier, version 7\n5\t发票\n5\t中奖\n6\t彩票\n-4\t验证码\n");
    }

    /** part: "black", "white" or "rule". */
    public static synchronized void setVersion(String part, int version) {
        versions.put(part, version);
    }

    /** Adds a change to the "black" or "white" list and raises the list's version to it. */
    public static synchronized void addChange(String list, int version, String action, String number, String name) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("number", number);
        item.put("name", name);
        item.put("sort", list);
        item.put("action", action);
        changes.computeIfAbsent(list, l -> new ArrayList<>()).add(new Object[] {version, item});
        versions.put(list, Math.max(version, versions.getOrDefault(list, 0)));
    }

    public static synchronized void setRuleFile(int version, String text) {
        versions.put("rule", version);
        ruleFile = text;
    }

    public static synchronized List<Map<String, String>> actions() {
        return new ArrayList<>(actions);
    }

    /** The path names asked for, oldest first. */
    public static synchronized List<String> requested() {
        return new ArrayList<>(requested);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PATH.length());
        requested.add(name);
        String body = StubServer.body(ex);
        JsonObject answer = new JsonObject();
        answer.addProperty("error", 0);
        answer.addProperty("msg", "success");
        JsonObject data = new JsonObject();
        if (name.equals("check_update.htm")) {
            data.addProperty("whiteversion", versions.get("white"));
            data.addProperty("ruleversion", versions.get("rule"));
            data.addProperty("blackversion", versions.get("black"));
        } else if (name.endsWith("_list_update.htm")) {
            String list = name.substring(0, 5);
            int after = Integer.parseInt(body.replaceAll(".*dataversion=(-?\\d+).*", "$1"));
            JsonArray items = new JsonArray();
            for (Object[] change : changes.getOrDefault(list, new ArrayList<>())) {
                if ((Integer) change[0] > after) {
                    items.add(new Gson().toJsonTree(change[1]));
                }
            }
            data.addProperty("version", versions.get(list));
            data.add("list", items);
        } else if (name.equals("rules_update.htm")) {
            data.addProperty("version", versions.get("rule"));
            data.addProperty("url", "http://" + ex.getRequestHeaders().getFirst("Host") + PATH + "classifier.enc");
            data.addProperty("description", "stand-in classifier file");
        } else if (name.equals("classifier.enc")) {
            byte[] out = ruleFile.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
            return;
        } else {
            actions.addAll(new Gson().<List<Map<String, String>>>fromJson(body,
                    new TypeToken<List<Map<String, String>>>() { }.getType()));
            data = null;
        }
        answer.add("data", data);
        StubServer.reply(ex, answer);
    }
}
