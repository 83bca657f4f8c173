/*
 * Keeps app settings in one MMKV key-value store named "linkus" and moves old SharedPreferences
 * data into it. initialize must run before any other method: it sets the store's root folder and
 * log level, sends MMKV's logs and callbacks to Logger, and then imports the legacy "linkus"
 * preferences file. Every accessor opens the store again through openStore, so the class holds no
 * state of its own. Most getters catch read exceptions, delete the key and return a fallback
 * value. Most Context parameters go unused.
 */
package com.jaltalin.linkus.libs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import java.util.Map;

import log.Logger;

public class MmkvStore {

    public static void initialize(Context context) {

        // MMKV keeps its files in an "mmkv" folder inside the app's private files directory.
        // MMKV.initialize returns the root folder it used, and the next line logs that value.
        String rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        MMKVLogLevel logLevel = MMKVLogLevel.LevelInfo;
        Logger.info("MMKV mmkv root: " + MMKV.initialize(context, rootDir, logLevel));
        MMKV.setLogLevel(logLevel);
        // wantLogRedirecting returns true, so MMKV's own log lines go to mmkvLog. mmkvLog writes
        // every one of them at warn level, whatever level MMKV gave it.
        MMKV.registerHandler(new MMKVHandler() {

            @Override
            public boolean wantLogRedirecting() {
                return true;
            }

            @Override
            public void mmkvLog(MMKVLogLevel logLevel, String file, int line, String function, String message) {
                Logger.warn("MMKV line:%d, func:%s, message:%s", line, function, message);
            }

            @Override
            public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID) {
                Logger.warn("MMKV onMMKVCRCCheckFail:%s", mmapID);
                return null;
            }

            @Override
            public MMKVRecoverStrategic onMMKVFileLengthError(String mmapID) {
                Logger.warn("MMKV onMMKVFileLengthError:%s", mmapID);
                return null;
            }
        });

        // Each change notification that MMKV reports is only logged here.
        MMKV.registerContentChangeNotify(MmkvStore::onContentChanged);

        // The import runs last because it calls openStore, which needs MMKV to be initialized
        // first.
        importSharedPreferences(context);
    }

    private static void onContentChanged(String changedKey) {
        Logger.warn("MMKV registerContentChangeNotify:%s", changedKey);
    }

    private static MMKV openStore() {
        // Every call looks the store up by the same ID. MULTI_PROCESS_MODE lets more than one app
        // process open the same file.
        return MMKV.mmkvWithID("linkus", MMKV.MULTI_PROCESS_MODE);
    }

    /**
     * The context argument is ignored; the call goes straight to putBoolean2.
     */
    public static void putBooleanWithContext(Context context, String name, Boolean v) {
        putBoolean2(name, v);
    }

    public static boolean getBooleanWithContext(Context context, String name, boolean defaultValue) {
        return getBoolean2(name, defaultValue);
    }

    public static void saveDeviceUuid(Context context, String uuid) {
        putString2("device_uuid", uuid);
    }

    @Nullable
    public static String getDeviceUuid() {
        // If the key is missing, this returns the empty-string default.
        return openStore().getString("device_uuid", "");
    }

    public static void putBoolean2(String key, Boolean v) {
        openStore().putBoolean(key, v);
    }

    /**
     * If the read throws, the key is removed and true is returned, whatever defaultValue was. For
     * example, getBoolean2("k", false) returns true after a failed read. Because the key is now
     * gone, the next call returns false.
     */
    public static boolean getBoolean2(String key, boolean defaultValue) {
        try {
            return openStore().getBoolean(key, defaultValue);
        }catch (Exception e){
            e.printStackTrace();
            Logger.warn("remove key:" + key);
            remove2(key);
            return true;
        }
    }
    public static boolean getBooleanOrTrue(String key) {
        return getBoolean2(key, true);
    }
    /**
     * Same recovery as getBoolean2, but a failed read gives false.
     */
    public static boolean getBooleanOrFalse(Context context, String key) {
        try {
            return openStore().getBoolean(key, false);
        }catch (Exception e){
            e.printStackTrace();
            Logger.warn("remove key:" + key);
            remove2(key);
            return false;
        }
    }
    public static float getFloatOrZero(Context context, String key) {
        return getFloat2(context, key, 0);
    }

    public static void putFloat2(Context context, String key, float v) {
        openStore().putFloat(key, v);
    }

    /**
     * A failed read removes the key and returns 0, not defaultValue.
     */
    public static float getFloat2(Context context, String key, float defaultValue) {
        try {
            return openStore().getFloat(key, defaultValue);
        }catch (Exception e){
            e.printStackTrace();
            Logger.warn("remove key:" + key);
            remove2(key);
            return  0;
        }
    }
    public static void putIntAndCommit(Context context, String key, int v) {
        // The MMKV put call returns the editor, so commit is chained onto it directly.
        openStore().putInt(key, v).commit();

    }

    public static int getIntOrZero(Context mContext, String key) {
        try {
            return openStore().getInt(key, 0);
        }catch (Exception e){
            e.printStackTrace();
            Logger.warn("remove key:" + key);
            remove2(key);
            return 0;
        }
    }

    public static void putLongWithContext(Context context, String key, long v) {
        openStore().putLong(key, v);

    }

    public static long getLongOrZero(Context mContext, String key) {
        try {
            return openStore().getLong(key, 0L);
        }catch (Exception e){
            e.printStackTrace();
            Logger.warn("remove key:" + key);
            remove2(key);
            return 0;
        }
    }

    public static void putInt2(String key, int v) {
        openStore().putInt(key, v);
    }

    /**
     * A failed read returns 0 and ignores defValue. getIntWithContext below behaves the same way.
     */
    public static int getInt2(String key, int defValue) {
        try {
            return openStore().getInt(key, defValue);
        }catch (Exception e){
            e.printStackTrace();
            Logger.warn("remove key:" + key);
            remove2(key);
            return 0;
        }
    }

    public static int getIntWithContext(Context mContext, String key, int defValue) {
        try {
            return openStore().getInt(key, defValue);
        }catch (Exception e){
            e.printStackTrace();
            Logger.warn("remove key:" + key);
            remove2(key);
            return 0;
        }
    }

    public static void putLong2(String key, long v) {
        openStore().putLong(key, v);
    }

    public static long getLong2(String key) {
        // The null context is fine because getLongOrZero never uses its context.
        return getLongOrZero(null, key);
    }

    public static void putString2(String key, String v) {
        openStore().putString(key, v);
    }

    public static void putString2(Context context, String key, String v) {
        openStore().putString(key, v);
    }
    public static String getStringWithContext(Context mContext, String key, String defValue) {
        try {
            return openStore().getString(key, defValue);
        }catch (Exception e){
            e.printStackTrace();
            Logger.warn("remove key:" + key);
            remove2(key);
            return defValue;
        }
    }

    /**
     * Unlike the int and float getters, this one returns the caller's defValue after a failed
     * read.
     */
    public static String getString2(String key, String defValue) {
        try {
            return openStore().getString(key, defValue);
        }catch (Exception e){
            e.printStackTrace();
            Logger.warn("remove key:" + key);
            remove2(key);
            return defValue;
        }
    }

    public static void remove2(String key) {
        openStore().remove(key);
    }

    public static boolean contains2(String key) {
        return openStore().contains(key);
    }


    public static void importSharedPreferences(Context context){
        SharedPreferences preferences =context.getSharedPreferences("linkus", Context.MODE_PRIVATE);
        Map<String, ?> allCacheValue = preferences.getAll();
        // An empty legacy file skips the import entirely, so clearing the file after one import
        // stops later launches from copying it again.
        if (allCacheValue.size() > 0) {
            Log.w("LINKUS_LOGGER", "MMKV importSharedPreferences");
            SharedPreferences.Editor editor = preferences.edit();
            // Move the old SharedPreferences values into MMKV, then clear the old file
            openStore().importFromSharedPreferences(preferences);
            // commit writes synchronously, so the legacy file is empty before initialize returns.
            editor.clear().commit();
        }
    }

}
