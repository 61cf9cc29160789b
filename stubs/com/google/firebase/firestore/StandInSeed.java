// Stand-in only: NOT part of the Firestore API. Fills the in-memory Firestore stand-in with the seed
// documents kept in stubs/seed/firestore.json (collection -> document id -> fields), so that the feeds
// and the update have data when the app is started by the start runner (src/test/.../StartApp).
// A field value {"$timestamp": ms} becomes a Timestamp; keys starting with "_" are notes, not data.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInSeed {
    /** The seed file, relative to the project folder (the working folder of a Maven run). */
    public static final String PATH = "stubs/seed/firestore.json";

    private StandInSeed() {
    }

    /** Loads the seed file; returns how many documents were stored. */
    public static int load() throws IOException, JSONException {
        return load(new File(PATH));
    }

    public static int load(File file) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        int count = 0;
        for (Iterator<String> c = seed.keys(); c.hasNext(); ) {
            String collection = c.next();
            if (collection.startsWith("_")) continue;
            JSONObject docs = seed.getJSONObject(collection);
            for (Iterator<String> d = docs.keys(); d.hasNext(); ) {
                String id = d.next();
                store.write(collection, id, FirebaseFirestore.encodeDocument(value(docs.get(id))));
                count++;
            }
        }
        return count;
    }

    private static Object value(Object v) throws JSONException {
        if (v == JSONObject.NULL) return null;
        if (v instanceof JSONArray) {
            JSONArray array = (JSONArray) v;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(value(array.get(i)));
            return list;
        }
        if (v instanceof JSONObject) {
            JSONObject object = (JSONObject) v;
            if (object.length() == 1 && object.has("$timestamp")) {
                return new Timestamp(new Date(object.getLong("$timestamp")));
            }
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> k = object.keys(); k.hasNext(); ) {
                String key = k.next();
                map.put(key, value(object.get(key)));
            }
            return map;
        }
        return v;
    }
}
