/*
 * Subclasses TrayPreferences so the app can open a named module with a fixed default version or
 * with a chosen version and storage type. All storage behaviour comes from the base class.
 */
package com.solsano.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import net.grandcentrix.tray.TrayPreferences;
import net.grandcentrix.tray.core.TrayStorage;

/**
 * desc   : tray 工具封装
 */
public class ZTrayPreferences extends TrayPreferences
{
    /**
     * Version passed by the two-argument constructor, which is the one ZSharedPreferences uses.
     */
    private static final int VERSION = 1;

    public ZTrayPreferences(@NonNull Context context, @NonNull String module)
    {
        super(context, module, VERSION);
    }

    public ZTrayPreferences(@NonNull Context context, @NonNull String module, int version)
    {
        super(context, module, version);
    }

    public ZTrayPreferences(@NonNull Context context, @NonNull String module, int version, TrayStorage.Type type)
    {
        super(context, module, version, type);
    }
}
