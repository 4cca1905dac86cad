/*
 * Wraps the app's default shared preferences as a process-wide singleton that stores values by
 * their runtime type. saveParam and getParam both switch on the simple class name: String,
 * Integer, Boolean, Float and Long map to the matching typed preference, while any other
 * Serializable value is written with Java serialization and stored as a Base64 string. getParam
 * uses its default only to choose the type, and a null or non-primitive default reads the key back
 * through getObject.
 */
package com.velvabex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CustomSharedPreferences {
    private static CustomSharedPreferences mInstance = null;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor = null;

    private CustomSharedPreferences(Context context) {
        // The application context is used, so the instance does not hold on to the activity or
        // other context passed to the first getInstance call.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static CustomSharedPreferences getInstance(Context context) {
        // Only the first call builds the instance; later calls ignore their context argument.
        if (mInstance == null) {
            synchronized (CustomSharedPreferences.class) {
                if (mInstance == null) {
                    mInstance = new CustomSharedPreferences(context);
                }
            }
        }
        return mInstance;
    }

    public boolean containKey(String key) {
        return preferences.contains(key);
    }

    /**
     * One editor is created lazily and reused for every write, and each call applies it, so edits
     * are saved asynchronously in the order they were made.
     */
    public synchronized void saveParam(String key, Object value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        // The value must not be null, since getClass is called on it; for example, saving Integer
        // 5 takes the Integer branch and calls putInt.
        switch (value.getClass().getSimpleName()) {
            case "String":
                editor.putString(key, (String) value);
                break;
            case "Integer":
                editor.putInt(key, (int) value);
                break;
            case "Boolean":
                editor.putBoolean(key, (boolean) value);
                break;
            case "Float":
                editor.putFloat(key, (float) value);
                break;
            case "Long":
                editor.putLong(key, (long) value);
                break;
            default:
                if (value instanceof Serializable) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    ObjectOutputStream oos = null;
                    try {
                        oos = new ObjectOutputStream(bos);
                        oos.writeObject(value);
                        byte[] bytes = bos.toByteArray();
                        // The serialized bytes are kept as a Base64 string, which getObject
                        // decodes with the same DEFAULT flags.
                        String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                        editor.putString(key, base64);
                        Log.d(getClass().getSimpleName(), "save object success");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(getClass().getSimpleName(), "save object error");
                    }
                } else {
                    // This throws before apply, so a non-serializable value leaves the key
                    // unchanged.
                    throw new IllegalArgumentException(
                            value.getClass().getName() + " 必须实现Serializable接口!");
                }
                break;
        }
        editor.apply();
    }

    public synchronized void remove(String key) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.remove(key);
        editor.apply();
    }

    /**
     * The default picks the reader; for example getParam("k", 0) uses getInt and returns 0 when
     * the key is absent.
     */
    public Object getParam(String key, Object defaultType) {
        if (defaultType == null) {
            return getObject(key);
        }
        switch (defaultType.getClass().getSimpleName()) {
            case "String":
                return preferences.getString(key, (String) defaultType);
            case "Integer":
                return preferences.getInt(key, (int) defaultType);
            case "Boolean":
                return preferences.getBoolean(key, (boolean) defaultType);
            case "Float":
                return preferences.getFloat(key, (float) defaultType);
            case "Long":
                return preferences.getLong(key, (long) defaultType);
            default:
                return getObject(key);
        }
    }

    /**
     * Returns null when the key is absent or when decoding or deserialization throws inside the
     * try block.
     */
    private Object getObject(String key) {
        if (containKey(key)) {
            byte[] bytes = Base64.decode(preferences.getString(key, "").getBytes(), Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            Object object;
            try {
                ObjectInputStream inputStream = new ObjectInputStream(byteArrayInputStream);
                object = inputStream.readObject();
                Log.d(getClass().getSimpleName(), "Get object success");
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "Get object is error");
                return null;
            }
            return object;
        }
        return null;
    }
}
