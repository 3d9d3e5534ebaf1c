/*
 * String helpers. getMD5 returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, or ""
 * if hashing fails. map2String builds a query string with UTF-8 URL-encoded values and unencoded
 * keys.
 */
package com.dalvevo.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class StringUtil {

    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives the unsigned value 0..255, so each byte becomes exactly two hex
                // digits, for example -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 参数转为 "k1=v1&k2=v2" (值做 URL 编码, null 为空), 调用方自行拼接 "?"
     */
    public static String map2String(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        // Order follows the map's iteration order. For example, {a="x y", b=null} gives
        // "a=x+y&b=".
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = entry.getValue();
            sb.append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
