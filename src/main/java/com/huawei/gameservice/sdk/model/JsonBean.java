package com.huawei.gameservice.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of the SDK's JSON beans. Every instance field whose name ends in '_' maps to the JSON key
 * without the '_' (e.g. msgInfo_ <-> "msgInfo"). Supported field types: String, int/Integer,
 * long/Long, boolean/Boolean and nested JsonBean subclasses (which need a no-argument
 * constructor).
 */
public abstract class JsonBean {

    /**
     * Sets each mapped field whose key is present in json; absent keys leave the field as it was.
     * A value of the wrong type throws IllegalArgumentException.
     */
    public void fromJson(JSONObject json) throws IllegalArgumentException, IllegalAccessException,
            InstantiationException, ClassNotFoundException {
        // Reads the fields of every class from this one up, stopping before JsonBean itself, so
        // inherited mapped fields count too.
        for (Class<?> c = getClass(); c != JsonBean.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String key = keyOf(field);
                // A JSON null counts as absent, so the field keeps its value.
                if (key == null || !json.has(key) || json.isNull(key)) {
                    continue;
                }
                // Needed for private and protected fields.
                field.setAccessible(true);
                field.set(this, readValue(field.getType(), json, key));
            }
        }
    }

    /**
     * The mapped fields as a JSON object text; null fields are left out.
     */
    public String toJson() throws IllegalArgumentException, IllegalAccessException {
        return toJsonObject().toString();
    }

    private JSONObject toJsonObject() throws IllegalArgumentException, IllegalAccessException {
        JSONObject json = new JSONObject();
        for (Class<?> c = getClass(); c != JsonBean.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String key = keyOf(field);
                if (key == null) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(this);
                // Nested beans become nested objects, not strings.
                if (value instanceof JsonBean) {
                    value = ((JsonBean) value).toJsonObject();
                }
                try {
                    // putOpt leaves out null values, so null fields are absent from the text.
                    json.putOpt(key, value);
                } catch (JSONException e) {
                    throw new IllegalArgumentException("can not put " + key, e);
                }
            }
        }
        return json;
    }

    private static String keyOf(Field field) {
        String name = field.getName();
        // Static fields and a bare "_" are never mapped; e.g. msgInfo_ gives msgInfo.
        if (Modifier.isStatic(field.getModifiers()) || !name.endsWith("_") || name.length() < 2) {
            return null;
        }
        return name.substring(0, name.length() - 1);
    }

    private static Object readValue(Class<?> type, JSONObject json, String key)
            throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        try {
            if (type == String.class) {
                // getString turns a number into its text, e.g. 5 gives "5".
                return json.getString(key);
            } else if (type == int.class || type == Integer.class) {
                // getInt also takes a numeric string or a double, cutting 3.7 down to 3.
                return json.getInt(key);
            } else if (type == long.class || type == Long.class) {
                return json.getLong(key);
            } else if (type == boolean.class || type == Boolean.class) {
                return json.getBoolean(key);
            } else if (JsonBean.class.isAssignableFrom(type)) {
                // Needs an accessible no-argument constructor, otherwise InstantiationException or
                // IllegalAccessException; a non-object value becomes IllegalArgumentException.
                JsonBean bean = (JsonBean) type.newInstance();
                bean.fromJson(json.getJSONObject(key));
                return bean;
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad value for " + key, e);
        }
        // Reached for any other type, e.g. a double or a List field.
        throw new IllegalArgumentException("unsupported field type " + type.getName() + " for " + key);
    }
}
