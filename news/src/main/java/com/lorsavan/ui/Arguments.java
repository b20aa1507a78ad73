package com.lorsavan.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorsavan.data.JacksonSerializer;
import com.lorsavan.data.Serializer;
import com.lorsavan.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Utility class which allows store and serializes objects into {@link Bundle}.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class Arguments {
    // A single serializer instance is shared by every Arguments object.
    private static final JacksonSerializer SERIALIZER = new JacksonSerializer();
    private final Bundle bundle;

    /**
     * Creates instance of {@link Arguments} class with new bundle.
     */
    public Arguments() {
        this(new Bundle());
    }

    /**
     * Creates instance of {@link Arguments} class.
     *
     * @param bundle bundle which contains data.
     */
    public Arguments(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Creates instance of {@link Arguments} with new bundle and serialize argument.
     * Argument will be serialized with {@link JacksonSerializer}. Key of argument is canonical name
     * of class.
     *
     * @param argument to serialize into bundle.
     */
    public <T> Arguments(T argument) {
        this();
        attach(argument);
    }

    /**
     * Serialize argument inside bundle. Argument will be serialized with {@link JacksonSerializer}.
     * Key of argument is canonical name of class.
     *
     * @param argument to serialize into bundle.
     */
    public <T> Arguments attach(T argument) {
        // A null argument is ignored. The key is the canonical name of the runtime class, so an
        // instance of a subclass is stored under the subclass name and extract(Base.class) will
        // not find it.
        if (argument != null) {
            // The static type here is T, so this picks the generic overload: even a String
            // argument is stored as serialized text, not as a plain string.
            attach(argument.getClass().getCanonicalName(), argument);
        }

        return this;
    }

    /**
     * Serialize list of arguments inside bundle with key. Arguments will be serialized
     * with {@link JacksonSerializer}.
     *
     * @param key       the key of list.
     * @param arguments list  to serialize into bundle.
     */
    public <T> Arguments attach(String key, List<T> arguments) {
        // An empty or null result counts as a failed serialization; it is logged and the bundle is
        // left unchanged.
        String jsonList = SERIALIZER.serialize(arguments);

        if (TextUtils.isEmpty(jsonList)) {
            Logger.w("Can't attach object: " + key);
            return this;
        }
        return attach(key, jsonList);
    }

    /**
     * Serialize map inside bundle. Maps will be transformed into json string with
     * {@link JacksonSerializer}. Key will be canonical name of java.util.Map class.
     *
     * @param arguments map to serialize into bundle.
     */
    public Arguments attach(Map<String, String> arguments) {
        // A null or empty map stores nothing, so extracting it later finds no entry. All maps
        // share one key, so a second call replaces the first.
        if (arguments == null || arguments.isEmpty()) {
            return this;
        }

        String jsonList = SERIALIZER.serializeMap(arguments);

        return (jsonList != null) ? attach(Map.class.getCanonicalName(), jsonList) : this;
    }

    /**
     * Serialize list of objects inside bundle. Objects will be transformed into json string with
     * {@link JacksonSerializer}. Key will be canonical name of java.util.List class.
     *
     * @param arguments list to serialize into bundle.
     */
    public <T> Arguments attach(List<T> arguments) {
        // All lists attached this way share the "java.util.List" key that extractList() reads, so
        // only the last one survives.
        if (arguments == null || arguments.isEmpty()) {
            return this;
        }

        return attach(List.class.getCanonicalName(), SERIALIZER.serializeList(arguments));
    }

    public Arguments attach(String key, ArrayList<Integer> list){
        // Stored as a native integer list, not as JSON; read it back with extract(String).
        bundle.putIntegerArrayList(key,list);
        return this;
    }

    /**
     * Serialize object inside bundle with key. Object will be transformed into json string with
     * {@link JacksonSerializer}.
     *
     * @param key      the key of argument.
     * @param argument argument to serialize into bundle.
     */
    public <T> Arguments attach(String key, T argument) {
        return attach(key, argument, SERIALIZER);
    }

    /**
     * Stores double value in Bundle.
     *
     * @param key   the key of value.
     * @param value the value which includes in Bundle.
     * @return instance of {@link Arguments}
     */
    public Arguments attach(String key, double value) {
        bundle.putDouble(key, value);
        return this;
    }

    /**
     * Stores integer value in Bundle.
     *
     * @param key   the key of value.
     * @param value the value which includes in Bundle.
     * @return instance of {@link Arguments}
     */
    public Arguments attach(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    /**
     * Stores string value in Bundle.
     *
     * @param key   the key of value.
     * @param value the value which includes in Bundle.
     * @return instance of {@link Arguments}
     */
    public Arguments attach(String key, String value) {
        // A null value leaves any existing entry for the key in place instead of clearing it.
        if (value != null) {
            bundle.putString(key, value);
        }

        return this;
    }

    /**
     * Stores serialized object in Bundle.
     *
     * @param key        the key of value.
     * @param value      the object which is serialized in Bundle.
     * @param serializer the serializer for object.
     * @return instance of {@link Arguments}
     */
    public <T> Arguments attach(String key, T value, Serializer serializer) {
        // Unlike the String overload, this stores whatever the serializer returns, including null.
        bundle.putString(key, serializer.serialize(value));
        return this;
    }

    /**
     * Stores boolean value in Bundle.
     *
     * @param key   the key of value.
     * @param value the value which includes in Bundle.
     * @return instance of {@link Arguments}
     */
    public Arguments attach(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    /**
     * Get boolean value from Bundle.
     *
     * @param key the key with value.
     * @return value by key
     */
    public boolean extractBoolean(String key) {
        // A missing key or null bundle yields false.
        return (bundle != null) && bundle.getBoolean(key);
    }

    /**
     * Get integer value from Bundle.
     *
     * @param key the key with value.
     * @return value by key
     */
    public int extractInt(String key) {
        // A missing key or null bundle yields 0.
        int result = 0;
        if (bundle != null) {
            result = bundle.getInt(key);
        }
        return result;
    }

    /**
     * Get string value from Bundle.
     *
     * @param key the key with value.
     * @return value by key
     */
    public String extractString(String key) {
        return (bundle != null) ? bundle.getString(key) : null;
    }

    /**
     * Deserialize object from Bundle. Is assumed, that object with canonical name of class.
     *
     * @param type type of extracted object
     * @return value by key
     */
    public <T> T extract(Class<T> type) {
        return extract(type, SERIALIZER);
    }

    /**
     * Deserialize object from Bundle. Is assumed, that object with canonical name of class.
     *
     * @param type       type of extracted object
     * @param serializer serializer which is used for deserialize object.
     * @return value by key
     */
    public <T> T extract(Class<T> type, Serializer serializer) {
        String jsonContent = null;

        if (bundle != null) {
            // This must match the key attach(T) used: the canonical name of the stored object's
            // runtime class.
            jsonContent = bundle.getString(type.getCanonicalName());
        }

        // A missing or empty string returns null without calling the serializer.
        return (!TextUtils.isEmpty(jsonContent)) ? serializer.deserialize(jsonContent, type) : null;
    }

    /**
     * Deserialize object list from Bundle. Is assumed, that list is stored with canonical name
     * of java.util.List class.
     *
     * @param type type of extracted object
     * @return value by key
     */
    public <T> List<T> extractList(Class<T> type) {
        String jsonContent = null;

        if (bundle != null) {
            jsonContent = bundle.getString(List.class.getCanonicalName());
        }

        return (!TextUtils.isEmpty(jsonContent)) ? SERIALIZER.deserializeList(jsonContent, type) : null;
    }

    public ArrayList<Integer> extract(String key) {
        return (bundle != null) ? bundle.getIntegerArrayList(key) : null;
    }

    /**
     * @return underlying bundle with data.
     */
    public Bundle getBundle() {
        // This is the same instance the attach methods write to, not a copy.
        return bundle;
    }

    /**
     * Check if underlying bundle contains key
     *
     * @param key key to check.
     * @return true if key is inside bundle.
     */
    public boolean containsKey(String key) {
        if (bundle == null) {
            return false;
        }

        return bundle.containsKey(key);
    }
}
