// Stand-in for Firebase Firestore: one in-memory document store shared by the whole process; there is
// no server. Results are delivered through real Tasks completed on the main looper, and snapshot listeners
// are called on the main looper after every write that changes what they watch.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final ExecutorService TRANSACTIONS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "firestore-transactions");
        t.setDaemon(true);
        return t;
    });

    // collection path -> document id -> fields. Stored field maps are never changed in place.
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    // Re-run (under this object's lock) after every write; each one posts a delivery if its result changed.
    private final List<Runnable> watches = new ArrayList<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        // Any path is taken as one collection here, while Firestore throws unless the path has an
        // odd number of segments.
        return new CollectionReference(this, collectionPath);
    }

    /**
     * This stub always accepts new settings, while Firestore throws IllegalStateException once the
     * instance has already been used.
     */
    public synchronized void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    /** Runs the function on a background thread with the store locked; its updates apply only if it returns. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        // The function runs exactly once here, under the lock, while Firestore may run it several
        // times when data it read changes.
        TRANSACTIONS.execute(() -> {
            TResult result = null;
            Exception error = null;
            synchronized (this) {
                try {
                    Transaction transaction = new Transaction();
                    result = updateFunction.apply(transaction);
                    transaction.commit();
                } catch (Exception e) {
                    error = e;
                }
            }
            settle(source, result, error);
        });
        return source.getTask();
    }

    // ---- store internals (callers hold this object's lock where noted) ----

    synchronized Map<String, Object> read(String collection, String id) {
        TreeMap<String, Map<String, Object>> docs = collections.get(collection);
        return docs == null ? null : docs.get(id);
    }

    /** All documents of a collection in id order; the caller holds the lock. */
    Map<String, Map<String, Object>> documents(String collection) {
        TreeMap<String, Map<String, Object>> docs = collections.get(collection);
        return docs == null ? new TreeMap<>() : docs;
    }

    /** Stores (or, with null, deletes) a document and lets every listener look at the new state. */
    synchronized void write(String collection, String id, Map<String, Object> data) {
        if (data != null) {
            collections.computeIfAbsent(collection, c -> new TreeMap<>()).put(id, data);
        } else if (collections.containsKey(collection)) {
            collections.get(collection).remove(id);
        }
        for (Runnable watch : new ArrayList<>(watches)) watch.run();
    }

    synchronized void watch(Runnable watch) {
        watch.run();
        watches.add(watch);
    }

    synchronized void unwatch(Runnable watch) {
        watches.remove(watch);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static <T> void settle(TaskCompletionSource<T> source, T result, Exception error) {
        post(() -> {
            if (error == null) source.setResult(result);
            else source.setException(error);
        });
    }

    static <T> Task<T> done(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        settle(source, result, error);
        return source.getTask();
    }

    static String newId() {
        StringBuilder id = new StringBuilder(20);
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return id.toString();
    }

    // ---- values: what callers write becomes Long/Double/String/Boolean/Timestamp/List/Map ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> encodeDocument(Object data) {
        Object encoded = encode(data);
        if (!(encoded instanceof Map)) throw new IllegalArgumentException("Invalid document data: " + data);
        return (Map<String, Object>) encoded;
    }

    static Object encode(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long
                || v instanceof Double || v instanceof Timestamp) return v;
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof Enum) return ((Enum<?>) v).name();
        // Object arrays become lists here, while Firestore's object mapper rejects Java arrays and
        // asks for Lists.
        if (v instanceof Object[]) v = Arrays.asList((Object[]) v);
        if (v instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object o : (Collection<?>) v) list.add(encode(o));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (v instanceof Map) {
            // Any key becomes its text here, while Firestore's mapper throws on maps whose keys
            // are not strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put(String.valueOf(e.getKey()), encode(e.getValue()));
            return map;
        }
        // A plain object: its public fields and public getters, minus @Exclude.
        try {
            for (Field f : v.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Exclude.class)) continue;
                map.put(f.getName(), encode(f.get(v)));
            }
            for (Method m : v.getClass().getMethods()) {
                String name = m.getName();
                int prefix = name.startsWith("get") ? 3
                        : name.startsWith("is") && m.getReturnType() == boolean.class ? 2 : 0;
                if (prefix == 0 || name.length() == prefix || m.getParameterCount() != 0
                        || m.getReturnType() == void.class || Modifier.isStatic(m.getModifiers())
                        || m.getDeclaringClass() == Object.class || m.isAnnotationPresent(Exclude.class)) continue;
                map.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), encode(m.invoke(v)));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not serialize object of class " + v.getClass().getName(), e);
        }
        return map;
    }

    /** A deep copy, so callers can change what they read without touching the store. */
    static Object copy(Object v) {
        if (v instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put((String) e.getKey(), copy(e.getValue()));
            return map;
        }
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) v) list.add(copy(o));
            return list;
        }
        return v;
    }
}
