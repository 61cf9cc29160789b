/*
 * Holds three impression counters, each paired with a map from string keys to booleans, for
 * Firestore to read and write; unknown stored fields are ignored.
 */
package com.ixvivio.k20.data;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class ImpressionTotalModel {
    public int impression1 = 0;
    public int impression2 = 0;
    public int impression3 = 0;

    public Map<String, Boolean> impressios1 = new HashMap<>();
    public Map<String, Boolean> impressios2 = new HashMap<>();
    public Map<String, Boolean> impressios3 = new HashMap<>();
}
