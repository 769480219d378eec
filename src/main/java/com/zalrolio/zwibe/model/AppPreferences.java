/*
 * Wraps the application's default SharedPreferences as typed get and put calls by key. Each write
 * goes through apply(), so it shows in memory at once and reaches disk later. All instances share
 * that one store.
 */
package com.zalrolio.zwibe.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalrolio.zwibe.ZwibeApplication;

import java.util.ArrayList;
import java.util.Arrays;

public class AppPreferences {

    /**
     * Fallback for getStringList when the key is absent.
     */
    private String defaultValue = "";
    private SharedPreferences preferences;

    public AppPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(ZwibeApplication.getInstance());
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return preferences.getString(key, "");
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putStringList(String key, ArrayList<String> list) {
        String[] stringList = list.toArray(new String[list.size()]);
        // Elements must not contain the separator or they come back split into several; an empty
        // list is stored as an empty string.
        preferences.edit().putString(key, TextUtils.join("‚‗‚", stringList)).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public ArrayList<String> getStringList(String key) {
        // TextUtils.split gives an empty array for empty text, so a missing key or an empty stored
        // list yields an empty, modifiable list.
        return new ArrayList<>(
                Arrays.asList(TextUtils.split(preferences.getString(key, defaultValue), "‚‗‚")));
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
