// Stand-in for Tray's TrayStorage (the Tray library is served by no registry here). Only the nested
// enum Type exists, since the app uses it only as a constructor parameter type of TrayPreferences.
package net.grandcentrix.tray.core;

public abstract class TrayStorage {

    /** Where a module's data would live; the SharedPreferences-backed stand-in keeps one store. */
    public enum Type {
        USER, DEVICE, UNDEFINED
    }

    private TrayStorage() {
    }
}
