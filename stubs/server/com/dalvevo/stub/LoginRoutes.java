package com.dalvevo.stub;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the SDK backend's login endpoints. Accounts live in
 * {@code accounts} (by userId): efun accounts have loginName/password, third-party and guest ("mac")
 * accounts loginType/thirdId. Per-account flags in {@code extra}: "accessToken" (issued at login),
 * "vip", "cancelled", "blocked", "newDeviceCheck", "icon". Shared {@code state}: "session:&lt;token&gt;"
 * = userId, "captcha:&lt;purpose&gt;", "fails:&lt;name&gt;", "undo:&lt;token&gt;", "code:&lt;contact&gt;",
 * "trusted:&lt;userId&gt;", "announcement.allowLogin"/"announcement.content", "scan:&lt;code&gt;"
 * ("pending" until a logged-in user confirms it).
 */
final class LoginRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();
    private static final int FAILS_BEFORE_CAPTCHA = 3;

    private LoginRoutes() {
    }

    static void register(StubServer s) {
        s.route("login/login", r -> {
            if (blockedByAnnouncement(s)) {
                return reply("eaa007", "系統公告", null);
            }
            String name = r.p("loginName");
            StubServer.Account a = byName(s, name);
            if (a == null) {
                return reply("eaa003", "帳號不存在", null);
            }
            if (needsCaptcha(s, name) && !r.p("captcha").equalsIgnoreCase(s.state.getOrDefault("captcha:LOGIN", "-"))) {
                return reply("eaa010", "請輸入驗證碼", null);
            }
            boolean tokenOk = !r.p("token").isEmpty() && r.p("token").equals(a.extra.get("accessToken"));
            if (!tokenOk && !r.p("password").equals(a.password)) {
                s.state.merge("fails:" + name, "1", (x, y) -> String.valueOf(Integer.parseInt(x) + 1));
                return reply("eaa002", "密碼錯誤", null);
            }
            s.state.remove("fails:" + name);
            return loggedIn(s, a, "login", null);
        });
        s.route("login/register", r -> {
            String name = r.p("loginName");
            if (!name.matches("^[a-zA-Z]\\w{5,17}$") || r.p("password").length() < 6) {
                return reply("eaa004", "帳號或密碼格式錯誤", null);
            }
            if (byName(s, name) != null) {
                return reply("eaa001", "帳號已存在", null);
            }
            StubServer.Account a = newAccount(s, "efun");
            a.loginName = name;
            a.password = r.p("password");
            return loggedIn(s, a, "register", null);
        });
        s.route("login/thirdLogin", r -> {
            if (blockedByAnnouncement(s)) {
                return reply("eaa007", "系統公告", null);
            }
            String platform = r.p("thirdPlate");
            if (platform.isEmpty() || r.p("thirdId").isEmpty()) {
                return reply("eaa003", "缺少第三方帳號", null);
            }
            StubServer.Account a = byThird(s, platform, r.p("thirdId"));
            String status = null;
            if (a == null) {
                a = newAccount(s, platform);
                a.thirdId = r.p("thirdId");
                status = "mac".equals(platform) ? "eaa035" : null;
            }
            return loggedIn(s, a, "login", status);
        });
        s.route("login/checkBind", r -> {
            StubServer.Account a = byThird(s, r.p("thirdPlate"), r.p("thirdId"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bind", a != null && a.loginName != null && !a.loginName.isEmpty());
            data.put("userName", a == null || a.loginName == null ? "" : a.loginName);
            return reply("e1000", "", data);
        });
        s.route("login/captcha", r -> {
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            s.state.put("captcha:" + r.p("purpose"), code);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("image", png(code));
            return reply("e1000", "", data);
        });
        s.route("login/undoCancel", r -> {
            String userId = s.state.remove("undo:" + r.p("undoToken"));
            StubServer.Account a = userId == null ? null : s.accounts.get(userId);
            if (a == null) {
                return reply("eaa008", "恢復失敗", null);
            }
            a.extra.remove("cancelled");
            return reply("e1000", "帳號已恢復", null);
        });
        s.route("login/announcement", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("allowLogin", blockedByAnnouncement(s) ? 0 : 1);
            data.put("content", s.state.getOrDefault("announcement.content", ""));
            return reply("e1000", "", data);
        });
        s.route("login/vipAlert", r -> {
            StubServer.Account a = bySession(s, r.p("sessionToken"));
            if (a == null) {
                return reply("eaa011", "登入已失效", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("needAlert", "1".equals(a.extra.get("vip")));
            return reply("e1000", "", data);
        });
        s.route("login/newDevice", r -> {
            StubServer.Account a = bySession(s, r.p("sessionToken"));
            if (a == null) {
                return reply("eaa011", "登入已失效", null);
            }
            if (!"1".equals(a.extra.get("newDeviceCheck")) || s.state.containsKey("trusted:" + a.userId)) {
                return reply("e1000", "", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("phone", a.phone == null ? "" : a.phone);
            data.put("email", a.email == null ? "" : a.email);
            data.put("transferURL", s.baseUrl() + "login/behavior.html");
            return reply("eaa109", "新裝置登入", data);
        });
        s.route("login/newDeviceCode", r -> {
            StubServer.Account a = bySession(s, r.p("sessionToken"));
            String contact = r.p("contact");
            String own = a == null ? null : "email".equals(r.p("type")) ? a.email : a.phone;
            if (own == null || !own.equals(contact)) {
                return reply("eaa012", "聯絡方式不符", null);
            }
            s.state.put("code:" + contact, String.format("%06d", RANDOM.nextInt(1000000)));
            return reply("e1000", "驗證碼已發送", null);
        });
        s.route("login/bindNewDevice", r -> {
            StubServer.Account a = bySession(s, r.p("sessionToken"));
            String key = "verifyCode".equals(r.p("mode")) ? "code:" + r.p("contact") : "behavior:" + r.p("code");
            String expected = s.state.get(key);
            if (a == null || expected == null || ("verifyCode".equals(r.p("mode")) && !expected.equals(r.p("code")))) {
                return reply("eaa013", "驗證碼錯誤", null);
            }
            s.state.remove(key);
            s.state.put("trusted:" + a.userId, "1");
            return reply("e1000", "驗證成功", null);
        });
        s.route("login/userIcon", r -> {
            StubServer.Account a = s.accounts.get(r.p("userId"));
            if (a == null || !r.p("accessToken").equals(a.extra.get("accessToken"))) {
                return reply("eaa011", "登入已失效", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("icon", a.extra.getOrDefault("icon", ""));
            return reply("e1000", "", data);
        });
        s.route("login/scan", r -> {
            StubServer.Account a = s.accounts.get(r.p("userId"));
            String key = "scan:" + r.p("code");
            if (a == null || !r.p("accessToken").equals(a.extra.get("accessToken"))) {
                return reply("eaa011", "請先登入", null);
            }
            if (!"pending".equals(s.state.get(key))) {
                return reply("eaa014", "二維碼已失效", null);
            }
            s.state.put(key, a.userId);
            return reply("e1000", "已確認登入", null);
        });
    }

    private static boolean blockedByAnnouncement(StubServer s) {
        return "0".equals(s.state.get("announcement.allowLogin"));
    }

    private static boolean needsCaptcha(StubServer s, String name) {
        return Integer.parseInt(s.state.getOrDefault("fails:" + name, "0")) >= FAILS_BEFORE_CAPTCHA;
    }

    private static String loggedIn(StubServer s, StubServer.Account a, String event, String status) {
        if ("1".equals(a.extra.get("blocked"))) {
            return reply("eaa006", "帳號已被停權", null);
        }
        if ("1".equals(a.extra.get("cancelled"))) {
            String undoToken = UUID.randomUUID().toString();
            s.state.put("undo:" + undoToken, a.userId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("undoToken", undoToken);
            return reply("eaa005", "帳號已申請刪除，是否恢復？", data);
        }
        String session = UUID.randomUUID().toString();
        s.state.put("session:" + session, a.userId);
        a.extra.put("accessToken", UUID.randomUUID().toString());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", "e1000");
        out.put("message", "eaa035".equals(status) ? "已建立訪客帳號，建議綁定帳號以免遺失" : "登入成功");
        out.put("sessionToken", session);
        out.put("userId", a.userId);
        out.put("loginType", a.loginType);
        out.put("thirdPlateId", a.thirdId == null ? "" : a.thirdId);
        out.put("status", status == null ? "" : status);
        out.put("event", event);
        out.put("refundTip", a.extra.getOrDefault("refundTip", ""));
        return GSON.toJson(out);
    }

    private static StubServer.Account newAccount(StubServer s, String loginType) {
        StubServer.Account a = new StubServer.Account();
        do {
            a.userId = String.valueOf(100000 + RANDOM.nextInt(900000));
        } while (s.accounts.containsKey(a.userId));
        a.loginType = loginType;
        s.accounts.put(a.userId, a);
        return a;
    }

    private static StubServer.Account byName(StubServer s, String name) {
        for (StubServer.Account a : s.accounts.values()) {
            if (name != null && !name.isEmpty() && name.equalsIgnoreCase(a.loginName)) {
                return a;
            }
        }
        return null;
    }

    private static StubServer.Account byThird(StubServer s, String platform, String thirdId) {
        for (StubServer.Account a : s.accounts.values()) {
            if (platform.equals(a.loginType) && thirdId.equals(a.thirdId)) {
                return a;
            }
        }
        return null;
    }

    private static StubServer.Account bySession(StubServer s, String session) {
        String userId = s.state.get("session:" + session);
        return userId == null ? null : s.accounts.get(userId);
    }

    /** Seven-segment digits (a b c d e f g as bits 0..6), drawn without fonts. */
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
    private static final int[][] RECTS = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8}, {2, 10, 8, 2}};

    private static String png(String digits) throws Exception {
        BufferedImage image = new BufferedImage(16 * digits.length() + 8, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        for (int i = 0; i < digits.length(); i++) {
            int bits = SEGMENTS[digits.charAt(i) - '0'];
            for (int seg = 0; seg < 7; seg++) {
                if ((bits & (1 << seg)) != 0) {
                    int[] r = RECTS[seg];
                    g.fillRect(4 + 16 * i + r[0], 4 + r[1], r[2], r[3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static String reply(String code, String message, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("message", message);
        if (data != null) {
            out.put("data", data);
        }
        return GSON.toJson(out);
    }
}
