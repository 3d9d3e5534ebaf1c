/*
 * Loads jz_config.properties from the app assets into one shared Properties when initCfg runs, and
 * each getter reads a key from it. Before initCfg, or when the file can't be opened or read, every
 * getter returns "".
 */
package com.zensatra.acmeis;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The policy page's values (app_name, protocol_url, privacy_url) from the assets config.
 */
public class ConfigUtil {
    private static final Properties cfg = new Properties();

    public static void initCfg(AssetManager assets) {
        try (InputStream in = assets.open("jz_config.properties")) {
            // Reading through a UTF-8 reader keeps non-ASCII values such as the app name intact;
            // Properties.load on a bare stream would decode ISO-8859-1.
            cfg.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppName() {
        return cfg.getProperty("app_name", "");
    }

    public static String getProtocolUrl() {
        return cfg.getProperty("protocol_url", "");
    }

    public static String getPrivacyUrl() {
        return cfg.getProperty("privacy_url", "");
    }
}
