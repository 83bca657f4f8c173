/*
 * Reads push settings from the push.properties asset. getPushProperty returns the value for a key,
 * or "" when the key is missing or the file cannot be loaded. loadProperties checks a map keyed by
 * file name before opening the asset.
 */
package com.jaltalin.linkus.libs.utils;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PushConfigUtils {

    private static Map<String, Properties> propertiesCache = new HashMap<>();

    private static Properties loadProperties(Context context, String fileName) {
        if (propertiesCache.containsKey(fileName)){
            return propertiesCache.get(fileName);
        }
        try {
            Properties properties = new Properties();
            properties.load(context.getAssets().open(fileName));
            return properties;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing or unreadable asset ends up here and returns null, which getPushProperty turns
        // into "".
        return null;
    }

    public static String getPushProperty(Context context, String key) {
        Properties properties = loadProperties(context, "push.properties");
        if (properties != null) {
            return properties.getProperty(key, "");
        }
        return "";
    }
}
