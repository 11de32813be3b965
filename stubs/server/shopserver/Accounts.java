// Stand-in for the app's shop backend (the real one can't be had): accounts. SMS codes, register,
// the three logins, token refresh and logout, login and pay passwords, profile, mine page,
// balance and credits with their ledgers.
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * register fills the shared route map with one handler per path. Each handler reads request
 * parameters through Req.p and resolves the caller with Req.user where a session is needed. It
 * then changes the shared Store and answers with a map built by obj, or throws what fail returns
 * to reject the call with a message. Codes are spent through Store.useSms under the same purpose
 * string that sendCode issued them under, so a reset spends a reset code. Every successful login
 * goes through login, which issues a fresh session. refresh revokes the old session before issuing
 * a new one, and changing or resetting the login password revokes all of the user's sessions.
 */
final class Accounts {
    private Accounts() {
    }

    static void register(Map<String, ShopServer.Route> routes) {
        routes.put("/v1/sms/sms-login", r -> sendCode(r, "login"));
        routes.put("/v1/sms/sms-regist", r -> sendCode(r, "register"));
        routes.put("/v1/sms/passwd", r -> sendCode(r, "reset-login"));
        routes.put("/v1/sms/paypass", r -> sendCode(r, "reset-pay"));
        routes.put("/v1/login/sms-quick-login", Accounts::smsLogin);
        routes.put("/v1/login/sms-regist", Accounts::smsRegister);
        routes.put("/v1/login/account-login", Accounts::accountLogin);
        routes.put("/v1/login/jg-quick-login", Accounts::oneClickLogin);
        routes.put("/v1/user/refrush-login-token", Accounts::refresh);
        routes.put("/v1/user/logout", Accounts::logout);
        routes.put("/v1/user-pass/upd-passwd", Accounts::changePassword);
        routes.put("/v1/user-pass/reset-passwd", Accounts::resetPassword);
        routes.put("/v1/user-pass/paypass-status", r -> obj("status", r.user().payHash == null ? 0 : 1));
        routes.put("/v1/user-pass/set-paypass", Accounts::setPayPassword);
        routes.put("/v1/user-pass/upd-paypass", Accounts::changePayPassword);
        routes.put("/v1/user-pass/reset-paypass", Accounts::resetPayPassword);
        routes.put("/v1/user/my-info", Accounts::myInfo);
        routes.put("/v1/user/my-index", Accounts::myIndex);
        routes.put("/v1/user-account/rmb", Accounts::totals);
        routes.put("/v1/user-account/aic", Accounts::totals);
        routes.put("/v1/user-account/rmb-bill", r -> bills(r, "rmb"));
        routes.put("/v1/user-account/aic-bill", r -> bills(r, "aic"));
    }

    private static String mobile(ShopServer.Req r) {
        String m = r.p("mobile").trim();
        if (m.isEmpty()) {
            throw fail("请输入手机号");
        }
        if (!m.matches("1\\d{10}")) {
            throw fail("手机号格式不正确");
        }
        return m;
    }

    private static Object sendCode(ShopServer.Req r, String purpose) {
        Store s = r.store;
        if (purpose.equals("reset-pay")) {
            // The reset call carries no mobile, so the code belongs to the signed-in account.
            Store.User u = r.user();
            String m = r.p("mobile").trim();
            if (!m.isEmpty() && !m.equals(u.mobile)) {
                throw fail("手机号与当前账号不一致");
            }
            s.issueSms(u.mobile, purpose);
            return obj();
        }
        String m = mobile(r);
        boolean known = s.usersByMobile.containsKey(m);
        if (purpose.equals("register") && known) {
            throw fail("该手机号已注册，请直接登录");
        }
        if (purpose.equals("reset-login") && !known) {
            throw fail("该手机号未注册");
        }
        s.issueSms(m, purpose);
        return obj();
    }

    /** LoginEntity for a fresh session. */
    private static Object login(ShopServer.Req r, Store.User u) {
        String push = r.p("push_token");
        if (!push.isEmpty()) {
            u.pushToken = push;
        }
        Store.Session s = r.store.issueSession(u);
        Map<String, Object> info = obj("user_id", u.id, "recommend_code", u.recommendCode, "nickname", u.nickname,
                "sex", u.sex, "signature", u.signature, "address", u.address, "job", u.job,
                "birthday", u.birthday, "city_shop", "", "mobile", u.mobile);
        return obj("info", info, "auth_token", s.authToken, "refrush_token", s.refreshToken,
                "token_end_ts", String.valueOf(s.authEnd));
    }

    private static Object smsLogin(ShopServer.Req r) {
        String m = mobile(r);
        r.store.useSms(m, "login", r.p("sms_code").trim());
        Store.User u = r.store.usersByMobile.get(m);
        if (u == null) {
            u = r.store.createUser(m);
        }
        return login(r, u);
    }

    private static Object smsRegister(ShopServer.Req r) {
        String m = mobile(r);
        if (r.store.usersByMobile.containsKey(m)) {
            throw fail("该手机号已注册，请直接登录");
        }
        String password = r.p("password");
        if (password.isEmpty()) {
            throw fail("请设置登录密码");
        }
        r.store.useSms(m, "register", r.p("sms_code").trim());
        Store.User u = r.store.createUser(m);
        r.store.setPassword(u, password);
        return login(r, u);
    }

    private static Object accountLogin(ShopServer.Req r) {
        String m = mobile(r);
        Store.User u = r.store.usersByMobile.get(m);
        if (u == null || !r.store.passwordMatches(u, r.p("password"))) {
            throw fail("手机号或密码错误");
        }
        return login(r, u);
    }

    /** The real server trades the JVerification token with the sign-in service; here only mapped tokens work. */
    private static Object oneClickLogin(ShopServer.Req r) {
        String m = r.store.oneClick.remove(r.p("login_token"));
        if (m == null) {
            throw fail("一键登录暂不可用，请使用验证码登录");
        }
        Store.User u = r.store.usersByMobile.get(m);
        if (u == null) {
            u = r.store.createUser(m);
        }
        return login(r, u);
    }

    private static Object refresh(ShopServer.Req r) {
        Store.Session old = r.store.byRefresh.get(r.p("refrush_token"));
        Store.User u = old == null ? null : r.store.usersById.get(old.userId);
        if (u == null || old.refreshEnd <= r.store.now()) {
            throw fail("登录已过期，请重新登录");
        }
        r.store.revoke(old);
        Store.Session s = r.store.issueSession(u);
        return obj("auth_token", s.authToken, "refrush_token", s.refreshToken, "token_end_ts", String.valueOf(s.authEnd));
    }

    private static Object logout(ShopServer.Req r) {
        r.user();
        r.store.revoke(r.store.byAuth.get(r.token()));
        return obj();
    }

    private static void checkLoginPassword(String password) {
        if (password.length() < 8) {
            throw fail("登录密码至少8位");
        }
    }

    private static void checkPayPassword(String password) {
        if (!password.matches("\\d{6}")) {
            throw fail("支付密码须为6位数字");
        }
    }

    private static Object changePassword(ShopServer.Req r) {
        Store.User u = r.user();
        if (!r.store.passwordMatches(u, r.p("old_password"))) {
            throw fail("原密码错误");
        }
        checkLoginPassword(r.p("new_password"));
        r.store.setPassword(u, r.p("new_password"));
        r.store.revokeAll(u);
        r.store.addMessage(u, 1, "登录密码已修改", "您的登录密码已修改，请使用新密码登录。", null);
        return obj();
    }

    private static Object resetPassword(ShopServer.Req r) {
        String m = mobile(r);
        Store.User u = r.store.usersByMobile.get(m);
        if (u == null) {
            throw fail("该手机号未注册");
        }
        checkLoginPassword(r.p("password"));
        r.store.useSms(m, "reset-login", r.p("sms_code").trim());
        r.store.setPassword(u, r.p("password"));
        r.store.revokeAll(u);
        return obj();
    }

    private static Object setPayPassword(ShopServer.Req r) {
        Store.User u = r.user();
        if (u.payHash != null) {
            throw fail("支付密码已设置");
        }
        checkPayPassword(r.p("password"));
        u.payHash = Store.hash(u.salt, r.p("password"));
        return obj();
    }

    private static Object changePayPassword(ShopServer.Req r) {
        Store.User u = r.user();
        if (!r.store.payPasswordMatches(u, r.p("old_password"))) {
            throw fail("原支付密码错误");
        }
        checkPayPassword(r.p("new_password"));
        u.payHash = Store.hash(u.salt, r.p("new_password"));
        return obj();
    }

    private static Object resetPayPassword(ShopServer.Req r) {
        Store.User u = r.user();
        checkPayPassword(r.p("password"));
        r.store.useSms(u.mobile, "reset-pay", r.p("sms_code").trim());
        u.payHash = Store.hash(u.salt, r.p("password"));
        return obj();
    }

    private static Object myInfo(ShopServer.Req r) {
        Store.User u = r.user();
        return obj("user_id", u.id, "nickname", u.nickname, "head_icon", r.abs(u.headIcon), "sex", u.sex,
                "signature", u.signature, "job", u.job, "address", u.address, "birthday", u.birthday,
                "city_shop", "", "mobile", u.mobile);
    }

    private static Object myIndex(ShopServer.Req r) {
        Store.User u = r.user();
        r.store.expireOrders();
        int unpaid = 0;
        int unreceived = 0;
        for (Store.Order o : r.store.orders) {
            if (o.userId.equals(u.id)) {
                unpaid += o.status == 100 ? 1 : 0;
                unreceived += o.status == 200 || o.status == 300 ? 1 : 0;
            }
        }
        return obj("nickname", u.nickname, "signature", u.signature, "head_icon", r.abs(u.headIcon),
                "account_info", obj("aic", String.valueOf(u.aic), "money", money(u.balance)),
                "order", obj("unpay_num", String.valueOf(unpaid), "unreceive_num", String.valueOf(unreceived)));
    }

    private static Object totals(ShopServer.Req r) {
        Store.User u = r.user();
        return obj("total_money", money(u.balance), "total_aic", String.valueOf(u.aic));
    }

    private static Object bills(ShopServer.Req r, String kind) {
        Store.User u = r.user();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Bill b : r.store.bills) {
            if (b.userId.equals(u.id) && b.kind.equals(kind)) {
                String amount = kind.equals("rmb") ? money(b.amount) : String.valueOf(b.amount);
                all.add(obj("money", amount, "type", b.type, "name", b.name, "create_ts", b.createTs, "is_in", b.isIn));
            }
        }
        return obj("list", ShopServer.page(all, r.num("page", 1), r.num("count", 20)));
    }
}
