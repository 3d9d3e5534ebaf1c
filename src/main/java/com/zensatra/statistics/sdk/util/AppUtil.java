package com.zensatra.statistics.sdk.util;

import android.content.Context;
import android.util.Base64;

import com.zensatra.statistics.ad.RuleConfBean;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class AppUtil {
    /** The shipped config of the statistics and ad components (assets). */
    private static final String CONFIG_FILE = "jz_config.properties";
    private static Properties config;

    private static synchronized Properties config(Context context) {
        if (config == null) {
            config = new Properties();
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                Utils.logD("no " + CONFIG_FILE);
            }
        }
        return config;
    }

    /**
     * A value of the assets config, "" when absent.
     */
    public static String getAssetsConfig(Context context, String key) {
        return config(context).getProperty(key, "");
    }

    /**
     * Extra parameters of the bilibili channel (assets config bilibili_ext), "" elsewhere.
     */
    public static String getBilibiliAdInfo(Context context) {
        return getAssetsConfig(context, "bilibili_ext");
    }

    /**
     * The ad component config, null when no ad channel is configured.
     */
    public static RuleConfBean getAppConfig(Context context) {
        String adChannel = getAssetsConfig(context, "ad_channel");
        return Utils.isBlank(adChannel) ? null : new RuleConfBean(adChannel);
    }

    /**
     * Decrypts the remote ad config (Base64 of AES with the given key) into its bean; null if it
     * can't be read.
     */
    public static RuleConfBean conversionConfWithStr(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new RuleConfBean(new JSONObject(new String(plain, StandardCharsets.UTF_8)).optString("ad_channel"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * When the status of a channel user was last checked (seconds), 0 if never.
     */
    public static int getChannelUidReportTime(Context context, String channelUid) {
        return context.getSharedPreferences("jz_channel_uid", Context.MODE_PRIVATE).getInt(channelUid, 0);
    }

    public static void saveChannelUidReportTime(Context context, String channelUid, int time) {
        context.getSharedPreferences("jz_channel_uid", Context.MODE_PRIVATE).edit().putInt(channelUid, time).apply();
    }
}
