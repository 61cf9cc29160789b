// Stand-in for Firebase Realtime Database: turns app objects into stored plain values
// (Map<String,Object>, Long, Double, Boolean, String) and back.
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ObjectMapper {
    private ObjectMapper() {
    }

    static void validateKey(String key) {
        if (key == null || key.isEmpty() || key.matches(".*[.#$\\[\\]/\\x00-\\x1f\\x7f].*")) {
            throw new DatabaseException("Invalid key: " + key + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
        }
    }

    /** Stored form of a value; empty maps and nulls mean "no data". Also used as a deep copy. */
    static Object toPlain(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        // A Character becomes a one-letter string here, while the real mapper rejects Character
        // values.
        if (o instanceof Character || o instanceof Enum) return o instanceof Enum ? ((Enum<?>) o).name() : o.toString();
        // Short and Byte are stored as Long here, but the real mapper rejects them and takes only
        // int, long, float and double.
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) return ((Number) o).longValue();
        if (o instanceof Number) return ((Number) o).doubleValue();
        Map<String, Object> out = new HashMap<>();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new DatabaseException("Maps with non-string keys are not supported");
                validateKey((String) e.getKey());
                putPlain(out, (String) e.getKey(), e.getValue());
            }
        } else if (o instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) o) putPlain(out, String.valueOf(i++), item);
        } else if (o.getClass().isArray()) {
            throw new DatabaseException("Arrays are not supported, use Lists instead");
        } else {
            beanToMap(o, out);
        }
        return out.isEmpty() ? null : out;
    }

    private static void putPlain(Map<String, Object> out, String key, Object value) {
        Object plain = toPlain(value);
        if (plain != null) out.put(key, plain);
    }

    private static void beanToMap(Object o, Map<String, Object> out) {
        try {
            for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isPublic(m) && !Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                            && !f.isAnnotationPresent(Exclude.class) && !out.containsKey(f.getName())) {
                        putPlain(out, f.getName(), f.get(o));
                    }
                }
            }
            for (Method method : o.getClass().getMethods()) {
                String name = getterProperty(method);
                if (name != null && !out.containsKey(name)) putPlain(out, name, method.invoke(o));
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not serialize " + o.getClass().getName(), e);
        }
    }

    private static String getterProperty(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class
                || m.isAnnotationPresent(Exclude.class) || m.getReturnType() == void.class) return null;
        String n = m.getName();
        String rest = n.startsWith("get") ? n.substring(3)
                : n.startsWith("is") && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class) ? n.substring(2) : "";
        if (rest.isEmpty()) return null;
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    @SuppressWarnings("unchecked")
    static <T> T fromPlain(Object value, Class<T> type) {
        return (T) convert(value, type);
    }

    private static Object convert(Object v, Type type) {
        if (v == null) return null;
        Class<?> raw = rawClass(type);
        // Array-like data comes back here as a Map with string index keys. The real SDK returns a
        // List when most keys from 0 to the largest are present.
        if (raw == Object.class) return v;
        if (raw == String.class || raw == Boolean.class || raw == boolean.class) {
            if (raw == String.class ? v instanceof String : v instanceof Boolean) return v;
            throw mismatch(v, raw);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) return toNumber(v, raw);
        if (raw.isEnum()) return enumValue(raw, v);
        if (!(v instanceof Map)) throw mismatch(v, raw);
        Map<?, ?> map = (Map<?, ?>) v;
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : map.entrySet()) out.put((String) e.getKey(), convert(e.getValue(), typeArg(type, 1)));
            return out;
        }
        if (raw == List.class || raw == Collection.class || raw == ArrayList.class) {
            TreeMap<Integer, Object> sorted = new TreeMap<>();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                try {
                    sorted.put(Integer.parseInt((String) e.getKey()), e.getValue());
                } catch (NumberFormatException nfe) {
                    throw mismatch(v, raw);
                }
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Integer, Object> e : sorted.entrySet()) {
                while (out.size() < e.getKey()) out.add(null);
                out.add(convert(e.getValue(), typeArg(type, 0)));
            }
            return out;
        }
        return mapToBean(map, raw);
    }

    private static Object mapToBean(Map<?, ?> map, Class<?> raw) {
        try {
            java.lang.reflect.Constructor<?> ctor = raw.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object bean = ctor.newInstance();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                String key = (String) e.getKey();
                Field f = publicField(raw, key);
                Method setter = f == null ? setter(raw, key) : null;
                if (f != null) {
                    Object val = convert(e.getValue(), f.getGenericType());
                    if (val != null || !f.getType().isPrimitive()) f.set(bean, val);
                } else if (setter != null) {
                    Object val = convert(e.getValue(), setter.getGenericParameterTypes()[0]);
                    if (val != null || !setter.getParameterTypes()[0].isPrimitive()) setter.invoke(bean, val);
                } else if (!raw.isAnnotationPresent(IgnoreExtraProperties.class)) {
                    Log.w("ClassMapper", "No setter/field for " + key + " found on class " + raw.getName());
                }
            }
            return bean;
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + raw.getName() + " does not define a no-argument constructor", e);
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize object of class " + raw.getName(), e);
        }
    }

    private static Field publicField(Class<?> raw, String name) {
        try {
            Field f = raw.getField(name);
            int m = f.getModifiers();
            return Modifier.isStatic(m) || Modifier.isFinal(m) || f.isAnnotationPresent(Exclude.class) ? null : f;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static Method setter(Class<?> raw, String name) {
        String setName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : raw.getMethods()) {
            if (m.getName().equals(setName) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())
                    && !m.isAnnotationPresent(Exclude.class)) return m;
        }
        return null;
    }

    private static Object toNumber(Object v, Class<?> raw) {
        if (!(v instanceof Number)) throw mismatch(v, raw);
        Number n = (Number) v;
        if (raw == int.class || raw == Integer.class) {
            // Only Long values are range-checked. A Double such as 3.0e10 becomes
            // Integer.MAX_VALUE through intValue, whereas the real mapper throws for it.
            if (n instanceof Long && (n.longValue() < Integer.MIN_VALUE || n.longValue() > Integer.MAX_VALUE)) {
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + n);
            }
            return n.intValue();
        }
        if (raw == long.class || raw == Long.class) return n.longValue();
        if (raw == double.class || raw == Double.class) return n.doubleValue();
        if (raw == float.class || raw == Float.class) return n.floatValue();
        // Reading into short or byte works here by narrowing; for example, 300 becomes byte 44.
        // The real mapper refuses both types.
        if (raw == short.class || raw == Short.class) return n.shortValue();
        if (raw == byte.class || raw == Byte.class) return n.byteValue();
        throw mismatch(v, raw);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> raw, Object v) {
        if (!(v instanceof String)) throw mismatch(v, raw);
        return Enum.valueOf((Class) raw, (String) v);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }

    private static Type typeArg(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) return args[index];
        }
        return Object.class;
    }

    private static DatabaseException mismatch(Object v, Class<?> raw) {
        return new DatabaseException("Failed to convert value of type " + v.getClass().getName() + " to " + raw.getName());
    }
}
