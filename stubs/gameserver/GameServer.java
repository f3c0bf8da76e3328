/*
 * Stand-in for the game's server (the real one can't be had here): a small HTTP server on
 * 127.0.0.1 that answers every path FySDK's NetworkerHelper posts to, in the form it parses:
 * {"code":"200","msg":...,"data":{...}}. Each request's sign (MD5 of its sorted fields plus the
 * game key the server was started with) is checked, and a mismatch is refused with code 403.
 * Logins give users, orders get fresh ids, played servers are kept per pid; the server list,
 * config and notices come from the small data held here. Point the app at it with the system
 * property fysdk.domain = url().
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    private final String gameKey;
    private final HttpServer http;
    /** Clients older than this version are told to update (status 1); older than minVersion must restart (3001). */
    public String latestVersion = "1.0.0";
    public String minVersion = "1.0.0";

    private final Map<String, String> pidByUin = new HashMap<>();
    private final Map<String, String> tokenByPid = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> playedByPid = new HashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private int nextPid = 100001;
    private int nextOrder = 1;

    public GameServer(String gameKey) throws IOException {
        this.gameKey = gameKey;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The fields of every request that reached a path, signed or not, in order of arrival. */
    public synchronized List<Map<String, String>> requests(String path) {
        return new ArrayList<>(requests.getOrDefault(path, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = parseForm(readAll(exchange.getRequestBody()));
        String body;
        synchronized (this) {
            requests.computeIfAbsent(path, p -> new ArrayList<>()).add(fields);
            try {
                body = answer(path, fields).toString();
            } catch (JSONException | RuntimeException e) {
                body = "{\"code\":\"500\",\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> fields) throws JSONException {
        if (!sign(fields).equals(fields.get("sign"))) {
            return reply("403", "sign mismatch", null);
        }
        JSONObject data = new JSONObject();
        switch (path) {
            case "/channel/third/v1/login/":
                return login(fields);
            case "/server/v1/all/":
                JSONArray servers = new JSONArray();
                servers.put(server(1, "Kiwi 1", 1));
                servers.put(server(2, "Kiwi 2", 2));
                data.put("suggestServerId", "2");
                data.put("servers", servers);
                return reply("200", "ok", data);
            case "/config/v2/list/":
                data.put("cdnBundleUrl", url() + "/bundles/");
                data.put("reyunOpen", true);
                data.put("purchaseOpen", true);
                data.put("redeemCodeOpen", false);
                data.put("chartUrl", url() + "/chart/");
                data.put("version", latestVersion);
                return reply("200", "ok", data);
            case "/notification/v2/list/":
                JSONArray notices = new JSONArray();
                notices.put(new JSONObject().put("id", 1).put("title", "Welcome").put("content", "Servers Kiwi 1 and Kiwi 2 are open."));
                notices.put(new JSONObject().put("id", 2).put("title", "Maintenance").put("content", "Kiwi 1 restarts at 04:00."));
                data.put("notifications", notices);
                return reply("200", "ok", data);
            case "/version/v1/check/":
                String version = fields.get("version");
                if (compareVersions(version, minVersion) < 0) {
                    return reply("3001", "Version " + version + " is no longer supported, please update and restart", null);
                }
                boolean old = compareVersions(version, latestVersion) < 0;
                data.put("status", old ? 1 : 0);
                data.put("url", old ? url() + "/download/kiwi-" + latestVersion + ".apk" : "");
                return reply("200", "ok", data);
            case "/channel/third/v1/create/order/":
                String token = tokenByPid.get(fields.get("pid"));
                if (token == null || !token.equals(fields.get("token"))) {
                    return reply("401", "unknown pid or token", null);
                }
                data.put("orderId", String.format("KW%06d", nextOrder++));
                return reply("200", "ok", data);
            case "/server/v1/add/":
                LinkedHashSet<String> played = playedByPid.get(fields.get("pid"));
                if (played == null) {
                    return reply("401", "unknown pid", null);
                }
                played.add(fields.get("serverId"));
                data.put("loginedSevers", new JSONArray(played));
                return reply("200", "ok", data);
            case "/user/v1/beat/":
            case "/report/v1/send/":
                return reply("200", "ok", data);
            default:
                return reply("404", "no such path: " + path, null);
        }
    }

    private JSONObject login(Map<String, String> fields) throws JSONException {
        String uin = fields.get("game_uin");
        String channelToken = fields.get("token");
        if (uin == null || uin.isEmpty() || channelToken == null || channelToken.isEmpty()) {
            return reply("507", "channel account missing", null);
        }
        String pid = pidByUin.get(uin);
        if (pid == null) {
            pid = String.valueOf(nextPid++);
            pidByUin.put(uin, pid);
            playedByPid.put(pid, new LinkedHashSet<String>());
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokenByPid.put(pid, token);
        JSONObject user = new JSONObject()
                .put("pid", pid)
                .put("token", token)
                .put("account", fields.get("channelId") + "_" + uin)
                .put("platInfo", fields.get("channelId"));
        JSONObject data = new JSONObject()
                .put("user", user)
                .put("loginedSevers", new JSONArray(playedByPid.get(pid)));
        return reply("200", "ok", data);
    }

    private static JSONObject server(int id, String name, int status) throws JSONException {
        return new JSONObject().put("serverId", id).put("name", name).put("status", status);
    }

    private static JSONObject reply(String code, String msg, JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /** MD5 of the fields but sign, sorted by name, joined as name=value&..., followed by the game key. */
    private String sign(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
            if (!field.getKey().equals("sign")) {
                text.append(text.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        text.append(gameKey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted versions part by part as numbers: "1.10" is newer than "1.9". */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int left = i < x.length ? Integer.parseInt(x[i]) : 0;
            int right = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (left != right) {
                return Integer.compare(left, right);
            }
        }
        return 0;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
