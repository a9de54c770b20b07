// Stand-in for Tray's TrayPreferences (the Tray library is served by no registry here).
// Backed by a private android.content.SharedPreferences file named after the module; no
// ContentProvider, so it is not shared between processes. Like Tray, every value is stored as text:
// put(..) writes String.valueOf(value), and the typed getters parse it. A missing key gives the
// default; text that does not parse as the asked type throws IllegalArgumentException
// (NumberFormatException for numbers). The version and storage type are accepted but not used:
// there are no onCreate/onUpgrade migrations and USER/DEVICE share the one file. Writes are
// committed synchronously.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.core.TrayItem;
import net.grandcentrix.tray.core.TrayStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class TrayPreferences {

    private final SharedPreferences prefs;

    public TrayPreferences(Context context, String module, int version) {
        this(context, module, version, TrayStorage.Type.USER);
    }

    public TrayPreferences(Context context, String module, int version, TrayStorage.Type type) {
        if (module == null || module.isEmpty()) {
            throw new IllegalArgumentException("module name is empty");
        }
        prefs = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(module, Context.MODE_PRIVATE)
                : context.getSharedPreferences(module, Context.MODE_PRIVATE);
    }

    public boolean put(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, float value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public String getString(String key, String defaultValue) {
        String text = stored(key);
        return text == null ? defaultValue : text;
    }

    public int getInt(String key, int defaultValue) {
        String text = stored(key);
        return text == null ? defaultValue : Integer.parseInt(text.trim());
    }

    public long getLong(String key, long defaultValue) {
        String text = stored(key);
        return text == null ? defaultValue : Long.parseLong(text.trim());
    }

    public float getFloat(String key, float defaultValue) {
        String text = stored(key);
        return text == null ? defaultValue : Float.parseFloat(text.trim());
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String text = stored(key);
        if (text == null) {
            return defaultValue;
        }
        String t = text.trim();
        if ("true".equalsIgnoreCase(t)) {
            return true;
        }
        if ("false".equalsIgnoreCase(t)) {
            return false;
        }
        throw new IllegalArgumentException("value of '" + key + "' is not a boolean: " + text);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean remove(String key) {
        return prefs.edit().remove(key).commit();
    }

    public boolean clear() {
        // USER and DEVICE share one file here, so this clears the module's data of both types,
        // where Tray clears only the store of this instance's type.
        return prefs.edit().clear().commit();
    }

    /** Every entry of the module, values as stored text. */
    public Collection<TrayItem> getAll() {
        // Entries of both storage types come back together, since here they share one file.
        Map<String, ?> all = prefs.getAll();
        Collection<TrayItem> items = new ArrayList<>(all.size());
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            items.add(new TrayItem(e.getKey(), v == null ? null : String.valueOf(v)));
        }
        return items;
    }

    /** The stored text of {@code key}, or null when absent. */
    private String stored(String key) {
        if (!prefs.contains(key)) {
            return null;
        }
        Object v = prefs.getAll().get(key);
        return v == null ? null : String.valueOf(v);
    }
}
