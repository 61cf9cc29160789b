// Stand-in for Firebase Firestore: a filtered, ordered, paged view of one collection in the in-memory store.
// Filters match only values of the same kind; ordered fields must be present; ties go by document id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Every query runs over the in-memory map with no index needed, and listeners are always called
 * with a null error, unlike Firestore, which can fail a query that needs a composite index and
 * report that to the listener.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collection;
    private final List<Object[]> filters = new ArrayList<>(); // {field, "==" or ">", encoded value}
    private final List<String> orderFields = new ArrayList<>();
    private final List<Direction> orderDirections = new ArrayList<>();
    private DocumentSnapshot startAfter;
    private long limit = -1;

    Query(FirebaseFirestore firestore, String collection) {
        this.firestore = firestore;
        this.collection = collection;
    }

    private Query copy() {
        Query q = new Query(firestore, collection);
        q.filters.addAll(filters);
        q.orderFields.addAll(orderFields);
        q.orderDirections.addAll(orderDirections);
        q.startAfter = startAfter;
        q.limit = limit;
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.filters.add(new Object[]{field, "==", FirebaseFirestore.encode(value)});
        return q;
    }

    public Query whereGreaterThan(String field, Object value) {
        Query q = copy();
        q.filters.add(new Object[]{field, ">", FirebaseFirestore.encode(value)});
        return q;
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orderFields.add(field);
        q.orderDirections.add(direction);
        return q;
    }

    /** Pages after the given document, by its field values in this query's order. */
    public Query startAfter(DocumentSnapshot snapshot) {
        if (!snapshot.exists()) {
            throw new IllegalArgumentException("Can't use a DocumentSnapshot for a document that doesn't exist.");
        }
        Query q = copy();
        q.startAfter = snapshot;
        return q;
    }

    public Query limit(long limit) {
        if (limit <= 0) throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid.");
        Query q = copy();
        q.limit = limit;
        return q;
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs;
        synchronized (firestore) {
            docs = results();
        }
        return FirebaseFirestore.done(new QuerySnapshot(docs, QuerySnapshot.changes(Collections.emptyList(), docs)), null);
    }

    /** Delivers the current result at once, then again after every write that changes it. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Watch watch = new Watch(listener);
        firestore.watch(watch);
        return watch;
    }

    /** The matching documents in order; the caller holds the store lock. */
    List<QueryDocumentSnapshot> results() {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        for (Object[] f : filters) { // an inequality filter orders by its field when nothing else does
            if (fields.isEmpty() && f[1].equals(">")) {
                fields.add((String) f[0]);
                directions.add(Direction.ASCENDING);
            }
        }
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : firestore.documents(collection).entrySet()) {
            if (matches(e.getValue(), fields)) out.add(new QueryDocumentSnapshot(e.getKey(), e.getValue()));
        }
        Direction last = directions.isEmpty() ? Direction.ASCENDING : directions.get(directions.size() - 1);
        Comparator<DocumentSnapshot> order = (a, b) -> {
            for (int i = 0; i < fields.size(); i++) {
                int c = compare(a.data.get(fields.get(i)), b.data.get(fields.get(i)));
                if (c != 0) return directions.get(i) == Direction.DESCENDING ? -c : c;
            }
            int c = a.id.compareTo(b.id);
            return last == Direction.DESCENDING ? -c : c;
        };
        out.sort(order);
        // A startAfter document that lacks an ordered field compares here as if that field held
        // null, unlike Firestore, which rejects such a cursor.
        if (startAfter != null) out.removeIf(d -> order.compare(d, startAfter) <= 0);
        if (limit >= 0 && out.size() > limit) out = new ArrayList<>(out.subList(0, (int) limit));
        return out;
    }

    private boolean matches(Map<String, Object> data, List<String> orderedFields) {
        for (String field : orderedFields) {
            if (!data.containsKey(field)) return false;
        }
        for (Object[] f : filters) {
            if (!data.containsKey((String) f[0])) return false;
            Object value = data.get((String) f[0]);
            if (rank(value) != rank(f[2])) return false;
            int c = compare(value, f[2]);
            if (f[1].equals("==") ? c != 0 : c <= 0) return false;
        }
        return true;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 5;
        return 6;
    }

    /** Firestore value order: null, booleans, numbers, timestamps, strings, arrays, maps. */
    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
                // Double.compare puts NaN above every number here, unlike Firestore, which orders
                // NaN before all other numbers.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return ((String) a).compareTo((String) b);
            case 5:
                List<?> la = (List<?>) a, lb = (List<?>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            // Maps share one rank with any value not matched above and compare by toString here,
            // unlike Firestore, which orders maps by their keys and then their values.
            default:
                return a.equals(b) ? 0 : a.toString().compareTo(b.toString());
        }
    }

    private final class Watch implements Runnable, ListenerRegistration {
        private final EventListener<QuerySnapshot> listener;
        private volatile boolean removed;
        private List<QueryDocumentSnapshot> last;

        Watch(EventListener<QuerySnapshot> listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            List<QueryDocumentSnapshot> now = results();
            List<DocumentChange> changes = QuerySnapshot.changes(last == null ? Collections.emptyList() : last, now);
            if (last != null && changes.isEmpty()) return;
            last = now;
            QuerySnapshot snapshot = new QuerySnapshot(now, changes);
            FirebaseFirestore.post(() -> {
                if (!removed) listener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            removed = true;
            firestore.unwatch(this);
        }
    }
}
