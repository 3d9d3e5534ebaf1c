package com.dalvevo.stub;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the SDK backend's account endpoints: verification codes sent to a
 * phone or email (kept in {@code state} as "code:&lt;target&gt;" instead of being delivered), binding a
 * phone or email to an efun account, turning a guest/third-party account into an efun account,
 * password retrieval and change, the delete-account page and activation codes. Activation codes are
 * only those put in {@code state} as "activation:&lt;code&gt;"; any other code is refused.
 */
final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.route("login/authPhone", r -> CustomRoutes.captchaFirst(s, r) ? CustomRoutes.askCaptcha(r) : sendCode(s, r.p("sendNum")));
        s.route("login/authEmail", r -> CustomRoutes.captchaFirst(s, r) ? CustomRoutes.askCaptcha(r) : sendCode(s, r.p("sendNum")));
        s.route("login/updatePassword", r -> {
            StubServer.Account a = byName(s, r.p("loginName"));
            String contact = a == null ? null : "email".equals(r.p("type")) ? a.email : a.phone;
            return isEmpty(contact) ? fail("帳號未綁定此聯絡方式") : sendCode(s, contact);
        });
        s.route("login/getBindInfo", r -> {
            StubServer.Account a = byName(s, r.p("loginName"));
            if (a == null) {
                return fail("帳號不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("telephone", a.phone == null ? "" : a.phone);
            data.put("email", a.email == null ? "" : a.email);
            return reply("e1000", "", data);
        });
        s.route("login/verifyBind", r -> {
            String type = r.p("type");
            StubServer.Account a = byName(s, r.p("loginName"));
            if (a == null || !r.p("password").equals(a.password)) {
                return fail("帳號或密碼錯誤");
            }
            String bound = "email".equals(type) ? a.email : a.phone;
            if (!isEmpty(bound)) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put(type, "email".equals(type) ? bound : mask(bound));
                return reply("e1101", "帳號已綁定", data);
            }
            StubServer.Account owner = byContact(s, type, r.p("sendNum"));
            return owner != null ? reply("e1102", "已被其他帳號綁定", null) : reply("e1000", "", null);
        });
        s.route("login/bind", r -> {
            String type = r.p("type");
            String target = r.p("sendNum");
            StubServer.Account a = byName(s, r.p("loginName"));
            if (a == null || !r.p("password").equals(a.password)) {
                return fail("帳號或密碼錯誤");
            }
            if (byContact(s, type, target) != null) {
                return reply("e1102", "已被其他帳號綁定", null);
            }
            if (!useCode(s, target, r.p("code"))) {
                return fail("驗證碼錯誤");
            }
            if ("email".equals(type)) {
                a.email = target;
            } else {
                a.phone = target;
            }
            return reply("e1000", "綁定成功", null);
        });
        s.route("login/thirdBind", r -> {
            String name = r.p("loginName");
            if (byName(s, name) != null) {
                return fail("帳號已存在");
            }
            boolean email = !isEmpty(r.p("email"));
            String contact = email ? r.p("email") : r.p("phone");
            if (!isEmpty(contact) && !useCode(s, contact, r.p("code"))) {
                return fail("驗證碼錯誤");
            }
            StubServer.Account a = null;
            for (StubServer.Account x : s.accounts.values()) {
                if (r.p("thirdPlatform").equals(x.loginType) && r.p("thirdId").equals(x.thirdId)) {
                    a = x;
                }
            }
            if (a == null) {
                a = new StubServer.Account();
                a.userId = String.valueOf(100000 + RANDOM.nextInt(900000));
                a.loginType = r.p("thirdPlatform");
                a.thirdId = r.p("thirdId");
                s.accounts.put(a.userId, a);
            } else if (!isEmpty(a.loginName)) {
                return fail("此帳號已綁定 " + a.loginName);
            }
            a.loginName = name;
            a.password = r.p("password");
            if (email) {
                a.email = contact;
            } else if (!isEmpty(contact)) {
                a.phone = contact;
            }
            return reply("e1000", "綁定成功", null);
        });
        s.route("login/changePassword", r -> {
            StubServer.Account a = byName(s, r.p("loginName"));
            if (a == null || !(useCode(s, a.phone, r.p("code")) || useCode(s, a.email, r.p("code")))) {
                return fail("驗證碼錯誤");
            }
            a.password = r.p("password");
            return reply("e1000", "密碼已重設", null);
        });
        s.route("login/modifyPassword", r -> {
            StubServer.Account a = byName(s, r.p("loginName"));
            if (a == null || !r.p("oldPassword").equals(a.password)) {
                return fail("帳號或密碼錯誤");
            }
            a.password = r.p("newPassword");
            return reply("e1000", "密碼已修改", null);
        });
        s.route("login/activation", r -> {
            if (isEmpty(r.p("activationCode")) || !s.state.containsKey("activation:" + r.p("activationCode"))) {
                return fail("啟動碼無效");
            }
            s.state.put("activated:" + r.p("uuid"), r.p("activationCode"));
            return reply("e1000", "啟動成功", null);
        });
        s.route("enter/delAccount", r -> "<html><body><h3>刪除帳號</h3><p>" + r.p("thirdPlate")
                + " " + (isEmpty(r.p("sessionToken")) ? "" : "已登入") + "</p></body></html>");
    }

    private static String sendCode(StubServer s, String target) {
        if (isEmpty(target)) {
            return fail("請輸入手機或信箱");
        }
        s.state.put("code:" + target, String.format("%06d", RANDOM.nextInt(1000000)));
        return reply("e1000", "驗證碼已發送", null);
    }

    private static boolean useCode(StubServer s, String target, String code) {
        return !isEmpty(target) && !isEmpty(code) && s.state.remove("code:" + target, code);
    }

    private static StubServer.Account byName(StubServer s, String name) {
        for (StubServer.Account a : s.accounts.values()) {
            if (!isEmpty(name) && name.equalsIgnoreCase(a.loginName)) {
                return a;
            }
        }
        return null;
    }

    private static StubServer.Account byContact(StubServer s, String type, String target) {
        for (StubServer.Account a : s.accounts.values()) {
            if (target.equals("email".equals(type) ? a.email : a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** All but the last four characters hidden: "886-912345678" becomes "*********5678". */
    private static String mask(String s) {
        return s.length() <= 4 ? s : "*".repeat(s.length() - 4) + s.substring(s.length() - 4);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String fail(String message) {
        return reply("e1001", message, null);
    }

    private static String reply(String code, String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        if (data != null) {
            body.put("data", data);
        }
        return GSON.toJson(body);
    }
}
