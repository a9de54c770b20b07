/*
 * Process-wide key-value store that forwards to a ZTrayPreferences built by init, so init must run
 * before anything is saved or read. put picks the typed overload from the value's runtime type and
 * stores any other value as its String.valueOf text. The getters return the caller's default when
 * the backing call throws, including when init was never called. Every instance method except init
 * is synchronized on the singleton.
 */
package com.solsano.utils;

import android.content.Context;

import java.util.Collection;

import net.grandcentrix.tray.core.TrayItem;

/**
 * desc   : SharedPreferences的封装，使用 tray 工具
 */
public class ZSharedPreferences
{
    /**
     * Created lazily by getInstance; the null check is repeated inside the class lock, so two
     * racing first calls still create only one instance.
     */
    private static ZSharedPreferences instance;
    /**
     * Null until init runs. Each init call replaces it, so later reads and writes go to the module
     * named last.
     */
    private ZTrayPreferences sharedPreferences;

    public static ZSharedPreferences getInstance()
    {
        if (instance == null)
        {
            synchronized (ZSharedPreferences.class)
            {
                if (instance == null)
                {
                    instance = new ZSharedPreferences();
                }
            }
        }

        return instance;
    }

    public void init(Context context)
    {
        // Uses a fixed default module name, so every caller of the one-argument init shares the
        // same store.
        init(context, "etrue");
    }

    public void init(Context context, String module)
    {
        sharedPreferences = new ZTrayPreferences(context, module);
    }

    /**
     * 保存数据到 SP 中
     */
    public synchronized void put(String key, Object object)
    {
        if (sharedPreferences == null)
        {
            return;
        }

        // Only these five boxed types keep their type. For example, put("n", 5) stores an int,
        // while put("d", 2.5) falls through to the else and stores the text "2.5", which must then
        // be read with getString; a null object is stored as the text "null".
        if (object instanceof Boolean)
        {
            sharedPreferences.put(key, (Boolean) object);
        }
        else if (object instanceof Integer)
        {
            sharedPreferences.put(key, (Integer) object);
        }
        else if (object instanceof Long)
        {
            sharedPreferences.put(key, (Long) object);
        }
        else if (object instanceof Float)
        {
            sharedPreferences.put(key, (Float) object);
        }
        else if (object instanceof String)
        {
            sharedPreferences.put(key, (String) object);
        }
        else
        {
            sharedPreferences.put(key, String.valueOf(object));
        }
    }

    public synchronized boolean getBoolean(String key, boolean defValue)
    {
        try
        {
            // Before init, this line throws NullPointerException inside the try, so the catch
            // returns the caller's default; the same happens whenever the backing call throws for
            // any other reason.
            defValue = sharedPreferences.getBoolean(key, defValue);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return defValue;
    }

    public synchronized int getInt(String key, int defValue)
    {
        try
        {
            defValue = sharedPreferences.getInt(key, defValue);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return defValue;
    }

    public synchronized long getLong(String key, long defValue)
    {
        try
        {
            defValue = sharedPreferences.getLong(key, defValue);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return defValue;
    }

    public synchronized float getFloat(String key, float defValue)
    {
        try
        {
            defValue = sharedPreferences.getFloat(key, defValue);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return defValue;
    }

    public synchronized String getString(String key, String defValue)
    {
        try
        {
            defValue = sharedPreferences.getString(key, defValue);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return defValue;
    }

    public synchronized void remove(String key)
    {
        if (sharedPreferences == null)
        {
            return;
        }

        // Checks first, so removing an absent key does nothing.
        if (sharedPreferences.contains(key))
        {
            sharedPreferences.remove(key);
        }
    }

    public synchronized void clear()
    {
        if (sharedPreferences == null)
        {
            return;
        }

        sharedPreferences.clear();
    }

    public synchronized boolean contains(String key)
    {
        if (sharedPreferences == null)
        {
            return false;
        }

        return sharedPreferences.contains(key);
    }

    public synchronized Collection<TrayItem> getAll()
    {
        if (sharedPreferences == null)
        {
            // Returns null rather than an empty collection when init has not run.
            return null;
        }

        return sharedPreferences.getAll();
    }
}
