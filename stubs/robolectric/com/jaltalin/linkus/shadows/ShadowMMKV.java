package com.jaltalin.linkus.shadows;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for MMKV's native store (libmmkv can't load on a JVM): each MMKV id is kept in a
 * SharedPreferences file of the same name, so values really persist for the run.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static final List<String> IDS = new ArrayList<>();

    @RealObject
    private MMKV realMmkv;

    private static SharedPreferences prefs(long handle) {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("mmkv." + IDS.get((int) handle - 1), Context.MODE_PRIVATE);
    }

    private static synchronized long handleOf(String id) {
        if (!IDS.contains(id)) IDS.add(id);
        // Handles are list positions plus one, not native pointers as in MMKV; prefs maps them
        // back to the id.
        return IDS.indexOf(id) + 1;
    }

    private long handle() {
        return ReflectionHelpers.getField(realMmkv, "nativeHandle");
    }

    @Implementation
    protected static long getMMKVWithID(String id, int mode, String cryptKey, String rootPath) {
        // mode, cryptKey and rootPath are ignored here: every id lands unencrypted in one
        // SharedPreferences file, while MMKV encrypts with a crypt key and keeps files under
        // rootPath.
        return handleOf(id);
    }

    @Implementation
    protected static long getMMKVWithIDAndSize(String id, int size, int mode, String cryptKey) {
        // size and cryptKey are ignored, as above.
        return handleOf(id);
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        return handleOf("mmkv.default");
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        // Always true, whatever the handle; MMKV compares the instance's process mode.
        return true;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return prefs(handle).edit().putBoolean(key, value).commit();
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        return prefs(handle).getBoolean(key, defaultValue);
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return prefs(handle).edit().putInt(key, value).commit();
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        return prefs(handle).getInt(key, defaultValue);
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return prefs(handle).edit().putLong(key, value).commit();
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        return prefs(handle).getLong(key, defaultValue);
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return prefs(handle).edit().putFloat(key, value).commit();
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float defaultValue) {
        return prefs(handle).getFloat(key, defaultValue);
    }

    @Implementation
    protected boolean encodeDouble(long handle, String key, double value) {
        // Stored as raw long bits because SharedPreferences has no double type, so the key reads
        // back as a long.
        return prefs(handle).edit().putLong(key, Double.doubleToLongBits(value)).commit();
    }

    @Implementation
    protected double decodeDouble(long handle, String key, double defaultValue) {
        SharedPreferences p = prefs(handle);
        return p.contains(key) ? Double.longBitsToDouble(p.getLong(key, 0)) : defaultValue;
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        return prefs(handle).edit().putString(key, value).commit();
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        return prefs(handle).getString(key, defaultValue);
    }

    @Implementation
    protected boolean encodeSet(long handle, String key, String[] value) {
        return prefs(handle).edit().putStringSet(key, value == null ? null : new HashSet<>(Arrays.asList(value))).commit();
    }

    @Implementation
    protected String[] decodeStringSet(long handle, String key) {
        Set<String> set = prefs(handle).getStringSet(key, null);
        return set == null ? null : set.toArray(new String[0]);
    }

    @Implementation
    protected boolean encodeBytes(long handle, String key, byte[] value) {
        return prefs(handle).edit().putString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }

    @Implementation
    protected byte[] decodeBytes(long handle, String key) {
        String s = prefs(handle).getString(key, null);
        return s == null ? null : Base64.decode(s, Base64.NO_WRAP);
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        return prefs(handle).contains(key);
    }

    @Implementation
    protected long count(long handle) {
        return prefs(handle).getAll().size();
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        prefs(handle).edit().remove(key).commit();
    }

    @Implementation
    protected String[] allKeys() {
        return prefs(handle()).getAll().keySet().toArray(new String[0]);
    }

    @Implementation
    protected void removeValuesForKeys(String[] keys) {
        SharedPreferences.Editor editor = prefs(handle()).edit();
        for (String key : keys) editor.remove(key);
        editor.commit();
    }

    @Implementation
    protected void clearAll() {
        prefs(handle()).edit().clear().commit();
    }

    @Implementation
    protected String mmapID() {
        return IDS.get((int) handle() - 1);
    }
}
