// Stand-in for Tray's TrayItem (the Tray library is served by no registry here): one stored entry,
// a key and its value as text (TrayPreferences keeps every value as a String).
package net.grandcentrix.tray.core;

public class TrayItem {

    private final String key;
    private final String value;

    public TrayItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
