package com.dalvevo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK backend's pay endpoints: channel menus, the web pay page (login-redirect.html with a
 * /recharge/... redirectUrl) whose result page navigates to acptrback://purinfo.efxyz?status=1|2, the gift
 * recommendation and its page, and the pages of the points, announcement and recommend configs.
 * Only a signed-in account (accounts[userId].sign) is served. State: "pay.channels" (channel list JSON,
 * "{base}" = this server), "pay.order.&lt;n&gt;" (productId,userId,roleId,channel) and "pay.order.&lt;n&gt;.status"
 * ("0" open, "1" paid, "2" cancelled), "gift.area.&lt;pointArea&gt;" (gift on offer there), "gift.timeList"
 * (seconds, CSV; sent with the "roleLogin" check), "config.appcomment" (read by BaseRoutes' config route).
 */
final class PayRoutes {

    private static final AtomicInteger ORDERS = new AtomicInteger();

    private PayRoutes() {
    }

    static void register(StubServer s) {
        s.state.put("pay.channels", "["
                + channel("Google Play", "google", true, false, false, "")
                + "," + channel("信用卡", "credit", false, false, false, "")
                + "," + channel("街口支付", "jkopay", false, false, true, "")
                + "," + channel("點數卡", "pcd", false, true, false, "")
                + "," + channel("MyCard", "mycard", false, false, false, "儲值返利 10%") + "]");
        s.state.put("config.appcomment", "{\"url\":\"{base}recommend.html\",\"level\":\"10\",\"showTimesLimit\":3,"
                + "\"levelCon\":[{\"minLevel\":1,\"maxLevel\":5}],\"pageCon\":{\"backButtonUrl\":\"\",\"closeButtonUrl\":\"\","
                + "\"screenWidthRatio\":0.9,\"pageWidthHeightRatio\":1.5,\"pageBackgroundAlpha\":\"0.6\"}}");

        s.route("pay/channelMenus", r -> {
            if (signed(s, r.p("userId"), r.p("loginSign")) == null) {
                return reply("1001", "sign error", null);
            }
            JsonObject item = new JsonObject();
            item.addProperty("productName", r.p("productName"));
            item.addProperty("productDesc", r.p("productDesc"));
            JsonObject data = new JsonObject();
            data.add("itemInfo", item);
            data.add("channelList", JsonParser.parseString(s.state.get("pay.channels").replace("{base}", base(r))));
            return reply("1000", "success", data);
        });
        s.route("login-redirect.html", r -> {
            String to = r.p("redirectUrl");
            if (signed(s, r.p("userId"), r.p("sign")) == null) {
                return page("登入已過期", "");
            }
            if (to.startsWith("/recharge/gameRecharge/chooseGoods")) {
                int n = ORDERS.incrementAndGet();
                s.state.put("pay.order." + n, String.join(",", r.p("productId"), r.p("userId"), r.p("roleId"), r.p("zfTitle")));
                s.state.put("pay.order." + n + ".status", "0");
                String result = base(r) + "recharge/result?orderId=" + n + "&status=";
                return page(r.p("zfTitle") + " " + r.p("amInCP") + " " + r.p("curInCP"), r.p("productName")
                        + "<a id=\"pay\" href=\"" + result + "1\">付款</a> <a id=\"cancel\" href=\"" + result + "2\">取消</a>");
            }
            if (to.startsWith("/recharge/sdkGift")) {
                return page("禮包", s.state.getOrDefault("gift.area." + r.p("pointArea"), ""));
            }
            return page(to, "");
        });
        s.route("recharge/result", r -> {
            String key = "pay.order." + r.p("orderId") + ".status";
            if (!"0".equals(s.state.get(key)) || !("1".equals(r.p("status")) || "2".equals(r.p("status")))) {
                return page("訂單不存在", "");
            }
            s.state.put(key, r.p("status"));
            return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=acptrback://purinfo.efxyz?status="
                    + r.p("status") + "\"></head><body></body></html>";
        });
        s.route("pay/giftRecommend", r -> {
            StubServer.Account a = signed(s, r.p("userId"), r.p("loginSign"));
            if (a == null || !r.p("loginTimestamp").equals(a.timestamp)) {
                return reply("1001", "sign error", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("satisfied", s.state.containsKey("gift.area." + r.p("pointArea")));
            if ("roleLogin".equals(r.p("pointArea")) && s.state.containsKey("gift.timeList")) {
                JsonArray times = new JsonArray();
                for (String t : s.state.get("gift.timeList").split(",")) {
                    times.add(t);
                }
                data.add("timeList", times);
            }
            return reply("e1000", "success", data);
        });
        s.route("points.html", r -> signed(s, r.p("userId"), r.p("sign")) == null ? page("登入已過期", "")
                : page("積分", r.p("roleName")));
        s.route("notice.html", r -> page("公告", ""));
        s.route("recommend.html", r -> page("推薦", r.p("roleName")));
    }

    private static String channel(String name, String mainTitle, boolean nat, boolean pcd, boolean extBrow, String rebate) {
        JsonObject c = new JsonObject();
        c.addProperty("menuName", name);
        c.addProperty("mainTitle", mainTitle);
        c.addProperty("subTitle", name);
        c.addProperty("channelIcon", "");
        c.addProperty("curLab", "TWD");
        c.addProperty("content", rebate);
        c.addProperty("nat", nat);
        c.addProperty("pcd", pcd);
        c.addProperty("pcdLab", pcd ? "點" : "");
        c.addProperty("jumpExtBrow", extBrow);
        JsonArray coupons = new JsonArray();
        if (!rebate.isEmpty()) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("icon", "");
            coupon.addProperty("title", rebate);
            coupon.addProperty("type", 1);
            coupons.add(coupon);
        }
        c.add("coupList", coupons);
        return c.toString();
    }

    private static StubServer.Account signed(StubServer s, String userId, String sign) {
        StubServer.Account a = s.accounts.get(userId);
        return a == null || a.sign == null || !a.sign.equals(sign) ? null : a;
    }

    private static String base(StubServer.Req r) {
        return "http://" + r.headers.get("host") + "/";
    }

    private static String page(String title, String body) {
        return "<html><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }

    private static String reply(String code, String message, JsonObject data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        if (data != null) {
            json.add("data", data);
        }
        return json.toString();
    }
}
