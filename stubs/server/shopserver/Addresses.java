// Stand-in for the app's shop backend (the real one can't be had): delivery addresses, at most
// one default per user, checked against the area tree of the data file.
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Addresses {
    private Addresses() {
    }

    static void register(Map<String, ShopServer.Route> routes) {
        routes.put("/v1/user-address/list", Addresses::list);
        routes.put("/v1/user-address/info", Addresses::info);
        routes.put("/v1/user-address/create", r -> save(r, null));
        routes.put("/v1/user-address/update", r -> save(r, own(r, r.user())));
        routes.put("/v1/user-address/delete", Addresses::delete);
    }

    private static Store.Address own(ShopServer.Req r, Store.User u) {
        Store.Address a = r.store.address(u, r.p("address_id"));
        if (a == null) {
            throw fail("地址不存在");
        }
        return a;
    }

    /** MyAddressItem rows; is_check marks the address the given order (order_id = its key) already uses. */
    private static Object list(ShopServer.Req r) {
        Store.User u = r.user();
        String orderAddress = null;
        if (!r.p("order_id").isEmpty()) {
            Store.Order o = r.store.order(u, r.p("order_id"));
            orderAddress = o == null ? null : o.addressId;
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Address a : r.store.addresses(u)) {
            rows.add(row(r.store, a, a.id.equals(orderAddress)));
        }
        return obj("list", rows);
    }

    static Map<String, Object> row(Store s, Store.Address a, boolean checked) {
        return obj("consignee", a.consignee, "address_id", a.id, "address", s.addressText(a), "mobile", a.mobile,
                "is_set", a.isDefault ? "1" : "0", "is_change", true, "is_check", checked);
    }

    private static Object info(ShopServer.Req r) {
        Store.User u = r.user();
        Store.Address a = own(r, u);
        String[] n = r.store.areaNames(a.provinceId, a.cityId, a.areaId);
        return obj("id", a.id, "name", a.consignee, "user_id", u.id, "consignee", a.consignee, "mobile", a.mobile,
                "country", "中国", "province_id", a.provinceId, "city_id", a.cityId, "area_id", a.areaId,
                "address_name", n == null ? "" : n[0] + n[1] + n[2], "address", a.detail, "is_set", a.isDefault ? "1" : "0");
    }

    /** create (a == null) or update: name, mobile, address, province_id, city_id, area_id, is_set. */
    private static Object save(ShopServer.Req r, Store.Address a) {
        Store.User u = r.user();
        String name = r.p("name").trim();
        String mobile = r.p("mobile").trim();
        String detail = r.p("address").trim();
        if (name.isEmpty()) {
            throw fail("请填写收货人");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw fail("请填写正确的手机号");
        }
        if (detail.isEmpty()) {
            throw fail("请填写详细地址");
        }
        if (r.store.areaNames(r.p("province_id"), r.p("city_id"), r.p("area_id")) == null) {
            throw fail("请选择正确的省市区");
        }
        List<Store.Address> mine = r.store.addresses(u);
        if (a == null) {
            a = new Store.Address();
            a.id = r.store.nextId();
            a.userId = u.id;
            r.store.addresses.add(a);
        }
        a.consignee = name;
        a.mobile = mobile;
        a.detail = detail;
        a.provinceId = r.p("province_id");
        a.cityId = r.p("city_id");
        a.areaId = r.p("area_id");
        boolean makeDefault = r.p("is_set").equals("1") || mine.isEmpty();
        if (makeDefault) {
            for (Store.Address x : mine) {
                x.isDefault = false;
            }
        }
        a.isDefault = makeDefault || (a.isDefault && !r.p("is_set").equals("0"));
        return obj("status", true);
    }

    private static Object delete(ShopServer.Req r) {
        Store.User u = r.user();
        Store.Address a = own(r, u);
        r.store.addresses.remove(a);
        if (a.isDefault) {
            List<Store.Address> rest = r.store.addresses(u);
            if (!rest.isEmpty()) {
                rest.get(0).isDefault = true;
            }
        }
        return obj("status", true);
    }
}
