// Stand-in for the app's shop backend (the real one can't be had): the in-memory state (users,
// sessions, SMS codes, catalogue, carts, orders, addresses, ledgers, messages) and the loader of
// the data file stubs/server/shop-data.json. Every handler runs while holding this object's lock.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static final long TOKEN_SECONDS = 7 * 24 * 3600;
    static final long REFRESH_SECONDS = 30 * 24 * 3600;
    static final long SMS_SECONDS = 300;
    static final long SMS_INTERVAL = 60;
    static final int SMS_TRIES = 5;

    // ---- shape of the data file (read by Gson) ----

    static final class Data {
        NewAccount new_account = new NewAccount();
        int order_expire_seconds = 900;
        JsonObject version;
        Notice notice = new Notice();
        List<Banner> banners = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Label> labels = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<Area> areas = new ArrayList<>();
        List<DemoUser> users = new ArrayList<>();
        JsonArray articles = new JsonArray();
        JsonArray videos = new JsonArray();
        JsonArray threads = new JsonArray();
        JsonArray first_page_count = new JsonArray();
        Map<String, String> pages = new HashMap<>();
    }

    static final class NewAccount {
        String balance = "0.00";
        long aic;
    }

    static final class Notice {
        int message_roll_status;
        String message_roll = "";
    }

    static final class Banner {
        String pic = "";
        int type;
        String url = "";
        String title = "";
    }

    static final class Category {
        String id;
        String name;
        int level = 1;
        String parent = "";
        boolean nav;
    }

    static final class Label {
        String id;
        String title;
        String pic = "";
    }

    static final class Area {
        String id;
        String name;
        List<Area> sub = new ArrayList<>();
    }

    static final class DemoUser {
        String mobile;
        String password;
        String pay_password;
        String nickname;
    }

    static final class Goods {
        String id;
        String name;
        String pic = "";
        String intro = "";
        int sale_count;
        int is_show;
        boolean on_sale = true;
        boolean recommend;
        List<String> labels = new ArrayList<>();
        List<String> category = new ArrayList<>();
        List<Sku> skus = new ArrayList<>();

        long minPrice() {
            long min = Long.MAX_VALUE;
            for (Sku s : skus) {
                min = Math.min(min, s.price());
            }
            return skus.isEmpty() ? 0 : min;
        }
    }

    static final class Sku {
        String id;
        String name;
        String prime_price;   // selling price
        String base_price;    // list price, shown struck through
        int stock;
        Discount discount;    // optional: from `amount` pieces on, each costs `reduce_price`
        transient Goods goods;

        long price() {
            return ShopServer.cents(prime_price);
        }

        boolean discounted(int num) {
            return discount != null && num >= Math.max(1, discount.amount);
        }

        long unitPrice(int num) {
            return discounted(num) ? ShopServer.cents(discount.reduce_price) : price();
        }
    }

    static final class Discount {
        int amount = 1;
        String reduce_price;
    }

    // ---- runtime state ----

    static final class User {
        String id;
        String mobile;
        String salt;
        String passwordHash;
        String payHash;
        String nickname;
        String sex = "1";
        String signature = "";
        String job = "";
        String address = "";
        String birthday = "";
        String headIcon = "/img/avatar.png";
        String recommendCode;
        String pushToken = "";
        long balance;   // cents
        long aic;       // credits
    }

    static final class Session {
        String userId;
        String authToken;
        String refreshToken;
        long authEnd;
        long refreshEnd;
    }

    static final class SmsCode {
        String code;
        long sentAt;
        long expiresAt;
        int wrongTries;
        boolean used;
    }

    static final class CartLine {
        String skuId;
        int num;
        int select = 1;
    }

    static final class OrderLine {
        String goodsId;
        String skuId;
        String goodsName;
        String skuName;
        String pic;
        long unitPrice;
        int num;
        String itemStatus = "1";
    }

    static final class Order {
        String id;
        String outOrderId;
        String key;          // out_order_id_encry / out_trade_no
        String userId;
        List<OrderLine> lines = new ArrayList<>();
        long total;
        int status = 100;
        long created;
        long expireAt;
        long paidAt;
        String payType = "";
        String addressId = "";
    }

    static final class Address {
        String id;
        String userId;
        String consignee;
        String mobile;
        String provinceId;
        String cityId;
        String areaId;
        String detail;
        boolean isDefault;
    }

    static final class Bill {
        String userId;
        String kind;    // "rmb" (cents) or "aic" (credits)
        long amount;
        int isIn;
        int type;
        String name;
        long createTs;
    }

    static final class Message {
        int id;
        String messageId;
        String userId;
        int type;       // 1 service notice, 2 trade / logistics
        String title;
        String content;
        String orderKey = "";
        String productName = "";
        String productImg = "";
        long createTs;
        int isRead;
    }

    final Data data;
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, Sku> skus = new HashMap<>();
    final Map<String, User> usersById = new LinkedHashMap<>();
    final Map<String, User> usersByMobile = new HashMap<>();
    final Map<String, Session> byAuth = new HashMap<>();
    final Map<String, Session> byRefresh = new HashMap<>();
    final Map<String, SmsCode> sms = new HashMap<>();
    final Map<String, String> oneClick = new HashMap<>();
    final Map<String, List<CartLine>> carts = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Bill> bills = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long clockOffset;
    private int seq = 1000;

    Store(Path dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        }
        for (Goods g : data.goods) {
            goods.put(g.id, g);
            for (Sku s : g.skus) {
                s.goods = g;
                skus.put(s.id, s);
            }
        }
        for (DemoUser d : data.users) {
            User u = createUser(d.mobile);
            setPassword(u, d.password);
            if (d.pay_password != null && !d.pay_password.isEmpty()) {
                u.payHash = hash(u.salt, d.pay_password);
            }
            if (d.nickname != null) {
                u.nickname = d.nickname;
            }
        }
    }

    long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    void advanceClock(long seconds) {
        clockOffset += seconds;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String hash(String salt, String secret) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((salt + ":" + secret).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String dateText(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    // ---- users and sessions ----

    User createUser(String mobile) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.salt = randomHex(8);
        u.nickname = "鲸友" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.recommendCode = "R" + u.id;
        u.balance = ShopServer.cents(data.new_account.balance);
        u.aic = data.new_account.aic;
        usersById.put(u.id, u);
        usersByMobile.put(mobile, u);
        if (u.balance > 0) {
            addBill(u, "rmb", u.balance, 1, 1, "新用户开户余额");
        }
        if (u.aic > 0) {
            addBill(u, "aic", u.aic, 1, 1, "新用户注册学分");
        }
        addMessage(u, 1, "欢迎加入鲸品集", "欢迎加入鲸品集！新人礼已放入您的账户，快去逛逛吧。", null);
        return u;
    }

    void setPassword(User u, String password) {
        u.passwordHash = hash(u.salt, password);
    }

    boolean passwordMatches(User u, String password) {
        return u.passwordHash != null && u.passwordHash.equals(hash(u.salt, password));
    }

    boolean payPasswordMatches(User u, String password) {
        return u.payHash != null && u.payHash.equals(hash(u.salt, password));
    }

    Session issueSession(User u) {
        Session s = new Session();
        s.userId = u.id;
        s.authToken = randomHex(16);
        s.refreshToken = randomHex(16);
        s.authEnd = now() + TOKEN_SECONDS;
        s.refreshEnd = now() + REFRESH_SECONDS;
        byAuth.put(s.authToken, s);
        byRefresh.put(s.refreshToken, s);
        return s;
    }

    void revoke(Session s) {
        byAuth.remove(s.authToken);
        byRefresh.remove(s.refreshToken);
    }

    void revokeAll(User u) {
        List<Session> all = new ArrayList<>(byAuth.values());
        for (Session s : all) {
            if (s.userId.equals(u.id)) {
                revoke(s);
            }
        }
    }

    User userForToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Session s = byAuth.get(token);
        if (s == null || s.authEnd <= now()) {
            return null;
        }
        return usersById.get(s.userId);
    }

    // ---- SMS codes: the "gateway" is the server log plus ShopServer.smsCode ----

    void issueSms(String mobile, String purpose) {
        String key = mobile + "|" + purpose;
        SmsCode old = sms.get(key);
        if (old != null && now() - old.sentAt < SMS_INTERVAL) {
            throw ShopServer.fail("验证码发送太频繁，请" + (SMS_INTERVAL - (now() - old.sentAt)) + "秒后再试");
        }
        SmsCode c = new SmsCode();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.sentAt = now();
        c.expiresAt = now() + SMS_SECONDS;
        sms.put(key, c);
        System.out.println("[sms] to " + mobile + " purpose " + purpose + " code " + c.code);
    }

    /** Checks the code and uses it up; throws a failure with a Chinese message otherwise. */
    void useSms(String mobile, String purpose, String code) {
        SmsCode c = sms.get(mobile + "|" + purpose);
        if (code == null || code.isEmpty()) {
            throw ShopServer.fail("请输入验证码");
        }
        if (c == null || c.used) {
            throw ShopServer.fail("请先获取验证码");
        }
        if (c.expiresAt <= now()) {
            throw ShopServer.fail("验证码已过期，请重新获取");
        }
        if (!c.code.equals(code)) {
            if (++c.wrongTries >= SMS_TRIES) {
                c.used = true;
            }
            throw ShopServer.fail("验证码错误");
        }
        c.used = true;
    }

    String latestSms(String mobile, String purpose) {
        SmsCode c = sms.get(mobile + "|" + purpose);
        return c == null || c.used ? null : c.code;
    }

    // ---- carts ----

    List<CartLine> cart(User u) {
        List<CartLine> lines = carts.get(u.id);
        if (lines == null) {
            lines = new ArrayList<>();
            carts.put(u.id, lines);
        }
        return lines;
    }

    CartLine cartLine(User u, String skuId) {
        for (CartLine l : cart(u)) {
            if (l.skuId.equals(skuId)) {
                return l;
            }
        }
        return null;
    }

    /** A line counts as on sale while its goods is listed. */
    boolean onSale(CartLine l) {
        Sku s = skus.get(l.skuId);
        return s != null && s.goods.on_sale;
    }

    // ---- orders ----

    Order order(User u, String key) {
        expireOrders();
        for (Order o : orders) {
            if (o.userId.equals(u.id) && (o.key.equals(key) || o.outOrderId.equals(key))) {
                return o;
            }
        }
        return null;
    }

    /** Expired unpaid orders are cancelled lazily, before anyone looks at orders. */
    void expireOrders() {
        for (Order o : orders) {
            if (o.status == 100 && o.expireAt <= now()) {
                cancelOrder(o, "订单超时未支付，已自动取消");
            }
        }
    }

    void cancelOrder(Order o, String why) {
        o.status = 1000;
        for (OrderLine l : o.lines) {
            Sku s = skus.get(l.skuId);
            if (s != null) {
                s.stock += l.num;
            }
        }
        addMessage(usersById.get(o.userId), 2, "订单已取消", why, o);
    }

    // ---- addresses, ledgers, messages ----

    List<Address> addresses(User u) {
        List<Address> out = new ArrayList<>();
        for (Address a : addresses) {
            if (a.userId.equals(u.id)) {
                out.add(a);
            }
        }
        return out;
    }

    Address address(User u, String id) {
        for (Address a : addresses(u)) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** Province, city and area names for a valid id chain, else null. */
    String[] areaNames(String provinceId, String cityId, String areaId) {
        for (Area p : data.areas) {
            if (!p.id.equals(provinceId)) {
                continue;
            }
            for (Area c : p.sub) {
                if (!c.id.equals(cityId)) {
                    continue;
                }
                for (Area a : c.sub) {
                    if (a.id.equals(areaId)) {
                        return new String[] {p.name, c.name, a.name};
                    }
                }
            }
        }
        return null;
    }

    String addressText(Address a) {
        String[] n = areaNames(a.provinceId, a.cityId, a.areaId);
        return (n == null ? "" : n[0] + n[1] + n[2]) + a.detail;
    }

    void addBill(User u, String kind, long amount, int isIn, int type, String name) {
        Bill b = new Bill();
        b.userId = u.id;
        b.kind = kind;
        b.amount = amount;
        b.isIn = isIn;
        b.type = type;
        b.name = name;
        b.createTs = now();
        bills.add(0, b);
    }

    void addMessage(User u, int type, String title, String content, Order o) {
        Message m = new Message();
        m.id = ++seq;
        m.messageId = "M" + m.id;
        m.userId = u.id;
        m.type = type;
        m.title = title;
        m.content = content;
        m.createTs = now();
        if (o != null) {
            m.orderKey = o.key;
            OrderLine first = o.lines.get(0);
            m.productName = first.goodsName + (o.lines.size() > 1 ? " 等" + o.lines.size() + "件商品" : "");
            m.productImg = first.pic;
        }
        messages.add(0, m);
    }

    int unreadMessages(User u, int type) {
        int n = 0;
        for (Message m : messages) {
            if (m.userId.equals(u.id) && m.isRead == 0 && (type == 0 || m.type == type)) {
                n++;
            }
        }
        return n;
    }

    void removeCartLines(User u, List<CartLine> lines) {
        Iterator<CartLine> it = cart(u).iterator();
        while (it.hasNext()) {
            if (lines.contains(it.next())) {
                it.remove();
            }
        }
    }
}
