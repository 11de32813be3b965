// Stand-in for the app's shop backend (the real one can't be had): the HTTP server, routing, the
// {"code","msg","data"} envelope, shared helpers and the public API used by tests and by hand.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sylaren.baseui.bean.Result;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {
    static final int FAIL = 400;
    static final int NOT_LOGGED_IN = 2021;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One API route or page; returns the envelope's data, an {@link Html} page or a {@link Raw} file. */
    interface Route {
        Object handle(Req r);
    }

    /** A failure answered as {"code": code, "msg": message, "data": null}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Html {
        final String body;

        Html(String body) {
            this.body = body;
        }
    }

    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: form and query fields, headers, the caller's origin and the state. */
    static final class Req {
        final Store store;
        final String path;
        final Map<String, String> form;
        final Map<String, String> query;
        final Headers headers;
        final String base;

        Req(Store store, String path, Map<String, String> form, Map<String, String> query, Headers headers, String base) {
            this.store = store;
            this.path = path;
            this.form = form;
            this.query = query;
            this.headers = headers;
            this.base = base;
        }

        /** A form field, else the query parameter of that name, else "". */
        String p(String name) {
            String v = form.get(name);
            if (v == null) {
                v = query.get(name);
            }
            return v == null ? "" : v;
        }

        int num(String name, int fallback) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** Bearer header first, then the token form field, then the token query parameter. */
        String token() {
            String h = headers.getFirst("Authorization");
            if (h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) && !h.substring(7).trim().isEmpty()) {
                return h.substring(7).trim();
            }
            String t = form.get("token");
            if (t != null && !t.isEmpty()) {
                return t;
            }
            t = query.get("token");
            return t == null ? "" : t;
        }

        Store.User userOrNull() {
            return store.userForToken(token());
        }

        Store.User user() {
            Store.User u = userOrNull();
            if (u == null) {
                throw new ApiError(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            return u;
        }

        /** Makes a server path absolute against the origin the caller used. */
        String abs(String pathOrUrl) {
            if (pathOrUrl == null || pathOrUrl.isEmpty() || pathOrUrl.startsWith("http")) {
                return pathOrUrl == null ? "" : pathOrUrl;
            }
            return base + pathOrUrl;
        }
    }

    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> requested = Collections.synchronizedList(new ArrayList<String>());

    private ShopServer(Store store, HttpServer http) {
        this.store = store;
        this.http = http;
        Accounts.register(routes);
        Catalogue.register(routes);
        Carts.register(routes);
        Orders.register(routes);
        Addresses.register(routes);
        Messages.register(routes);
        H5Pages.register(routes);
        pool = Executors.newFixedThreadPool(4);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    // ---- public API ----

    /** Starts on a free port of 127.0.0.1 with stubs/server/shop-data.json (relative to the working dir). */
    public static ShopServer start() {
        return start(Paths.get("stubs/server/shop-data.json"));
    }

    public static ShopServer start(Path dataFile) {
        return start(dataFile, 0);
    }

    public static ShopServer start(Path dataFile, int port) {
        try {
            Store store = new Store(dataFile);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            return new ShopServer(store, http);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:<port>". */
    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The paths asked for so far, in order. */
    public List<String> requestedPaths() {
        synchronized (requested) {
            return new ArrayList<>(requested);
        }
    }

    /** The latest unused code sent to that phone for "login", "register", "reset-login" or "reset-pay", or null. */
    public String smsCode(String mobile, String purpose) {
        synchronized (store) {
            return store.latestSms(mobile, purpose);
        }
    }

    /** Lets jg-quick-login accept this JVerification login_token (once) as the given phone number. */
    public void mapOneClickToken(String loginToken, String mobile) {
        synchronized (store) {
            store.oneClick.put(loginToken, mobile);
        }
    }

    /** Publishes a release for /v1/common/version: its version name and whether it is forced (1) or optional (0). */
    public void publishVersion(String version, int isforce) {
        synchronized (store) {
            store.data.version.addProperty("version", version);
            store.data.version.addProperty("isforce", isforce);
        }
    }

    /** Moves the server's clock forward, e.g. to let SMS codes, tokens or unpaid orders expire. */
    public void advanceClock(long seconds) {
        synchronized (store) {
            store.advanceClock(seconds);
        }
    }

    /** Ships a paid order (status 200 → 300) as the warehouse would; false if it is not paid-and-unshipped. */
    public boolean shipOrder(String outTradeNo) {
        synchronized (store) {
            for (Store.Order o : store.orders) {
                if ((o.key.equals(outTradeNo) || o.outOrderId.equals(outTradeNo)) && o.status == 200) {
                    o.status = 300;
                    store.addMessage(store.usersById.get(o.userId), 2, "订单已发货",
                            "您的订单" + o.outOrderId + "已发货，请注意查收。", o);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Posts a form to this server over HTTP, as an H5 page or the app would, and returns the raw
     * response body. Arguments after the path are field names and values in turn.
     */
    public String post(String path, String... fieldsAndValues) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(enc(fieldsAndValues[i])).append('=').append(enc(fieldsAndValues[i + 1]));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(origin() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** What goodsDetail's "加入购物车" does: POST /h5/cart/add. Returns the new cart quantity of that sku. */
    public int h5AddToCart(String token, String skuId, int num) {
        return dataOf(post("/h5/cart/add", "token", token, "sku_id", skuId, "num", String.valueOf(num)))
                .get("cart_num").getAsInt();
    }

    /** What orderConfirm's "提交订单" does: POST /h5/order/create from the selected cart lines. Returns out_trade_no. */
    public String h5CreateOrder(String token) {
        return dataOf(post("/h5/order/create", "token", token)).get("out_trade_no").getAsString();
    }

    /** What goodsDetail's "立即购买" does: POST /h5/order/buy-now. Returns out_trade_no. */
    public String h5BuyNow(String token, String skuId, int num) {
        return dataOf(post("/h5/order/buy-now", "token", token, "sku_id", skuId, "num", String.valueOf(num)))
                .get("out_trade_no").getAsString();
    }

    private static JsonObject dataOf(String body) {
        JsonObject o = GSON.fromJson(body, JsonObject.class);
        if (o.get("code").getAsInt() != Result.SUCCESS) {
            throw new IllegalStateException(o.get("code") + " " + o.get("msg").getAsString());
        }
        return o.getAsJsonObject("data");
    }

    /** Runs the server by hand: {@code java -cp ... shopserver.ShopServer [port] [data file]}. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/shop-data.json");
        ShopServer s = start(data, port);
        System.out.println("shop stand-in listening on " + s.origin());
    }

    // ---- transport ----

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            requested.add(path);
            Route route = find(path);
            if (route == null) {
                Map<String, Object> env = obj("code", 404, "msg", "接口不存在: " + path, "data", null);
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
            Req req = new Req(store, path, form, query, ex.getRequestHeaders(), base);
            Object data;
            int code = Result.SUCCESS;
            String msg = "成功";
            synchronized (store) {
                try {
                    data = route.handle(req);
                } catch (ApiError e) {
                    code = e.code;
                    msg = e.getMessage();
                    data = null;
                }
            }
            if (data instanceof Html) {
                send(ex, 200, "text/html; charset=utf-8", ((Html) data).body.getBytes(StandardCharsets.UTF_8));
            } else if (data instanceof Raw) {
                send(ex, 200, ((Raw) data).type, ((Raw) data).bytes);
            } else {
                Map<String, Object> env = obj("code", code, "msg", msg, "data", data);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Map<String, Object> env = obj("code", 500, "msg", "服务器错误: " + e, "data", null);
                send(ex, 500, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    /** Exact route first; then drop leading path segments, so "/api/v1/x" also reaches "/v1/x". */
    private Route find(String path) {
        String p = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        while (true) {
            Route r = routes.get(p);
            if (r != null) {
                return r;
            }
            if (p.startsWith("/img/")) {
                return routes.get("/img/");
            }
            if (p.startsWith("/download/")) {
                return routes.get("/download/");
            }
            int i = p.indexOf('/', 1);
            if (i < 0) {
                return null;
            }
            p = p.substring(i);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static Map<String, String> parseForm(String s) throws UnsupportedEncodingException {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return out;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers shared by the areas ----

    static ApiError fail(String msg) {
        return new ApiError(FAIL, msg);
    }

    /** An ordered JSON object from alternating keys and values. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static long cents(String money) {
        return new BigDecimal(money.trim()).movePointRight(2).longValueExact();
    }

    /** Cents as a decimal string like "59.90". */
    static String money(long cents) {
        return BigDecimal.valueOf(cents).movePointLeft(2).setScale(2).toPlainString();
    }

    static double moneyDouble(long cents) {
        return cents / 100.0;
    }

    /** Page `page` (1-based; 0 or less counts as 1) of `size` items. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int p = Math.max(1, page);
        int s = size <= 0 ? 20 : size;
        long from = (long) (p - 1) * s;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + s)));
    }

    static Map<String, Object> pageInfo(int total, int page, int size) {
        int p = Math.max(1, page);
        int s = size <= 0 ? 20 : size;
        boolean more = (long) p * s < total;
        return obj("page", p, "pageSize", s, "count", s, "total", total, "nextPage", more ? p + 1 : p, "nextAble", more);
    }
}
