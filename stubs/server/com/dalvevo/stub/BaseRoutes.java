package com.dalvevo.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the SDK backend's config, domain and activity (red dot, points) services. The config
 * sections live in {@code state} under "config.<section>" as JSON ("{base}" stands for this server's
 * base URL); a red dot (one per type in "pos") shows until read ("reddot.<activityCode>.<userId>.<roleId>.<type>" = "0");
 * points live under "points.<userId>.<roleId>", "points.switch" ("0" = closed) and "points.config".
 */
final class BaseRoutes {

    private BaseRoutes() {
    }

    static void register(StubServer s) {
        s.state.put("config.notice", "{\"gameUrl\":\"\",\"width\":0.8,\"height\":0.8}");
        s.state.put("config.login", "{\"logintype\":[{\"logintype\":\"mac\",\"order\":1},{\"logintype\":\"efun\",\"order\":2},"
                + "{\"logintype\":\"google\",\"order\":3},{\"logintype\":\"fb\",\"order\":4}],"
                + "\"newDeviceCheckConfig\":{\"newDeviceCheck\":false,\"newDeviceCheckVersion\":\"\"}}");
        s.state.put("config.advertisingAudit", "{\"termsLink\":\"\",\"messageTerms\":\"\"}");
        s.state.put("config.service", "{\"email\":\"cs@games.example\",\"emailSubject\":\"Customer service\"}");
        s.state.put("config.accountManagement", "{\"deleteAccountUrl\":\"\",\"deleteAccountReviewVersion\":\"299405\","
                + "\"deleteAccountType\":[{\"deleteAccountType\":\"efun\",\"order\":1},{\"deleteAccountType\":\"mac\",\"order\":2}]}");

        s.route("config/appInfo", req -> {
            JsonObject data = new JsonObject();
            for (String section : req.p("sections").split(",")) {
                String json = s.state.get("config." + section);
                if (json != null) {
                    data.add(section, JsonParser.parseString(json.replace("{base}", base(req))));
                }
            }
            return reply("e1000", data);
        });
        s.route("config/domain", req -> {
            JsonObject data = new JsonObject();
            for (String key : new String[]{"efunPlatformPreferredUrl", "efunPlatformWebPreferredUrl",
                    "efunActivityPreferredUrl", "efunActivitySpareUrl"}) {
                data.addProperty(key, base(req));
            }
            data.addProperty("useterms", base(req) + "policy/service.html");
            data.addProperty("privacypolicy", base(req) + "policy/privacy.html");
            return reply("e1000", data);
        });
        s.route("policy/service.html", req -> "<html><body><h3>Terms of service</h3></body></html>");
        s.route("policy/privacy.html", req -> "<html><body><h3>Privacy policy</h3></body></html>");
        s.state.put("points.config", "{\"normalImg\":\"\",\"redDotImg\":\"\",\"entryLink\":\"{base}points.html?from=sdk\"}");
        s.route("platform/store-activity/getRedDotStatus", req -> {
            JsonObject data = new JsonObject();
            for (String type : req.p("pos").split(",")) {
                data.addProperty(type, !"0".equals(s.state.get(redDot(req, type))));
            }
            return reply("1000", data);
        });
        s.route("platform/store-activity/readRedDot", req -> {
            for (String type : req.p("pos").split(",")) {
                s.state.put(redDot(req, type), "0");
            }
            return reply("1000", new JsonObject());
        });
        s.route("platform/game-integral/getSwitchInfoAndIntegral", req -> {
            String role = req.p("userId") + "." + req.p("roleId");
            JsonObject data = new JsonObject();
            data.addProperty("open", !"0".equals(s.state.get("points.switch")));
            data.addProperty("integral", Long.parseLong(s.state.getOrDefault("points." + role, "0")));
            data.addProperty("hadRedPointRewardCanGet", "1".equals(s.state.get("points.reward." + role)));
            data.add("config", JsonParser.parseString(s.state.get("points.config").replace("{base}", base(req))));
            return reply("1000", data);
        });
    }

    private static String redDot(StubServer.Req req, String type) {
        return "reddot." + req.p("activityCode") + "." + req.p("userId") + "." + req.p("roleId") + "." + type;
    }

    private static String base(StubServer.Req req) {
        return "http://" + req.headers.get("host") + "/";
    }

    private static String reply(String code, JsonObject data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", "1000".equals(code) || "e1000".equals(code) ? "success" : "fail");
        json.add("data", data);
        return json.toString();
    }
}
