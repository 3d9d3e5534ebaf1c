package com.dalvevo.stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the game shell's statistics and ad report servers: checks each event's signature,
 * counts the events of each type ("stats.<event_type>") and remembers which channel users it
 * has seen (their first status query answers "0": new user).
 */
class StatsRoutes {
    /** Signing key of the statistics client (JZStatisticsHelper). */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";

    static void register(StubServer s) {
        StubServer.Route report = req -> {
            if (!sign(req.params).equals(req.p("sign"))) {
                throw new IllegalArgumentException("bad sign");
            }
            s.state.merge("stats." + req.p("event_type"), "1",
                    (a, b) -> String.valueOf(Integer.parseInt(a) + 1));
            return "{\"code\":0,\"msg\":\"ok\"}";
        };
        for (String type : new String[]{"active", "login", "pay", "register"}) {
            s.route("/conversion/" + type, report);
        }
        s.route("/log/common", report);
        s.route("/channel/user/status", req ->
                s.state.put("stats.user." + req.p("channel_uid_only"), "1") == null ? "0" : "1");
    }

    /** md5 of the sorted non-blank pairs without sign, then key=SIGN_KEY, as the client signs. */
    static String sign(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getValue().trim().isEmpty()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(SIGN_KEY);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5));
    }
}
