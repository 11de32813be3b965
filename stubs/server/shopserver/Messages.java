// Stand-in for the app's shop backend (the real one can't be had): messages per category
// (1 service notices, 2 trade / logistics), read and read-all, and the unread tip. The server
// writes them itself on sign-up, password change and order events.
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Messages {
    private Messages() {
    }

    static void register(Map<String, ShopServer.Route> routes) {
        routes.put("/v1/message/index", Messages::index);
        routes.put("/v1/message/list", Messages::list);
        routes.put("/v1/message/read", Messages::read);
        routes.put("/v1/message/read-all", Messages::readAll);
        routes.put("/v1/message/tips", r -> obj("is_tips", r.store.unreadMessages(r.user(), 0) > 0 ? 1 : 0));
    }

    static String url(ShopServer.Req r, Store.Message m) {
        return m.type == 2 ? r.abs("/orderDetail?out_order_id=" + m.orderKey)
                : r.abs("/newsDetail?message_id=" + m.messageId + "&type=" + m.type);
    }

    private static Object index(ShopServer.Req r) {
        Store.User u = r.user();
        List<Object> out = new ArrayList<>();
        String[] names = {"服务通知", "交易物流"};
        for (int type = 1; type <= 2; type++) {
            Store.Message latest = null;
            for (Store.Message m : r.store.messages) {
                if (m.userId.equals(u.id) && m.type == type) {
                    latest = m;
                    break;
                }
            }
            Object item = latest == null ? null : obj("message_id", latest.messageId, "id", latest.id, "type", latest.type,
                    "create_ts", String.valueOf(latest.createTs), "content", latest.content, "is_read", latest.isRead,
                    "url", url(r, latest));
            out.add(obj("id", type, "name", names[type - 1], "icon", r.abs("/img/msg-" + type + ".png"),
                    "num", String.valueOf(r.store.unreadMessages(u, type)), "message", item));
        }
        return out;
    }

    private static Object list(ShopServer.Req r) {
        Store.User u = r.user();
        int type = r.num("type", 1);
        List<Object> all = new ArrayList<>();
        for (Store.Message m : r.store.messages) {
            if (!m.userId.equals(u.id) || m.type != type) {
                continue;
            }
            Map<String, Object> order = obj("order_id", m.orderKey, "product_name", m.productName,
                    "product_img", r.abs(m.productImg), "send_time", Store.dateText(m.createTs), "title", m.title);
            all.add(obj("message_id", m.messageId, "id", String.valueOf(m.id), "type", m.type, "create_ts", m.createTs,
                    "content", m.content, "url", url(r, m), "is_read", m.isRead, "order_info", order));
        }
        int page = r.num("page", 1);
        int count = r.num("count", 20);
        return obj("list", ShopServer.page(all, page, count), "pageinfo", ShopServer.pageInfo(all.size(), page, count));
    }

    private static Object read(ShopServer.Req r) {
        Store.User u = r.user();
        for (Store.Message m : r.store.messages) {
            if (m.userId.equals(u.id) && (String.valueOf(m.id).equals(r.p("id")) || m.messageId.equals(r.p("id")))) {
                m.isRead = 1;
                return obj("status", 1);
            }
        }
        throw fail("消息不存在");
    }

    private static Object readAll(ShopServer.Req r) {
        Store.User u = r.user();
        int type = r.num("type", 0);
        for (Store.Message m : r.store.messages) {
            if (m.userId.equals(u.id) && (type == 0 || m.type == type)) {
                m.isRead = 1;
            }
        }
        return obj("status", 1);
    }
}
