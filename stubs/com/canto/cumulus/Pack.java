// Stand-in for the Cumulus Java classes: typed values kept under int keys.
package com.canto.cumulus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Pack implements Serializable
{
    private final Map<Integer, Object> items = new HashMap<>();

    /** The key of a name: the same int for the same name in every run. */
    public static int buildKey(String name)
    {
        return name.hashCode();
    }

    public boolean hasItem(int key)
    {
        return items.containsKey(key);
    }

    private Object getItem(int key, Class<?> type) throws CumulusException
    {
        Object value = items.get(key);
        if (!type.isInstance(value)) throw new CumulusException("No " + type.getSimpleName() + " under key " + key);
        return value;
    }

    public String getString(int key) throws CumulusException
    {
        return (String) getItem(key, String.class);
    }

    public long getLong(int key) throws CumulusException
    {
        return (Long) getItem(key, Long.class);
    }

    public boolean getBoolean(int key) throws CumulusException
    {
        return (Boolean) getItem(key, Boolean.class);
    }

    public void putString(int key, String value)
    {
        items.put(key, value);
    }

    public void putLong(int key, long value)
    {
        items.put(key, value);
    }

    public void putBoolean(int key, boolean value)
    {
        items.put(key, value);
    }
}
