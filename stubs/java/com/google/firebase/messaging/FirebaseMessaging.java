// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not served by any registry).
// Hands out one token per process, records topic subscriptions in memory, and lets the host deliver a
// message to the app's FirebaseMessagingService (deliver, getSubscribedTopics).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private static final String token = UUID.randomUUID().toString();
    private static final Set<String> topics = ConcurrentHashMap.newKeySet();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return completed(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return completed(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return completed(null);
    }

    private static <T> Task<T> completed(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    /** Host side: the topics the app is subscribed to now. */
    public static Set<String> getSubscribedTopics() {
        return Collections.unmodifiableSet(topics);
    }

    /**
     * Host side: delivers a push message to the app's FirebaseMessagingService, the service its manifest
     * declares for com.google.firebase.MESSAGING_EVENT. A "from" entry of data is taken out of the data
     * and becomes the sender (e.g. "/topics/all"), as the real message carries it.
     */
    public static void deliver(Context context, Map<String, String> data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            throw new IllegalStateException("no service declared for com.google.firebase.MESSAGING_EVENT");
        }
        Map<String, String> payload = new HashMap<>(data);
        String from = payload.remove("from");
        FirebaseMessagingService service;
        try {
            service = (FirebaseMessagingService) Class.forName(services.get(0).serviceInfo.name).getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, context.getApplicationContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        service.onMessageReceived(new RemoteMessage(payload, from));
    }
}
