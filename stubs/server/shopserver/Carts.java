// Stand-in for the app's shop backend (the real one can't be had): carts. Listing with the
// last_sku_id cursor, select / unselect / delete, plus / minus / typed count, the sku panel and
// sku change (stock checked), the totals over selected lines, and the H5 page's add-to-cart.
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.moneyDouble;
import static shopserver.ShopServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Carts {
    static final int PAGE = 20;

    private Carts() {
    }

    static void register(Map<String, ShopServer.Route> routes) {
        routes.put("/v1/cart/cart-all", Carts::all);
        routes.put("/v1/cart/cart-status", Carts::status);
        routes.put("/v1/cart/plus-sub", Carts::plusSub);
        routes.put("/v1/cart/cart-sku", Carts::skuPanel);
        routes.put("/v1/cart/edit-cart-attr", Carts::changeSku);
        routes.put("/h5/cart/add", Carts::h5Add);
    }

    /** Totals over the selected lines that are on sale; a discount applies from its amount on. */
    static final class Sums {
        long sum;
        long sub;
        List<String> skuIds = new ArrayList<>();
        List<Object> log = new ArrayList<>();

        Sums(Store s, Store.User u) {
            for (Store.CartLine l : s.cart(u)) {
                if (l.select != 1 || !s.onSale(l)) {
                    continue;
                }
                Store.Sku sku = s.skus.get(l.skuId);
                sum += sku.price() * l.num;
                long off = (sku.price() - sku.unitPrice(l.num)) * l.num;
                if (off > 0) {
                    sub += off;
                    skuIds.add(sku.id);
                    log.add(obj("name", sku.goods.name + " " + sku.name, "price", money(off)));
                }
            }
        }

        Map<String, Object> strings() {
            return obj("sum_price", money(sum), "sum_sub_price", money(sum - sub), "sub_price", money(sub),
                    "sku_ids", skuIds, "discount_log", log);
        }

        Map<String, Object> doubles() {
            return obj("sum_price", moneyDouble(sum), "sum_sub_price", moneyDouble(sum - sub),
                    "sub_price", moneyDouble(sub), "sku_ids", skuIds, "discount_log", log);
        }

        /** DelEntity: the sums plus a line's quantity. */
        Map<String, Object> del(int num) {
            Map<String, Object> m = strings();
            m.put("num", num);
            return m;
        }
    }

    private static long skuNumber(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Object all(ShopServer.Req r) {
        Store.User u = r.user();
        Store s = r.store;
        List<Store.CartLine> lines = new ArrayList<>(s.cart(u));
        // Newest sku ids first; the cursor is the last sku id already shown.
        Collections.sort(lines, new Comparator<Store.CartLine>() {
            @Override
            public int compare(Store.CartLine a, Store.CartLine b) {
                return Long.compare(skuNumber(b.skuId), skuNumber(a.skuId));
            }
        });
        long cursor = r.num("last_sku_id", 0);
        List<Object> list = new ArrayList<>();
        int last = 0;
        int remaining = 0;
        for (Store.CartLine l : lines) {
            if (cursor > 0 && skuNumber(l.skuId) >= cursor) {
                continue;
            }
            if (list.size() == PAGE) {
                remaining++;
                continue;
            }
            Store.Sku sku = s.skus.get(l.skuId);
            list.add(obj("sku_id", sku.id, "goods_id", sku.goods.id, "select", l.select, "cart_num", l.num,
                    "sku_name", sku.name, "goods_name", sku.goods.name, "is_del", 0, "status", s.onSale(l) ? 1 : 0,
                    "url", r.abs(sku.goods.pic), "sum_prime_price", moneyDouble(sku.price() * l.num),
                    "reduce_price", sku.discount == null ? 0.0 : moneyDouble(ShopServer.cents(sku.discount.reduce_price)),
                    "prime_price", money(sku.price())));
            last = (int) skuNumber(sku.id);
        }
        return obj("list", list, "last_sku_id", last, "over", remaining > 0 ? 1 : 0, "sum", new Sums(s, u).strings());
    }

    private static List<String> ids(String json) {
        List<String> out = new ArrayList<>();
        if (json.trim().isEmpty()) {
            return out;
        }
        try {
            JsonArray a = ShopServer.GSON.fromJson(json, JsonArray.class);
            for (JsonElement e : a) {
                out.add(e.getAsString());
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            throw fail("sku_ids 参数错误");
        }
        return out;
    }

    /** type 1 = whole cart (or the listed lines when a list is given), 2 = the listed lines; status 1 select, 3 unselect, 2 delete. */
    private static Object status(ShopServer.Req r) {
        Store.User u = r.user();
        List<String> ids = ids(r.p("sku_ids"));
        int type = r.num("type", 0);
        int status = r.num("status", 0);
        if ((type != 1 && type != 2) || (status < 1 || status > 3)) {
            throw fail("参数错误");
        }
        List<Store.CartLine> targets = new ArrayList<>();
        for (Store.CartLine l : r.store.cart(u)) {
            if (ids.isEmpty() ? type == 1 : ids.contains(l.skuId)) {
                targets.add(l);
            }
        }
        if (status == 2) {
            r.store.removeCartLines(u, targets);
        } else {
            for (Store.CartLine l : targets) {
                l.select = status == 1 ? 1 : 0;
            }
        }
        return new Sums(r.store, u).del(0);
    }

    private static Object plusSub(ShopServer.Req r) {
        Store.User u = r.user();
        Store.CartLine line = r.store.cartLine(u, r.p("sku_id"));
        if (line == null) {
            throw fail("购物车中没有该商品");
        }
        Store.Sku sku = r.store.skus.get(line.skuId);
        int n;
        if (r.p("into").equals("1")) {
            n = r.num("num", 0);
            if (n < 1 || n > 9999) {
                throw fail("数量不正确");
            }
        } else if (r.p("type").equals("1")) {
            n = line.num + 1;
        } else if (r.p("type").equals("2")) {
            n = Math.max(1, line.num - 1);
        } else {
            throw fail("参数错误");
        }
        if (n > line.num && n > sku.stock) {
            throw fail("库存不足");
        }
        line.num = n;
        return new Sums(r.store, u).del(n);
    }

    private static Object skuPanel(ShopServer.Req r) {
        r.user();
        Store.Sku chosen = r.store.skus.get(r.p("sku_id"));
        Store.Goods g = r.store.goods.get(r.p("goods_id"));
        if (g == null && chosen != null) {
            g = chosen.goods;
        }
        if (g == null) {
            throw fail("商品不存在");
        }
        List<Object> attr = new ArrayList<>();
        for (Store.Sku s : g.skus) {
            attr.add(obj("sku_id", s.id, "sku_name", s.name, "prime_price", s.prime_price, "base_price", s.base_price,
                    "select", s == chosen ? 1 : 0, "max_amount", s.stock));
        }
        Object discount = chosen == null || chosen.discount == null ? null
                : obj("amount", chosen.discount.amount, "reduce_price", chosen.discount.reduce_price);
        return obj("attr", attr, "discount", discount, "sku_id", chosen == null ? "" : chosen.id,
                "timestamp", r.store.now());
    }

    /** Moves a line to another sku of the same goods, merging into that sku's line if there is one. */
    private static Object changeSku(ShopServer.Req r) {
        Store.User u = r.user();
        Store.CartLine line = r.store.cartLine(u, r.p("before_sku_id"));
        if (line == null) {
            throw fail("购物车中没有该商品");
        }
        Store.Sku before = r.store.skus.get(line.skuId);
        Store.Sku after = r.store.skus.get(r.p("after_sku_id"));
        if (after == null || after.goods != before.goods) {
            throw fail("规格不存在");
        }
        if (after == before) {
            return obj("status", true, "sku_id", after.id, "type", true, "cart_num", line.num,
                    "sum", new Sums(r.store, u).doubles());
        }
        Store.CartLine other = r.store.cartLine(u, after.id);
        int num = line.num + (other == null ? 0 : other.num);
        if (num > after.stock) {
            throw fail("库存不足");
        }
        if (other == null) {
            line.skuId = after.id;
            return obj("status", true, "sku_id", after.id, "type", true, "cart_num", num,
                    "sum", new Sums(r.store, u).doubles());
        }
        other.num = num;
        other.select = Math.max(other.select, line.select);
        r.store.removeCartLines(u, Collections.singletonList(line));
        return obj("status", true, "sku_id", after.id, "type", false, "cart_num", num,
                "sum", new Sums(r.store, u).doubles());
    }

    /** goodsDetail's "加入购物车": adds or increments a line (selected). Fields: token, sku_id, num. */
    private static Object h5Add(ShopServer.Req r) {
        Store.User u = r.user();
        Store.Sku sku = r.store.skus.get(r.p("sku_id"));
        if (sku == null || !sku.goods.on_sale) {
            throw fail("商品不存在或已下架");
        }
        int num = r.num("num", 1);
        if (num < 1) {
            throw fail("数量不正确");
        }
        Store.CartLine line = r.store.cartLine(u, sku.id);
        int total = num + (line == null ? 0 : line.num);
        if (total > sku.stock) {
            throw fail("库存不足");
        }
        if (line == null) {
            line = new Store.CartLine();
            line.skuId = sku.id;
            r.store.cart(u).add(line);
        }
        line.num = total;
        line.select = 1;
        return obj("sku_id", sku.id, "cart_num", total, "cart_count", r.store.cart(u).size());
    }
}
