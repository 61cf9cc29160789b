// Stand-in for Firebase Cloud Messaging: topic subscriptions are only recorded in this process;
// there is no server.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private static final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        String name = checkTopic(topic);
        synchronized (topics) {
            topics.add(name);
        }
        // Completes at once; in Firebase the task finishes only after the server confirms the
        // subscription.
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        String name = checkTopic(topic);
        synchronized (topics) {
            topics.remove(name);
        }
        return Tasks.forResult(null);
    }

    /** Stand-in only (not in the real API): the topics currently subscribed to, for tests and the host. */
    public static Set<String> subscribedTopics() {
        synchronized (topics) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
        }
    }

    private static String checkTopic(String topic) {
        String name = topic != null && topic.startsWith("/topics/") ? topic.substring(8) : topic;
        if (name == null || !name.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        return name;
    }
}
