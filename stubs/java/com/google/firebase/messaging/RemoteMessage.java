// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not served by any registry):
// a push message, its data map and its sender. The host builds one through FirebaseMessaging.deliver.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;
    private final String from;

    public RemoteMessage(Map<String, String> data, String from) {
        this.data = new HashMap<>(data);
        this.from = from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }
}
