// Stand-in for the app's shop backend (the real one can't be had): the H5 site. Minimal pages for
// goodsDetail, orderConfirm, orderDetail, newsDetail and the static pages. Their buttons call the
// site's own JSON endpoints (/h5/cart/add, /h5/order/create, /h5/order/buy-now in Carts and
// Orders, /h5/feedback here) and then the app's JS bridge object AndroidWebView.
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylaren.baseui.bean.Result;

import java.util.Map;

final class H5Pages {
    private H5Pages() {
    }

    /** Shared script: form posts to the site's API and calls into the app's bridge when it is there. */
    private static final String SCRIPT = "<script>\n"
            + "function enc(o){var s=[];for(var k in o){s.push(encodeURIComponent(k)+'='+encodeURIComponent(o[k]));}return s.join('&');}\n"
            + "function say(t){document.getElementById('msg').textContent=t;}\n"
            + "function bridge(name,arg){var b=window.AndroidWebView;if(b&&b[name]){arg===undefined?b[name]():b[name](arg);}}\n"
            + "function call(path,o,ok){var x=new XMLHttpRequest();x.open('POST',path);"
            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.onload=function(){var r=JSON.parse(x.responseText);if(r.code==SUCCESS){ok(r.data);}"
            + "else if(r.code==" + ShopServer.NOT_LOGGED_IN + "){bridge('toLogin');}else{say(r.msg);}};x.send(enc(o));}\n"
            + "function needLogin(){if(!TOKEN){bridge('login');return true;}return false;}\n"
            + "</script>\n";

    static void register(Map<String, ShopServer.Route> routes) {
        routes.put("/goodsDetail", H5Pages::goodsDetail);
        routes.put("/orderConfirm", H5Pages::orderConfirm);
        routes.put("/orderDetail", H5Pages::orderDetail);
        routes.put("/newsDetail", H5Pages::newsDetail);
        routes.put("/answerList", H5Pages::answer);
        routes.put("/feedback", r -> page(r, "意见反馈", "<textarea id='content' rows='6' style='width:100%'></textarea>"
                + "<button onclick=\"if(!needLogin()){call('/h5/feedback',{token:TOKEN,content:"
                + "document.getElementById('content').value},function(){say('感谢您的反馈');});}\">提交</button>", ""));
        routes.put("/h5/feedback", r -> {
            r.user();
            if (r.p("content").trim().isEmpty()) {
                throw fail("请填写反馈内容");
            }
            r.store.feedback.add(r.p("content"));
            System.out.println("[feedback] " + r.p("content"));
            return obj();
        });
        String[][] statics = {
            {"/userAgree", "用户协议"}, {"/agreement", "平台协议"}, {"/agreement/privacy", "隐私政策"},
            {"/agreement/service", "服务协议"}, {"/agreement/register", "注册协议"}, {"/privacy", "隐私政策"},
            {"/aboutUS", "关于我们"},
        };
        for (final String[] s : statics) {
            routes.put(s[0], r -> {
                String text = r.store.data.pages.get(s[0]);
                return page(r, s[1], "<p>" + esc(text == null ? "鲸品集" + s[1] + "（演示版本）。" : text) + "</p>", "");
            });
        }
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    private static String js(String s) {
        return ShopServer.GSON.toJson(s).replace("</", "<\\/");
    }

    private static ShopServer.Html page(ShopServer.Req r, String title, String body, String script) {
        return new ShopServer.Html("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width,initial-scale=1'><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px}button{margin:8px 4px;padding:8px 16px}"
                + ".price{color:#e33}.line{border-bottom:1px solid #eee;padding:6px 0}</style>"
                + "<script>var TOKEN=" + js(r.p("token")) + ";var SUCCESS=" + Result.SUCCESS + ";</script>" + SCRIPT
                + "</head><body><h3>" + esc(title) + "</h3>" + body + "<p id='msg'></p>"
                + (script.isEmpty() ? "" : "<script>" + script + "</script>") + "</body></html>");
    }

    private static ShopServer.Html goodsDetail(ShopServer.Req r) {
        Store.Goods g = r.store.goods.get(r.p("goods_id"));
        if (g == null) {
            return page(r, "商品详情", "<p>商品不存在</p>", "");
        }
        StringBuilder b = new StringBuilder();
        b.append("<img src='").append(esc(r.abs(g.pic))).append("' width='120' height='120'>");
        b.append("<p>").append(esc(g.intro)).append("</p><div id='skus'>");
        boolean first = true;
        for (Store.Sku s : g.skus) {
            boolean check = first && s.stock > 0;
            first = first && !check;
            b.append("<div class='line'><label><input type='radio' name='sku' value='").append(esc(s.id)).append("'")
                    .append(check ? " checked" : "").append(s.stock == 0 ? " disabled" : "").append("> ")
                    .append(esc(s.name)).append(" <span class='price'>￥").append(esc(s.prime_price)).append("</span> <s>￥")
                    .append(esc(s.base_price)).append("</s> 库存 ").append(s.stock);
            if (s.discount != null) {
                b.append(" （满").append(s.discount.amount).append("件到手价￥").append(esc(s.discount.reduce_price)).append("）");
            }
            b.append("</label></div>");
        }
        b.append("</div><p>数量 <input id='num' type='number' value='1' min='1' style='width:60px'></p>");
        b.append(g.on_sale ? "<button id='add' onclick='addCart()'>加入购物车</button><button id='buy' onclick='buyNow()'>立即购买</button>"
                : "<p>商品已下架</p>");
        b.append("<button onclick=\"bridge('jumpToCart')\">购物车</button>");
        String script = "function sku(){var e=document.querySelector('input[name=sku]:checked');return e?e.value:'';}\n"
                + "function qty(){return document.getElementById('num').value;}\n"
                + "function addCart(){if(needLogin())return;call('/h5/cart/add',{token:TOKEN,sku_id:sku(),num:qty()},"
                + "function(d){say('已加入购物车');bridge('cartRefresh');});}\n"
                + "function buyNow(){if(needLogin())return;call('/h5/order/buy-now',{token:TOKEN,sku_id:sku(),num:qty()},"
                + "function(d){bridge('toPay',JSON.stringify({out_trade_no:d.out_trade_no}));});}\n";
        return page(r, g.name, b.toString(), script);
    }

    private static ShopServer.Html orderConfirm(ShopServer.Req r) {
        Store.User u = r.userOrNull();
        if (u == null) {
            return page(r, "确认订单", "<p>请先登录</p><button onclick=\"bridge('toLogin')\">去登录</button>", "");
        }
        StringBuilder b = new StringBuilder();
        Store.Address def = null;
        for (Store.Address a : r.store.addresses(u)) {
            if (a.isDefault) {
                def = a;
            }
        }
        b.append("<div class='line'>").append(def == null ? "暂无收货地址，下单后可在订单中填写"
                : esc(def.consignee + " " + def.mobile + " " + r.store.addressText(def))).append("</div>");
        int count = 0;
        for (Store.CartLine l : r.store.cart(u)) {
            if (l.select == 1 && r.store.onSale(l)) {
                Store.Sku s = r.store.skus.get(l.skuId);
                b.append("<div class='line'>").append(esc(s.goods.name)).append(" ").append(esc(s.name))
                        .append(" ×").append(l.num).append(" <span class='price'>￥").append(money(s.unitPrice(l.num)))
                        .append("</span></div>");
                count++;
            }
        }
        Carts.Sums sums = new Carts.Sums(r.store, u);
        b.append("<p>合计 <span class='price' id='total'>￥").append(money(sums.sum - sums.sub)).append("</span>");
        if (sums.sub > 0) {
            b.append(" 已优惠￥").append(money(sums.sub));
        }
        b.append("</p>");
        b.append(count == 0 ? "<p>请先在购物车选择商品</p>" : "<button id='submit' onclick='submitOrder()'>提交订单</button>");
        String script = "function submitOrder(){if(needLogin())return;call('/h5/order/create',{token:TOKEN},"
                + "function(d){bridge('toPay',JSON.stringify({out_trade_no:d.out_trade_no}));});}\n";
        return page(r, "确认订单", b.toString(), script);
    }

    private static ShopServer.Html orderDetail(ShopServer.Req r) {
        Store.User u = r.userOrNull();
        Store.Order o = u == null ? null : r.store.order(u, r.p("out_order_id"));
        if (o == null) {
            return page(r, "订单详情", u == null ? "<p>请先登录</p><button onclick=\"bridge('toLogin')\">去登录</button>"
                    : "<p>订单不存在</p>", "");
        }
        Map<String, Object> v = Orders.view(r, o);
        String[] names = {"100", "待付款", "200", "待收货", "300", "已发货", "500", "已完成", "1000", "已取消"};
        String state = String.valueOf(o.status);
        for (int i = 0; i < names.length; i += 2) {
            if (names[i].equals(state)) {
                state = names[i + 1];
            }
        }
        StringBuilder b = new StringBuilder();
        b.append("<p>订单号 ").append(esc(o.outOrderId)).append(" <b id='status'>").append(state).append("</b></p>");
        @SuppressWarnings("unchecked")
        Map<String, Object> a = (Map<String, Object>) v.get("address");
        b.append("<div class='line' id='address'>").append(a == null ? "未填写收货地址"
                : esc(a.get("consignee") + " " + a.get("mobile") + " " + a.get("address"))).append("</div>");
        for (Store.OrderLine l : o.lines) {
            b.append("<div class='line'>").append(esc(l.goodsName)).append(" ").append(esc(l.skuName)).append(" ×")
                    .append(l.num).append(" <span class='price'>￥").append(money(l.unitPrice)).append("</span></div>");
        }
        b.append("<p>订单金额 <span class='price'>￥").append(money(o.total)).append("</span></p>");
        if (Orders.addressChangeable(o)) {
            b.append("<button onclick=\"bridge('changeAddress','{}')\">更换地址</button>");
        }
        if (o.status == 100) {
            b.append("<button onclick='pay()'>去支付</button>");
        }
        String script = "var KEY=" + js(o.key) + ";\n"
                + "function pay(){bridge('toPay',JSON.stringify({out_trade_no:KEY}));}\n"
                + "window.changeAddress_callback=function(a){if(typeof a==='string'){a=JSON.parse(a);}"
                + "document.getElementById('address').textContent=a.consignee+' '+a.mobile+' '+a.address;"
                + "call('/v1/order/update-order-address',{token:TOKEN,address_id:a.address_id,out_order_id:KEY},"
                + "function(d){say(d.status?'更换成功':'更换失败');});};\n";
        return page(r, "订单详情", b.toString(), script);
    }

    private static ShopServer.Html newsDetail(ShopServer.Req r) {
        for (Store.Message m : r.store.messages) {
            if (m.messageId.equals(r.p("message_id")) || String.valueOf(m.id).equals(r.p("message_id"))) {
                return page(r, m.title, "<p>" + esc(Store.dateText(m.createTs)) + "</p><p>" + esc(m.content) + "</p>", "");
            }
        }
        return page(r, "消息详情", "<p>消息不存在</p>", "");
    }

    private static ShopServer.Html answer(ShopServer.Req r) {
        for (JsonElement e : r.store.data.threads) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsString().equals(r.p("threadId"))) {
                return page(r, t.get("title").getAsString(), "<p>" + esc(t.get("description").getAsString()) + "</p>", "");
            }
        }
        return page(r, "答疑详情", "<p>内容不存在</p>", "");
    }
}
