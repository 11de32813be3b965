// Stand-in for the app's shop backend (the real one can't be had): the catalogue. Home info, goods
// lists, search by keyword / label / category, recommendations, app version and its download,
// the area tree, images, and the study endpoints (answered from the data file).
package shopserver;

import static shopserver.ShopServer.money;
import static shopserver.ShopServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Catalogue {
    /** A 1x1 grey PNG served for every /img/ path. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    private Catalogue() {
    }

    static void register(Map<String, ShopServer.Route> routes) {
        routes.put("/v1/home/index", Catalogue::homeIndex);
        routes.put("/v1/home/list", r -> obj("list", ShopServer.page(goodItems(r, listed(r.store)),
                r.num("page", 1), r.num("count", 20))));
        routes.put("/v1/product/search-goods", Catalogue::search);
        routes.put("/v1/product/recom-goods", Catalogue::recommend);
        routes.put("/v1/common/version", Catalogue::version);
        routes.put("/v1/common/area-list", r -> obj("list", r.store.data.areas));
        routes.put("/img/", r -> new ShopServer.Raw("image/png", PNG));
        routes.put("/download/", r -> new ShopServer.Raw("application/vnd.android.package-archive",
                ("jingpinji stand-in package " + r.path).getBytes(StandardCharsets.UTF_8)));
        // Study endpoints: nothing in the app calls them any more; they answer from the data file.
        routes.put("/app/rest/banner", r -> obj("rotate", banners(r), "market", new ArrayList<>(),
                "red_package", new ArrayList<>()));
        routes.put("/app/rest/articlebanner", Catalogue::banners);
        routes.put("/app/count/first-page-count", r -> obj("list", r.store.data.first_page_count));
        routes.put("/app/search/store", r -> obj("pageinfo", obj("total", 0, "page", r.num("page", 1),
                "count", r.num("count", 20)), "list", new ArrayList<>()));
        routes.put("/app/article/list", r -> studyPage(r, r.store.data.articles, "pageInfo"));
        routes.put("/app/video/list", r -> studyPage(r, r.store.data.videos, "pageInfo"));
        routes.put("/answer/forum-threads/list", r -> obj("total", r.store.data.threads.size(),
                "list", ShopServer.page(list(r.store.data.threads), r.num("page", 1), r.num("count", 20))));
        routes.put("/v1/demo/sign-test", r -> obj("list", new ArrayList<>()));
    }

    static List<Store.Goods> listed(Store s) {
        List<Store.Goods> out = new ArrayList<>();
        for (Store.Goods g : s.goods.values()) {
            if (g.on_sale) {
                out.add(g);
            }
        }
        return out;
    }

    static List<Map<String, Object>> goodItems(ShopServer.Req r, List<Store.Goods> goods) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Goods g : goods) {
            out.add(obj("name", g.name, "pic", r.abs(g.pic), "price", money(g.minPrice()), "goods_id", g.id,
                    "is_show", g.is_show, "sale_count", String.valueOf(g.sale_count)));
        }
        return out;
    }

    private static Map<String, Object> param(String id, int level) {
        return obj("id", id, "level", level);
    }

    private static Object homeIndex(ShopServer.Req r) {
        Store.Data d = r.store.data;
        List<Object> nav = new ArrayList<>();
        for (Store.Category c : d.categories) {
            if (c.nav) {
                nav.add(obj("pic", "", "type", 0, "url", "", "title", c.name, "param", param(c.id, c.level), "way", 0));
            }
        }
        List<Object> channel = new ArrayList<>();
        for (Store.Label l : d.labels) {
            channel.add(obj("pic", r.abs(l.pic), "type", 0, "url", "", "title", l.title, "param", param(l.id, 0),
                    "way", 0));
        }
        List<Object> rotate = new ArrayList<>();
        for (Store.Banner b : d.banners) {
            rotate.add(obj("pic", r.abs(b.pic), "type", b.type, "url", r.abs(b.url), "title", b.title,
                    "param", param("", 0), "way", 0));
        }
        Map<String, Object> notice = obj("message_num", d.notice.message_roll.isEmpty() ? 0 : 1,
                "message_roll_status", d.notice.message_roll_status, "message_roll", d.notice.message_roll);
        Map<String, Object> bounced = obj("pic", "", "min_pic", "", "type", 0, "url", "", "title", "",
                "content", "", "status", 0, "min_pic_status", 0);
        return obj("notice", notice, "nav", nav, "rotate", rotate, "bounced", bounced, "channel", channel);
    }

    private static Object search(ShopServer.Req r) {
        String name = r.p("name").trim().toLowerCase();
        String label = r.p("label_id").trim();
        String category = r.p("category_id").trim();
        int level = r.num("level", 0);
        List<Store.Goods> hits = new ArrayList<>();
        for (Store.Goods g : listed(r.store)) {
            if (!name.isEmpty() && !g.name.toLowerCase().contains(name)) {
                continue;
            }
            if (!label.isEmpty() && !g.labels.contains(label)) {
                continue;
            }
            if (!category.isEmpty()) {
                boolean match = level >= 1 && level <= g.category.size()
                        ? g.category.get(level - 1).equals(category)
                        : g.category.contains(category);
                if (!match) {
                    continue;
                }
            }
            hits.add(g);
        }
        int page = Math.max(1, r.num("page", 1));
        int size = r.num("size", 20) <= 0 ? 20 : r.num("size", 20);
        return obj("list", ShopServer.page(goodItems(r, hits), page, size), "page", String.valueOf(page),
                "size", String.valueOf(size));
    }

    /** Recommended goods not already in the caller's cart (when signed in); page 0 is the first page. */
    private static Object recommend(ShopServer.Req r) {
        Set<String> inCart = new HashSet<>();
        Store.User u = r.userOrNull();
        if (u != null) {
            for (Store.CartLine l : r.store.cart(u)) {
                Store.Sku s = r.store.skus.get(l.skuId);
                if (s != null) {
                    inCart.add(s.goods.id);
                }
            }
        }
        List<Store.Goods> picks = new ArrayList<>();
        for (Store.Goods g : listed(r.store)) {
            if (g.recommend && !inCart.contains(g.id)) {
                picks.add(g);
            }
        }
        return obj("list", ShopServer.page(goodItems(r, picks), r.num("page", 1), r.num("size", 10)));
    }

    private static Object version(ShopServer.Req r) {
        JsonObject v = r.store.data.version;
        if (v == null) {
            String mine = r.headers.getFirst("app-version");
            return obj("version", mine == null ? "1.0" : mine, "down_url", "", "app_url", "", "intro", "",
                    "is_hidden", 0, "isforce", 0, "isShowAlert", 0, "serial_num", "");
        }
        return obj("version", str(v, "version"), "down_url", r.abs(str(v, "down_url")), "app_url", r.abs(str(v, "app_url")),
                "intro", str(v, "intro"), "is_hidden", num(v, "is_hidden"), "isforce", num(v, "isforce"),
                "isShowAlert", num(v, "isShowAlert"), "serial_num", str(v, "serial_num"));
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    private static int num(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    private static List<Object> banners(ShopServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Banner b : r.store.data.banners) {
            out.add(obj("pic", r.abs(b.pic), "type", b.type, "url", r.abs(b.url), "title", b.title));
        }
        return out;
    }

    private static List<JsonElement> list(JsonArray a) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e);
        }
        return out;
    }

    private static Object studyPage(ShopServer.Req r, JsonArray items, String pageKey) {
        int page = Math.max(1, r.num("page", 1));
        int count = r.num("count", 20) <= 0 ? 20 : r.num("count", 20);
        return obj(pageKey, obj("total", items.size(), "page", page, "count", count),
                "list", ShopServer.page(list(items), page, count));
    }
}
