/*
 * Stand-in for the USDK server that Constant.URL_* name, which cannot be had here: a small HTTP
 * server on this machine that answers what the SDK sends. See README.md, "Stand-ins".
 */
package usdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * POST requests carry "key=<DES key, encrypted with the client key>&data=<JSON, encrypted with
 * that key>", both Base64 and URL-encoded; an empty key means plain JSON. Each answer is
 * {"code":..,"msg":..,"data":..}, computed from the request and what the server has seen. Settings,
 * read at each request: system property usdk.is_auth_check ("0" or "1", default "0") and
 * usdk.game_ids (the game ids it serves, comma separated; unset: any).
 */
public class UsdkServer {
    private static final String CLIENT_KEY = "12345678";
    private static final int LATEST_VERCODE = 1;
    private static UsdkServer running;

    private final HttpServer http;
    private final String path;
    private final List<JSONObject> requests = new ArrayList<>();
    private final Map<String, Player> playersByUid = new HashMap<>();
    private final Map<String, Player> playersById = new HashMap<>();
    private final Set<String> orders = new HashSet<>();
    private int nextPlayer = 10001;
    private int nextOrder = 1;

    private static class Player {
        String id;
        String token;
        boolean realName;
    }

    private UsdkServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        path = uri.getPath();
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext(path, this::handle);
        http.start();
    }

    /**
     * Starts the server at baseUrl, or returns the one this class loader started already.
     */
    public static synchronized UsdkServer start(String baseUrl) throws IOException {
        if (running == null) {
            running = new UsdkServer(baseUrl);
            System.out.println("[USDK server] listening at " + baseUrl);
        }
        return running;
    }

    /**
     * The requests of one API that reached the server, oldest first, as decoded JSON.
     */
    public synchronized List<JSONObject> requests(String api) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : requests) {
            if (api.equals(r.optString("api"))) {
                list.add(r.optJSONObject("data"));
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring(path.length());
        int status = 200;
        String answer;
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                if ("simulator".equals(api)) {
                    answer = simulator().toString();
                } else {
                    status = 404;
                    answer = "not found";
                }
            } else {
                JSONObject request = decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                answer = answer(api, request).toString();
            }
        } catch (Exception e) {
            status = 400;
            answer = "bad request: " + e;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized JSONObject answer(String api, JSONObject req) throws JSONException {
        requests.add(new JSONObject().put("api", api).put("data", req));
        System.out.println("[USDK server] " + api + " " + req);
        String games = System.getProperty("usdk.game_ids");
        if (games != null && !("," + games + ",").contains("," + req.optString("game_id") + ",")) {
            return result(455, "游戏配置错误", null);
        }
        Player player = playersById.get(req.optString("player_id"));
        switch (api) {
            case "init":
                JSONObject notice = new JSONObject().put("title", "公告")
                        .put("content", "欢迎来到游戏 " + req.optString("game_id") + "，渠道 " + req.optString("channel_id"));
                return result(200, "ok", new JSONObject()
                        .put("is_auth_check", System.getProperty("usdk.is_auth_check", "0"))
                        .put("channel_pid", req.optString("channel_id"))
                        .put("notice", notice));
            case "install":
            case "crash":
                return req.optString(api.equals("install") ? "device_id" : "crash_type").isEmpty()
                        ? result(112, "缺少参数", null) : result(200, "ok", null);
            case "login":
                return login(req);
            case "logout":
                if (player == null || !player.token.equals(req.optString("player_token"))) {
                    return result(401, "未登录", null);
                }
                player.token = UUID.randomUUID().toString();
                return result(200, "ok", null);
            case "role":
                return player == null ? result(401, "未登录", null) : result(200, "ok", null);
            case "order":
                if (player == null) {
                    return result(401, "未登录", null);
                }
                String orderId = "U" + (System.currentTimeMillis() / 1000) + "" + nextOrder++;
                orders.add(orderId);
                return result(200, "ok", new JSONObject().put("order_id", orderId)
                        .put("cp_order_id", req.optString("cp_order_id")).put("amount", req.optDouble("amount")));
            case "checkorder":
                return orders.contains(req.optString("order_id")) ? result(200, "ok", null) : result(404, "订单不存在", null);
            case "auth_query":
                if (player == null) {
                    return result(401, "未登录", null);
                }
                return player.realName ? result(200, "已实名", null) : result(202, "未实名认证", null);
            case "auth_check":
                JSONObject info = req.optJSONObject("auth_info");
                if (player == null || info == null) {
                    return result(401, "未登录", null);
                }
                if (info.optString("name").trim().isEmpty()) {
                    return result(-4, "姓名不能为空", null);
                }
                if (!info.optString("idNum").matches("[0-9]{17}[0-9Xx]")) {
                    return result(-5, "身份证格式有误", null);
                }
                player.realName = true;
                return result(200, "认证成功", null);
            case "update":
                if (!req.has("vercode")) {
                    return result(112, "缺少参数", null);
                }
                return result(200, "ok", new JSONObject().put("vercode", LATEST_VERCODE)
                        .put("need_update", req.getInt("vercode") < LATEST_VERCODE));
            default:
                return result(404, "unknown api " + api, null);
        }
    }

    // A player id per channel uid; is_reg is "1" on that uid's first login only.
    private JSONObject login(JSONObject req) throws JSONException {
        JSONObject user = req.optJSONObject("user_info");
        if (user == null || user.optString("uid").isEmpty() || user.optString("token").isEmpty()) {
            return result(403, "渠道验证失败", null);
        }
        String uid = req.optString("channel_id") + "/" + user.getString("uid");
        Player player = playersByUid.get(uid);
        boolean reg = player == null;
        if (reg) {
            player = new Player();
            player.id = String.valueOf(nextPlayer++);
            playersByUid.put(uid, player);
            playersById.put(player.id, player);
        }
        player.token = UUID.randomUUID().toString();
        return result(200, "ok", new JSONObject().put("player_id", player.id).put("player_token", player.token)
                .put("is_reg", reg ? "1" : "0").put("mem_id", user.getString("uid"))
                .put("access_token", user.getString("token")));
    }

    // The simulator policy; its data goes as JSON text.
    private static JSONObject simulator() throws JSONException {
        JSONObject policy = new JSONObject().put("is_check", "1")
                .put("pack_simulator", new org.json.JSONArray().put("com.example.simulator"))
                .put("white", new org.json.JSONArray());
        return new JSONObject().put("status", 200).put("data", policy.toString());
    }

    private static JSONObject result(int code, String msg, JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        return data == null ? json : json.put("data", data);
    }

    private static JSONObject decode(String body) throws GeneralSecurityException, JSONException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String key = form.getOrDefault("key", "");
        String data = form.getOrDefault("data", "");
        if (!key.isEmpty()) {
            String desKey = new String(des(Base64.getDecoder().decode(key), CLIENT_KEY), StandardCharsets.UTF_8);
            data = new String(des(Base64.getDecoder().decode(data), desKey), StandardCharsets.UTF_8);
        }
        return new JSONObject(data);
    }

    private static byte[] des(byte[] encrypted, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        return cipher.doFinal(encrypted);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Runs the server on its own, at the base URL of the app's UsdkConfig.properties or the one
     * given as the first argument.
     */
    public static void main(String[] args) throws IOException {
        String url = args.length > 0 ? args[0] : null;
        if (url == null) {
            Properties config = new Properties();
            try (InputStream in = new FileInputStream("src/main/assets/usdk/UsdkConfig.properties")) {
                config.load(in);
            }
            url = config.getProperty("usdk_url");
        }
        start(url);
    }
}
