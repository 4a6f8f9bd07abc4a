/*
 * Wraps the preference store in typed getValue/putValue overloads for String, string Set, boolean,
 * int and long. Readers return the stored value, or the caller's default when the key is absent.
 * The scalar writers first read the current value and skip the write when it already matches,
 * while the Set writer always writes. Config reads its whole JSON from the "config" key here.
 */
package com.zalverel.application;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Static accessors for the single private "ZalverelPreferences" store. Every call resolves the
 * store through BaseApplication's context, so that context must be set before any call.
 */
public class AppPreferences {

    public static String getValue(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    /**
     * Writes only when the key is missing or holds a different string. The "" default never
     * decides the outcome, because contains() already covers the absent case. Example: with "a"
     * stored, putValue(key, "a") writes nothing.
     */
    public static void putValue(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (!getSharedPreferences().contains(key) || !value.equals(getValue(key, ""))) {
            editor.putString(key, value).apply();
            editor.commit();
        }
    }

    public static Set<String> getValue(String key, Set<String> defValue) {
        return getSharedPreferences().getStringSet(key, defValue);
    }

    /**
     * Unlike the other writers, this one does not compare against the stored set and writes on
     * every call.
     */
    public static void putValue(String key, Set<String> value) {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putStringSet(key, value).apply();
            editor.commit();
    }

    public static boolean getValue(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public static void putValue(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (!getSharedPreferences().contains(key) || value != getValue(key, false)) {
            editor.putBoolean(key, value).apply();
            editor.commit();
        }
    }

    public static int getValue(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public static void putValue(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (!getSharedPreferences().contains(key) || value != getValue(key, 0)) {
            editor.putInt(key, value).apply();
            editor.commit();
        }
    }

    public static long getValue(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    public static void putValue(String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (!getSharedPreferences().contains(key) || value != getValue(key, 0L)) {
            editor.putLong(key, value).apply();
            editor.commit();
        }
    }

    private static SharedPreferences getSharedPreferences() {
        return BaseApplication.getContext().getSharedPreferences("ZalverelPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Removes every key, including the "config" JSON. Objects already cached in the config
     * classes' static instance fields are not reset by this.
     */
    public static void clearSharedPreferences() {
        getSharedPreferences().edit().clear().apply();
    }

}
