// Stand-in for the app's shop backend (the real one can't be had): orders. Creation by the H5
// pages (from the selected cart lines, or "buy now"), pay types, payment by balance (WeChat, the
// WeChat+balance combo and Alipay are billing services that can't be had: shown unusable and
// refused, never paid), the paid-state query, cancel, confirm receipt, address change and lists.
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Orders {
    private Orders() {
    }

    static void register(Map<String, ShopServer.Route> routes) {
        routes.put("/h5/order/create", Orders::createFromCart);
        routes.put("/h5/order/buy-now", Orders::buyNow);
        routes.put("/h5/order/detail", r -> {
            Store.User u = r.user();
            return view(r, mine(r, u, r.p("out_order_id").isEmpty() ? r.p("out_trade_no") : r.p("out_order_id")));
        });
        routes.put("/v1/payment/buy-type", Orders::buyType);
        routes.put("/v1/payment/buy", Orders::buy);
        routes.put("/v1/payment/active-callback", r -> {
            Store.User u = r.user();
            return payResult(r.store, u, mine(r, u, r.p("out_trade_no")));
        });
        routes.put("/v1/order/order-list", Orders::list);
        routes.put("/v1/order/cancel", Orders::cancel);
        routes.put("/v1/order/order-confirm-get", Orders::confirm);
        routes.put("/v1/order/update-order-address", Orders::changeAddress);
    }

    private static Store.Order mine(ShopServer.Req r, Store.User u, String key) {
        Store.Order o = key.isEmpty() ? null : r.store.order(u, key);
        if (o == null) {
            throw fail("订单不存在");
        }
        return o;
    }

    /** Address changes stay open until the order is completed or cancelled. */
    static boolean addressChangeable(Store.Order o) {
        return o.status == 100 || o.status == 200 || o.status == 300;
    }

    /** Reserves stock and creates an unpaid order (status 100) that expires after the configured time. */
    private static Store.Order create(ShopServer.Req r, Store.User u, Map<Store.Sku, Integer> items) {
        Store s = r.store;
        for (Map.Entry<Store.Sku, Integer> e : items.entrySet()) {
            if (!e.getKey().goods.on_sale) {
                throw fail(e.getKey().goods.name + " 已下架");
            }
            if (e.getValue() > e.getKey().stock) {
                throw fail(e.getKey().goods.name + " " + e.getKey().name + " 库存不足");
            }
        }
        Store.Order o = new Store.Order();
        o.id = s.nextId();
        o.outOrderId = "JP" + new SimpleDateFormat("yyyyMMdd").format(new Date(s.now() * 1000)) + o.id;
        o.key = s.randomHex(16);
        o.userId = u.id;
        o.created = s.now();
        o.expireAt = o.created + s.data.order_expire_seconds;
        for (Map.Entry<Store.Sku, Integer> e : items.entrySet()) {
            Store.Sku sku = e.getKey();
            int num = e.getValue();
            sku.stock -= num;
            Store.OrderLine l = new Store.OrderLine();
            l.goodsId = sku.goods.id;
            l.skuId = sku.id;
            l.goodsName = sku.goods.name;
            l.skuName = sku.name;
            l.pic = sku.goods.pic;
            l.unitPrice = sku.unitPrice(num);
            l.num = num;
            o.lines.add(l);
            o.total += l.unitPrice * num;
        }
        Store.Address a = s.address(u, r.p("address_id"));
        if (a == null) {
            for (Store.Address x : s.addresses(u)) {
                if (x.isDefault) {
                    a = x;
                }
            }
        }
        o.addressId = a == null ? "" : a.id;
        s.orders.add(0, o);
        s.addMessage(u, 2, "订单待支付", "您的订单" + o.outOrderId + "已提交，请在"
                + (s.data.order_expire_seconds / 60) + "分钟内完成支付。", o);
        return o;
    }

    private static Object created(ShopServer.Req r, Store.Order o) {
        return obj("out_trade_no", o.key, "out_order_id", o.outOrderId, "total_money", money(o.total),
                "expire_ts", String.valueOf(o.expireAt - r.store.now()));
    }

    /** orderConfirm's "提交订单": fields token (and optional address_id). Selected lines become the order. */
    private static Object createFromCart(ShopServer.Req r) {
        Store.User u = r.user();
        Map<Store.Sku, Integer> items = new LinkedHashMap<>();
        List<Store.CartLine> used = new ArrayList<>();
        for (Store.CartLine l : r.store.cart(u)) {
            if (l.select == 1 && r.store.onSale(l)) {
                items.put(r.store.skus.get(l.skuId), l.num);
                used.add(l);
            }
        }
        if (items.isEmpty()) {
            throw fail("请先选择要结算的商品");
        }
        Store.Order o = create(r, u, items);
        r.store.removeCartLines(u, used);
        return created(r, o);
    }

    /** goodsDetail's "立即购买": fields token, sku_id, num (and optional address_id). The cart is untouched. */
    private static Object buyNow(ShopServer.Req r) {
        Store.User u = r.user();
        Store.Sku sku = r.store.skus.get(r.p("sku_id"));
        if (sku == null) {
            throw fail("商品不存在");
        }
        int num = r.num("num", 1);
        if (num < 1) {
            throw fail("数量不正确");
        }
        Map<Store.Sku, Integer> items = new LinkedHashMap<>();
        items.put(sku, num);
        return created(r, create(r, u, items));
    }

    private static Store.Order unpaid(ShopServer.Req r, Store.User u, String key) {
        Store.Order o = mine(r, u, key);
        if (o.status == 1000) {
            throw fail("订单已取消或已超时");
        }
        if (o.status != 100) {
            throw fail("订单已支付");
        }
        return o;
    }

    private static Map<String, Object> payType(String type, int status, String name, String surplus, String pay) {
        return obj("type", type, "status", status, "is_use", 0,
                "data", obj("name", name, "surplus_money", surplus, "pay_money", pay));
    }

    /** The 4 positional pay types: balance, WeChat, WeChat+balance, Alipay. Only balance can work here. */
    private static Object buyType(ShopServer.Req r) {
        Store.User u = r.user();
        Store.Order o = unpaid(r, u, r.p("out_trade_no"));
        String total = money(o.total);
        List<Object> list = new ArrayList<>();
        list.add(payType("6", u.balance >= o.total ? 1 : 0, "余额支付", money(u.balance), total));
        list.add(payType("2", 0, "微信支付", "0.00", total));
        list.add(payType("9", 0, "微信+余额", "0.00", total));
        list.add(payType("10", 0, "支付宝支付", "0.00", total));
        return obj("list", list, "total_money", total, "expire_ts", String.valueOf(Math.max(0, o.expireAt - r.store.now())),
                "out_order_id", o.outOrderId, "description", "");
    }

    private static Object buy(ShopServer.Req r) {
        Store.User u = r.user();
        Store s = r.store;
        Store.Order o = unpaid(r, u, r.p("out_trade_no"));
        String type = r.p("type");
        if (type.equals("2") || type.equals("9") || type.equals("10")) {
            throw fail("该支付方式暂不可用，请使用余额支付");
        }
        if (!type.equals("6")) {
            throw fail("请选择支付方式");
        }
        if (u.payHash == null) {
            throw fail("请先设置支付密码");
        }
        if (!s.payPasswordMatches(u, r.p("operate_pass"))) {
            throw fail("支付密码错误");
        }
        if (u.balance < o.total) {
            throw fail("余额不足");
        }
        u.balance -= o.total;
        s.addBill(u, "rmb", o.total, 0, 2, "购物消费 " + o.outOrderId);
        o.status = 200;
        o.paidAt = s.now();
        o.payType = type;
        for (Store.OrderLine l : o.lines) {
            Store.Goods g = s.goods.get(l.goodsId);
            if (g != null) {
                g.sale_count += l.num;
            }
        }
        long earned = o.total / 100;
        if (earned > 0) {
            u.aic += earned;
            s.addBill(u, "aic", earned, 1, 2, "购物奖励学分 " + o.outOrderId);
        }
        s.addMessage(u, 2, "支付成功", "您的订单" + o.outOrderId + "已支付成功（余额支付￥" + money(o.total)
                + "），我们会尽快为您发货。", o);
        return payResult(s, u, o);
    }

    /** PayResEntity; appid stays empty, so the app treats a paid order as paid and asks no WeChat SDK. */
    private static Object payResult(Store s, Store.User u, Store.Order o) {
        boolean paid = o.status == 200 || o.status == 300 || o.status == 500;
        String names = o.lines.get(0).goodsName + (o.lines.size() > 1 ? "等" : "");
        return obj("order_id", o.outOrderId, "body", names, "subject", "鲸品集订单", "out_trade_no", o.key,
                "trade_status", paid ? "TRADE_SUCCESS" : o.status == 1000 ? "TRADE_CLOSED" : "WAIT_BUYER_PAY",
                "user_id", u.id, "total_amount", money(o.total), "appid", "", "partnerid", "", "prepayid", "",
                "pack", "", "noncestr", "", "timestamp", String.valueOf(s.now()), "sign", "", "app_id", "",
                "created_time", String.valueOf(o.created), "description", "", "expend", obj("pay_info", "", "token_id", ""),
                "id", o.id, "objects", "", "order_no", o.outOrderId, "party_order_id", "", "pay_amt", paid ? money(o.total) : "0.00",
                "pay_channel", o.payType, "prod_mode", "", "query_url", "", "status", paid ? "1" : "0");
    }

    /** One OrderEntity.OrderItem, plus the address for the H5 detail page. */
    static Map<String, Object> view(ShopServer.Req r, Store.Order o) {
        List<Object> items = new ArrayList<>();
        for (Store.OrderLine l : o.lines) {
            items.add(obj("goods_id", l.goodsId, "goods_name", l.goodsName, "goods_url", r.abs(l.pic),
                    "norms_name", l.skuName, "prime_price", money(l.unitPrice), "num", String.valueOf(l.num),
                    "order_id", o.id, "out_order_id", o.outOrderId, "item_status", l.itemStatus, "remarks", ""));
        }
        Store.Address a = null;
        for (Store.Address x : r.store.addresses) {
            if (x.id.equals(o.addressId)) {
                a = x;
            }
        }
        Map<String, Object> m = obj("id", o.id, "out_order_id", o.outOrderId, "user_id", o.userId,
                "total_money", money(o.total), "items_money", money(o.total), "order_status", String.valueOf(o.status),
                "create_ts", o.created, "order_expire_time", o.status == 100 ? Math.max(0, o.expireAt - r.store.now()) : 0L,
                "order_id_encry", o.key, "out_order_id_encry", o.key,
                "up_address_status", addressChangeable(o) ? "1" : "0", "order_item", items);
        m.put("address", a == null ? null : obj("address_id", a.id, "consignee", a.consignee, "mobile", a.mobile,
                "address", r.store.addressText(a)));
        return m;
    }

    private static Object list(ShopServer.Req r) {
        Store.User u = r.user();
        r.store.expireOrders();
        int tab = r.num("status", 0);
        List<Object> all = new ArrayList<>();
        for (Store.Order o : r.store.orders) {
            if (!o.userId.equals(u.id)) {
                continue;
            }
            boolean match = tab == 1 ? o.status == 100
                    : tab == 2 ? o.status == 200 || o.status == 300
                    : tab == 3 ? o.status == 500
                    : tab == 4 ? o.status == 1000
                    : true;
            if (match) {
                Map<String, Object> v = view(r, o);
                v.remove("address");
                all.add(v);
            }
        }
        int page = r.num("page", 1);
        int size = r.num("pagesize", 20);
        return obj("list", ShopServer.page(all, page, size), "pageinfo", ShopServer.pageInfo(all.size(), page, size));
    }

    private static Object cancel(ShopServer.Req r) {
        Store.User u = r.user();
        Store.Order o = mine(r, u, r.p("out_trade_no"));
        if (o.status != 100) {
            return obj("status", false);
        }
        r.store.cancelOrder(o, "您的订单" + o.outOrderId + "已取消。");
        return obj("status", true);
    }

    private static Object confirm(ShopServer.Req r) {
        Store.User u = r.user();
        Store.Order o = mine(r, u, r.p("out_order_id"));
        if (o.status != 200 && o.status != 300) {
            return obj("status", false);
        }
        o.status = 500;
        r.store.addMessage(u, 2, "订单已完成", "您的订单" + o.outOrderId + "已确认收货，感谢您的购买。", o);
        return obj("status", true);
    }

    private static Object changeAddress(ShopServer.Req r) {
        Store.User u = r.user();
        Store.Order o = mine(r, u, r.p("out_order_id"));
        Store.Address a = r.store.address(u, r.p("address_id"));
        if (a == null || !addressChangeable(o)) {
            return obj("status", false);
        }
        o.addressId = a.id;
        return obj("status", true);
    }
}
