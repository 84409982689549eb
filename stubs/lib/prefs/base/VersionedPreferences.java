// Stand-in for the Tray library's versioned preference store: a named store kept in Android's
// SharedPreferences of that name; onCreate runs once, when the store is first made.
package lib.prefs.base;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.core.OnTrayPreferenceChangeListener;
import net.grandcentrix.tray.core.TrayItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class VersionedPreferences {
    private static final String VERSION_KEY = "__version";
    private final SharedPreferences preferences;
    private SharedPreferences.OnSharedPreferenceChangeListener changeListener;

    public VersionedPreferences(Context context, String name, int version) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (!preferences.contains(VERSION_KEY)) {
            preferences.edit().putInt(VERSION_KEY, version).commit();
            onCreate(version);
        }
    }

    public void onCreate(int newVersion) {
    }

    public void registerChangeListener(final OnTrayPreferenceChangeListener listener) {
        changeListener = (prefs, key) -> {
            Object value = prefs.getAll().get(key);
            listener.onTrayPreferenceChanged(Collections.singletonList(
                    new TrayItem(key, value == null ? null : value.toString())));
        };
        preferences.registerOnSharedPreferenceChangeListener(changeListener);
    }

    public Collection<TrayItem> getAll() {
        ArrayList<TrayItem> items = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (!VERSION_KEY.equals(entry.getKey()))
                items.add(new TrayItem(entry.getKey(), String.valueOf(entry.getValue())));
        }
        return items;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
