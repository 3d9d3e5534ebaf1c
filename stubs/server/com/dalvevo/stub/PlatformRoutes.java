package com.dalvevo.stub;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK backend's platform endpoints (floating button, member centre, customer service).
 * State: per account in {@code extra} "icon", "pfToken", "gift.phone"/"gift.email" (claimed);
 * shared {@code state}: "pf.token:&lt;token&gt;" = userId, "pf.points:&lt;userId&gt;", "pf.roles:&lt;userId&gt;"
 * ("roleId:name,..."), "pf.redDot:&lt;type&gt;" ("1" = shown), "pf.buttons" (button types in server order),
 * "pf.menu.&lt;id&gt;" (menu page path, "" = none), "pf.onlineTime:&lt;userId&gt;" (seconds reported),
 * "pf.img:&lt;id&gt;" (uploaded hex data), "pf.questions:&lt;userId&gt;" (count) and "pf.question:&lt;userId&gt;:&lt;n&gt;".
 * Codes sent for a phone are read from "code:&lt;area-number&gt;".
 */
final class PlatformRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();
    private static final String BUTTONS = "person,cs,gift,activity,purchase,coupon,points,newsandactivity,fhide";
    private static final String[] PAGES = {"news", "cs_reply", "activity", "gift", "purchase", "coupon", "points"};

    private PlatformRoutes() {
    }

    static void register(StubServer s) {
        s.route("platform/cdkg", r -> {
            List<Object> askTypes = new ArrayList<>();
            askTypes.add(menu(r, "3-2-1", "帳號問題", null, null));
            List<Object> cs = new ArrayList<>();
            cs.add(menu(r, "3-1", "我的提問", page(s, "3", "pf/cs_reply.html"), null));
            cs.add(menu(r, "3-2", "我要提問", null, askTypes));
            List<Object> menus = new ArrayList<>();
            menus.add(menu(r, "1", "最新消息", page(s, "1", "pf/news.html"), null));
            menus.add(menu(r, "3", "客服中心", null, cs));
            String[] names = {"活動", "禮包", "儲值", "優惠券", "點數"};
            for (int i = 4; i <= 8; i++) {
                menus.add(menu(r, String.valueOf(i), names[i - 4], page(s, String.valueOf(i), "pf/" + PAGES[i - 2] + ".html"), null));
            }
            return reply("e1000", "", map("dVis", true, "menuInfo", menus));
        });
        s.route("platform/floatButton", r -> {
            StubServer.Account a = signed(s, r);
            if (a == null) {
                return GSON.toJson(map("code", "1001", "message", "sign error"));
            }
            if (!r.p("prevOnlineTime").isEmpty()) {
                s.state.merge("pf.onlineTime:" + a.userId, r.p("prevOnlineTime"),
                        (x, y) -> String.valueOf(Long.parseLong(x) + Long.parseLong(y)));
            }
            List<Object> buttons = new ArrayList<>();
            for (String type : s.state.getOrDefault("pf.buttons", BUTTONS).split(",")) {
                buttons.add(map("type", type, "name", type));
            }
            return GSON.toJson(map("code", "1", "buttons", buttons));
        });
        s.route("platform/memberInfo", r -> {
            StubServer.Account a = signed(s, r);
            if (a == null) {
                return reply("1001", "sign error", null);
            }
            String token = a.extra.computeIfAbsent("pfToken", k -> Long.toHexString(RANDOM.nextLong()));
            s.state.put("pf.token:" + token, a.userId);
            String[] phone = a.phone == null ? new String[]{"", ""} : a.phone.split("-", 2);
            Map<String, Object> user = map("uid", a.userId, "username", nz(a.loginName), "icon", a.extra.getOrDefault("icon", ""),
                    "sex", a.extra.getOrDefault("sex", "1"), "wechat", "",
                    "phoneInfo", map("isAuthPhone", a.phone != null, "phone", mask(phone[phone.length - 1]), "areaCode", phone[0]),
                    "emailInfo", map("isAuthEmail", a.email != null, "email", nz(a.email)),
                    "statusInfo", map("isBindEfunAccount", !isEmpty(a.loginName)));
            Map<String, Object> status = map("getBindPhoneGift", a.extra.containsKey("gift.phone"),
                    "getBindEmailGift", a.extra.containsKey("gift.email"));
            return GSON.toJson(map("code", "1000", "result", map("sign", a.sign, "timestamp", a.timestamp, "token", token,
                    "userInfo", user, "memberInfo", map("memberStatusInfo", status))));
        });
        s.route("platform/redDot", r -> {
            if (signed(s, r) == null) {
                return reply("1001", "sign error", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            for (String type : r.p("types").split(",")) {
                data.put(type, "1".equals(s.state.get("pf.redDot:" + type)));
            }
            return reply("1000", "", data);
        });
        s.route("platform/areaCode", r -> {
            List<Object> hot = new ArrayList<>();
            hot.add(map("areaKey", "886", "areaCode", "886", "areaName", "台灣 +886", "pattern", "^0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$"));
            hot.add(map("areaKey", "852", "areaCode", "852", "areaName", "香港 +852", "pattern", "^0{0,1}[1,5,6,9](?:\\d{7}|\\d{8}|\\d{12})$"));
            return reply("1000", "", map("area", map("hot", hot)));
        });
        s.route("platform/cs/gameServerRole", r -> {
            StubServer.Account a = signed(s, r);
            if (a == null) {
                return reply("1001", "sign error", null);
            }
            List<Object> roles = new ArrayList<>();
            for (String role : s.state.getOrDefault("pf.roles:" + a.userId, "").split(",")) {
                if (role.contains(":")) {
                    roles.add(map("roleid", role.split(":", 2)[0], "name", role.split(":", 2)[1]));
                }
            }
            return GSON.toJson(map("code", "1000", "gameName", r.p("gameCode"), "serverName", "S" + r.p("serverCode"), "list", roles));
        });
        s.route("platform/upload/imageByChar", r -> {
            if (signed(s, r) == null || r.p("data").isEmpty() || r.p("data").length() % 2 != 0) {
                return reply("1002", "上傳失敗", null);
            }
            String id = Long.toHexString(RANDOM.nextLong());
            s.state.put("pf.img:" + id, r.p("data"));
            return GSON.toJson(map("code", "1000", "message", "", "imgUrl", base(r) + "pf/img?id=" + id));
        });
        s.route("pf/img", r -> s.state.containsKey("pf.img:" + r.p("id")) ? "hex:" + s.state.get("pf.img:" + r.p("id")) : null);
        s.route("platform/member/updateIcon", r -> {
            StubServer.Account a = byToken(s, r.p("token"));
            if (a == null || r.p("icon").isEmpty()) {
                return reply("1002", "token error", null);
            }
            a.extra.put("icon", r.p("icon"));
            return reply("1000", "", null);
        });
        s.route("platform/point/surplus", r -> {
            StubServer.Account a = signed(s, r);
            return a == null ? reply("1001", "sign error", null)
                    : GSON.toJson(map("code", "1000", "sumPoint", s.state.getOrDefault("pf.points:" + a.userId, "0")));
        });
        s.route("platform/gift/bind", r -> {
            StubServer.Account a = signed(s, r);
            String type = r.p("type");
            if (a == null) {
                return reply("e1001", "sign error", null);
            }
            if (("email".equals(type) ? a.email : a.phone) == null) {
                return reply("e1002", "email".equals(type) ? "請先綁定信箱" : "請先綁定手機", null);
            }
            if (a.extra.putIfAbsent("gift." + type, r.p("roleId")) != null) {
                return reply("e1003", "禮包已領取", null);
            }
            return reply("e1000", "領取成功，序號：" + Long.toHexString(RANDOM.nextLong()).toUpperCase(), null);
        });
        s.route("login/unbindPhone", r -> {
            for (StubServer.Account a : s.accounts.values()) {
                if (r.p("sendNum").equals(a.phone)) {
                    s.state.put("code:" + a.phone, String.format("%06d", RANDOM.nextInt(1000000)));
                    return reply("e1000", "驗證碼已發送", null);
                }
            }
            return reply("e1004", "此手機號碼未綁定", null);
        });
        s.route("platform/member/unbindPhone", r -> {
            StubServer.Account a = s.accounts.get(r.p("userId"));
            if (a == null || isEmpty(a.extra.get("accessToken")) || !a.extra.get("accessToken").equals(r.p("accessToken"))) {
                return reply("e1002", "請先登入", null);
            }
            if (a.phone == null || !a.phone.equals(r.p("phone"))) {
                return reply("e1004", "手機號碼與綁定的不符", null);
            }
            if (r.p("vcode").isEmpty() || !s.state.remove("code:" + a.phone, r.p("vcode"))) {
                return reply("e1003", "驗證碼錯誤", null);
            }
            a.phone = null;
            return reply("e1000", "解除綁定成功", null);
        });
        s.route("platform/cs/create", r -> {
            StubServer.Account a = byToken(s, r.p("token"));
            if (a == null) {
                return reply("1002", "token error", null);
            }
            if (r.p("content").isEmpty() || r.p("roleId").isEmpty()) {
                return reply("1003", "請填寫問題內容", null);
            }
            String n = s.state.merge("pf.questions:" + a.userId, "1", (x, y) -> String.valueOf(Integer.parseInt(x) + 1));
            s.state.put("pf.question:" + a.userId + ":" + n, GSON.toJson(r.params));
            return reply("1000", "提交成功，客服將盡快回覆", null);
        });
        s.route("cs_gameService.shtml", r -> "<html><body><h3>客服中心</h3><p>" + r.p("roleName") + "</p>"
                + "<script>var info = EFUN_JS_ANDROID_SERVICE.gameInfo();</script>"
                + "<button onclick=\"EFUN_JS_ANDROID_SERVICE.close()\">X</button></body></html>");
        for (String name : PAGES) {
            s.route("pf/" + name + ".html", r -> "<html><body><h3>" + name + "</h3><p>" + r.p("uid") + "</p></body></html>");
        }
    }

    private static Map<String, Object> menu(StubServer.Req r, String id, String name, String path, List<Object> subList) {
        return map("id", id, "name", name, "url", isEmpty(path) ? "" : base(r) + path, "vis", true, "process", false,
                "subList", subList);
    }

    private static String page(StubServer s, String id, String path) {
        return s.state.getOrDefault("pf.menu." + id, path);
    }

    private static StubServer.Account signed(StubServer s, StubServer.Req r) {
        StubServer.Account a = s.accounts.get(r.p("uid"));
        return a == null || isEmpty(a.sign) || !a.sign.equals(r.p("sign")) ? null : a;
    }

    private static StubServer.Account byToken(StubServer s, String token) {
        String userId = s.state.get("pf.token:" + token);
        return userId == null ? null : s.accounts.get(userId);
    }

    private static String base(StubServer.Req r) {
        return "http://" + r.headers.get("host") + "/";
    }

    private static String mask(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 3);
    }

    private static String reply(String code, String message, Object data) {
        Map<String, Object> out = map("code", code, "message", message);
        if (data != null) {
            out.put("data", data);
        }
        return GSON.toJson(out);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
