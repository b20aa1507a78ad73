/*
 * Turns a JSON object into a configuration object by reflection. bind calls read, which picks a
 * conversion from the target type and recurses into lists, maps and nested objects. For a nested
 * object, read makes an instance with the class's no-argument constructor, or with a fixed
 * implementation when the target is one of three config interfaces. For each JSON key, it then
 * sets the first non-static, non-transient field of that name found up the class chain. parse runs
 * the base read of the root, then binds it to PSConfig.
 */
package com.sollario.reader_sdk.component.parser.config;

import android.graphics.Color;

import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.IConfigMenu;
import com.sollario.reader_sdk.component.object.config.IConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBar;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the reader's configuration. Each JSON key sets the public field of the same name; a key
 * with no such field is skipped. Colours may be given as "#rrggbb" text, and enum values by name
 * in any case.
 */
public class ConfigParser extends BasicParser<PSConfig> {

    @Override
    public PSConfig parse(Object json, int position) {
        super.parse(json, position);
        if (mRootJson != null) {
            mResult = bind(mRootJson, PSConfig.class);
        }
        return mResult;
    }

    /**
     * Builds an object of the class from a JSON object.
     */
    public static <T> T bind(JSONObject json, Class<T> type) {
        return type.cast(read(json, type));
    }

    private static Class<?> concrete(Class<?> type) {
        // Fields declared with one of these interfaces get an instance of the matching class; any
        // other type is used as is.
        if (type == IConfigNavigationBar.class) return PSConfigNavigationBar.class;
        if (type == IConfigMenu.class) return PSConfigMenu.class;
        if (type == IConfigItem.class) return PSConfigItem.class;
        return type;
    }

    private static Field findField(Class<?> type, String name) {
        // Walks from the class up through its superclasses, stopping before Object, so an
        // inherited field is found. A static or transient field of that name is passed over, and
        // the search goes on upward.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Object value, Type type) {
        // A missing value and JSON null both give null, whatever the target type.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // For a generic type such as List<String>, the raw class List picks the branch; the type
        // arguments matter only for lists and maps.
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (raw == String.class) {
            // Any JSON value becomes its text, for example the number 3 becomes "3" and a nested
            // object its JSON text.
            return String.valueOf(value);
        }
        if (raw == boolean.class || raw == Boolean.class) {
            // Non-boolean values go through parseBoolean, so only the text "true", in any case,
            // gives true; the number 1 gives false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value));
        }
        if (raw == int.class || raw == Integer.class) {
            if (value instanceof String && ((String) value).startsWith("#")) {
                // Colour text is accepted for every int field, for example "#ff0000" gives -65536,
                // the packed colour with full alpha.
                return Color.parseColor((String) value);
            }
            // A number such as 2.7 is truncated to 2; text that is not a whole number throws
            // NumberFormatException, which is not caught here.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
        }
        if (raw == long.class || raw == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
        }
        if (raw == float.class || raw == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(String.valueOf(value));
        }
        if (raw == double.class || raw == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
        }
        if (raw.isEnum()) {
            // A name that matches no constant gives null, and the enum field is then set to null.
            return enumValue((Class<? extends Enum>) raw, String.valueOf(value));
        }
        if (raw == Object.class) {
            // An untyped field keeps strings, numbers and booleans as they are but receives nested
            // objects and arrays as JSON text.
            return value instanceof JSONObject || value instanceof JSONArray ? value.toString() : value;
        }
        if (List.class.isAssignableFrom(raw) && value instanceof JSONArray) {
            // A raw List reads its items as Object, so nested objects become JSON text. Null items
            // are kept in the list as null.
            Type itemType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            JSONArray array = (JSONArray) value;
            List list = new ArrayList(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(read(array.opt(i), itemType));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(raw) && value instanceof JSONObject) {
            // A raw Map uses String keys and Object values. Keys also go through read, so a Map
            // with Integer keys parses each key's text as an int.
            Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[]{String.class, Object.class};
            JSONObject object = (JSONObject) value;
            Map map = new HashMap();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(read(key, args[0]), read(object.opt(key), args[1]));
            }
            return map;
        }
        if (value instanceof JSONObject) {
            try {
                // A target with no no-argument constructor, such as an interface not covered by
                // concrete, ends in IllegalArgumentException.
                Class<?> target = concrete(raw);
                Object instance = target.getDeclaredConstructor().newInstance();
                JSONObject object = (JSONObject) value;
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Field field = findField(target, key);
                    if (field != null) {
                        // A reader screen's settings are reader settings.
                        Type fieldType = instance instanceof PSConfigGenericReader && "settings".equals(key)
                                ? PSConfigGenericReaderSettings.class : field.getGenericType();
                        Object fieldValue = read(object.opt(key), fieldType);
                        // A null is not written into a primitive field, because setting null there
                        // would throw; the field keeps its default. Object fields do receive the
                        // null.
                        if (fieldValue != null || !field.getType().isPrimitive()) {
                            field.set(instance, fieldValue);
                        }
                    }
                }
                return instance;
            } catch (ReflectiveOperationException e) {
                // Reflection failures become IllegalArgumentException naming the class; conversion
                // errors such as NumberFormatException pass through unwrapped.
                throw new IllegalArgumentException("Cannot read " + raw.getName(), e);
            }
        }
        // Reached when the value does not fit the target, for example a JSON array for a plain
        // object field.
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<? extends Enum> type, String name) {
        // Names are compared ignoring case, so "dark", "DARK" and "Dark" all pick a constant named
        // DARK. If two names differ only by case, the first in declaration order wins.
        for (Enum constant : type.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(name)) {
                return constant;
            }
        }
        return null;
    }
}
