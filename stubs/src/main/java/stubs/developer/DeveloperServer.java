/*
 * Stand-in for the app developer's own credits server (the customer's system that holds each
 * user's credits), which can't be had here. The program reaches it through the URLs stored by
 * /manager/admin/updateUrl, with signed GET requests (see cn.com.talrevex.credits.sdk.SignTool).
 * Credits are kept in memory per uid and start at 0.
 *
 * Paths (all GET, answers are JSON, HTTP 200):
 *   /addCredits  appKey, uid, credits, orderNum, timestamp, type, description, [transfer], sign
 *                -> {"status":"ok","bizId":..,"credits":<balance>} or {"status":"fail","errorMessage":..}
 *   /subCredits  same parameters; refused with status "fail" when the user has too few credits
 *   /virtual     appKey, uid, params, orderNum, timestamp, description, [transfer], sign
 *                -> {"status":"success","supplierBizId":..} or {"status":"fail","errorMessage":..}
 *   /notify      appKey, uid, bizId, orderNum, success, errorMessage, timestamp, [transfer], sign -> ok
 * A repeated orderNum on the same path gets the first successful answer again and changes nothing.
 *
 * Usage: java -cp stubs/target/classes stubs.developer.DeveloperServer [port] [appKey=appSecret ...]
 *        port defaults to 9400.
 */
package stubs.developer;

import cn.com.talrevex.credits.sdk.SignTool;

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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class DeveloperServer {

    private static final String FAIL = "{\"status\":\"fail\"";

    private final Map<String, String> secrets;
    private final Map<String, Long> credits = new HashMap<>();
    private final Map<String, String> answered = new ConcurrentHashMap<>();
    private final AtomicLong bizIds = new AtomicLong(System.currentTimeMillis());
    private HttpServer server;
    private ExecutorService executor;

    /** @param secrets appKey to appSecret */
    public DeveloperServer(Map<String, String> secrets) {
        this.secrets = new HashMap<>(secrets);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9400;
        Map<String, String> secrets = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq <= 0) {
                throw new IllegalArgumentException("expected appKey=appSecret, got " + args[i]);
            }
            secrets.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        new DeveloperServer(secrets).start(port);
        System.out.println("developer server stand-in listening on port " + port + ", appKeys " + secrets.keySet());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/addCredits", ex -> handle(ex, "add"));
        server.createContext("/subCredits", ex -> handle(ex, "sub"));
        server.createContext("/virtual", ex -> handle(ex, "virtual"));
        server.createContext("/notify", ex -> handle(ex, "notify"));
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    /** The user's current credits. */
    public synchronized long credits(String uid) {
        return credits.getOrDefault(uid, 0L);
    }

    private void handle(HttpExchange ex, String action) throws IOException {
        String body;
        try {
            body = answer(action, query(ex.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            body = fail(String.valueOf(e));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "notify".equals(action) ? "text/plain" : "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String action, Map<String, String> p) {
        String secret = secrets.get(p.get("appKey"));
        if (secret == null) {
            return fail("unknown appKey");
        }
        if (!SignTool.signVerify(secret, p)) {
            return fail("sign error");
        }
        if ("notify".equals(action)) {
            return "ok";
        }
        String uid = p.get("uid");
        String orderNum = p.get("orderNum");
        if (uid == null || uid.isEmpty() || orderNum == null || orderNum.isEmpty()) {
            return fail("uid and orderNum are required");
        }
        String key = action + ":" + orderNum;
        String first = answered.get(key);
        if (first != null) {
            return first;
        }
        String result;
        synchronized (this) {
            first = answered.get(key);
            if (first != null) {
                return first;
            }
            result = "virtual".equals(action) ? recharge(p) : change(action, uid, p.get("credits"));
            if (!result.startsWith(FAIL)) {
                answered.put(key, result);
            }
        }
        return result;
    }

    private String change(String action, String uid, String amount) {
        long n;
        try {
            n = Long.parseLong(amount);
        } catch (NumberFormatException e) {
            return fail("bad credits: " + amount);
        }
        if (n <= 0) {
            return fail("credits must be positive");
        }
        long balance = credits(uid);
        if ("sub".equals(action)) {
            if (balance < n) {
                return fail("insufficient credits: has " + balance + ", needs " + n);
            }
            balance -= n;
        } else {
            balance += n;
        }
        credits.put(uid, balance);
        return "{\"status\":\"ok\",\"errorMessage\":\"\",\"bizId\":\"" + bizIds.incrementAndGet() + "\",\"credits\":" + balance + "}";
    }

    private String recharge(Map<String, String> p) {
        String params = p.get("params");
        if (params == null || params.isEmpty()) {
            return fail("params (what to recharge) is required");
        }
        return "{\"status\":\"success\",\"errorMessage\":\"\",\"supplierBizId\":\"" + bizIds.incrementAndGet() + "\"}";
    }

    private static String fail(String message) {
        return FAIL + ",\"errorMessage\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }
}
