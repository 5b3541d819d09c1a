/*
 * Static registry mapping each receiver to its actions. Sending picks the receivers whose list
 * contains the intent's action, under the class lock, and then posts their onReceive calls to the
 * main thread. It uses the context the Platform singleton holds.
 */
package com.game.sdk.reconstract.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.game.sdk.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process broadcasts between the SDK's screens, delivered on the main thread to the receivers
 * registered for the intent's action.
 */
public class LocalBroadcasts {
    /**
     * Insertion order is kept, so receivers are called in the order they registered. Registering
     * the same receiver again replaces its action list.
     */
    private static final Map<BroadcastReceiver, List<String>> receivers = new LinkedHashMap<>();

    public static synchronized void registerLocalReceiver(BroadcastReceiver receiver, String... actions) {
        // A null actions array stores an empty list, so that receiver matches nothing.
        receivers.put(receiver, actions == null ? new ArrayList<String>() : Arrays.asList(actions));
    }

    public static synchronized void unregisterLocalReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public static void sendLocalBroadcast(final Intent intent) {
        final List<BroadcastReceiver> targets = new ArrayList<>();
        // Targets are chosen at send time under the lock, so registering or unregistering during
        // delivery does not change this send.
        synchronized (LocalBroadcasts.class) {
            for (Map.Entry<BroadcastReceiver, List<String>> entry : receivers.entrySet()) {
                if (entry.getValue().contains(intent.getAction())) {
                    targets.add(entry.getKey());
                }
            }
        }
        // Always posted, even when sent from the main thread, so receivers run after the sender's
        // current method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    receiver.onReceive(Platform.getInstance().getContext(), intent);
                }
            }
        });
    }
}
