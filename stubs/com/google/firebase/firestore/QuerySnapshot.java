// Stand-in for Firebase Firestore: the documents a query matched, with their changes since the last delivery.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    QuerySnapshot(List<QueryDocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = Collections.unmodifiableList(documents);
        this.changes = Collections.unmodifiableList(changes);
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    /** For a get() result every document is ADDED; for a listener, the changes since its last delivery. */
    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }

    /** Removals first, then additions and modifications in the new result's order. */
    static List<DocumentChange> changes(List<QueryDocumentSnapshot> before, List<QueryDocumentSnapshot> after) {
        Map<String, QueryDocumentSnapshot> old = new HashMap<>();
        for (QueryDocumentSnapshot d : before) old.put(d.id, d);
        Map<String, QueryDocumentSnapshot> now = new HashMap<>();
        for (QueryDocumentSnapshot d : after) now.put(d.id, d);
        List<DocumentChange> out = new ArrayList<>();
        for (QueryDocumentSnapshot d : before) {
            if (!now.containsKey(d.id)) out.add(new DocumentChange(DocumentChange.Type.REMOVED, d));
        }
        for (QueryDocumentSnapshot d : after) {
            QueryDocumentSnapshot prev = old.get(d.id);
            if (prev == null) out.add(new DocumentChange(DocumentChange.Type.ADDED, d));
            else if (!Objects.equals(prev.data, d.data)) out.add(new DocumentChange(DocumentChange.Type.MODIFIED, d));
        }
        return out;
    }
}
