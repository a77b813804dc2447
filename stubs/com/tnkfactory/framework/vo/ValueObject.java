// Stand-in for the maker's framework class com.tnkfactory.framework.vo.ValueObject, which no
// registry serves: a property map plus a list of rows, written from how the library reads it.
package com.tnkfactory.framework.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> properties = new HashMap<String, Object>();
    private final List<ValueObject> rows = new ArrayList<ValueObject>();

    public void set(String key, Object value) {
        properties.put(key, value);
    }

    /** Reads the properties, then falls back to the first row. */
    public Object get(String key) {
        if (properties.containsKey(key) || rows.isEmpty()) return properties.get(key);
        return rows.get(0).properties.get(key);
    }

    public void addRow(ValueObject row) {
        rows.add(row);
    }

    /** The number of rows; a value with properties and no rows counts as one row. */
    public int size() {
        if (rows.isEmpty()) return properties.isEmpty() ? 0 : 1;
        return rows.size();
    }

    public ValueObject getRowAsVo(int row) {
        return rows.isEmpty() && row == 0 ? this : rows.get(row);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public String getString(int row, String key) {
        return getRowAsVo(row).getString(key);
    }

    public String getString(int row, String key, String defaultValue) {
        return getRowAsVo(row).getString(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return (int)getLong(key, defaultValue);
    }

    public int getInt(int row, String key) {
        return getRowAsVo(row).getInt(key);
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        Object value = get(key);
        if (value instanceof Number) return ((Number)value).longValue();
        if (value == null) return defaultValue;
        try {
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(int row, String key) {
        return getRowAsVo(row).getLong(key);
    }

    @Override
    public String toString() {
        return rows.isEmpty() ? properties.toString() : properties + " " + rows;
    }
}
