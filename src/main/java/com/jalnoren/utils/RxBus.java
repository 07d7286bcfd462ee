/*
 * Singleton publish-subscribe bus keyed by a string tag. subscribe and unsubscribe edit the map
 * under the instance lock. post copies the tag's subscriber list under that lock and delivers it
 * through UIUtil.postTaskSafely, so delivery runs inline when posting from the main thread and is
 * queued otherwise.
 */
package com.jalnoren.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按标签分发的事件总线，在主线程通知订阅者
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Map<String, List<Subscriber>> subscribers = new HashMap<>();

    public interface Subscriber {
        void onEvent(Object event);
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public synchronized void subscribe(String tag, Subscriber subscriber) {
        // The same subscriber can be added twice, and it is then called twice per event.
        if (!subscribers.containsKey(tag)) {
            subscribers.put(tag, new ArrayList<Subscriber>());
        }
        subscribers.get(tag).add(subscriber);
    }

    public synchronized void unsubscribe(String tag, Subscriber subscriber) {
        if (subscribers.containsKey(tag)) {
            // Removes one occurrence only; a list that becomes empty stays in the map.
            subscribers.get(tag).remove(subscriber);
        }
    }

    public void post(String tag, final Object event) {
        final List<Subscriber> list;
        synchronized (this) {
            // The copy lets subscribers subscribe or unsubscribe during delivery; a subscriber
            // removed after this point still gets this event.
            list = subscribers.containsKey(tag) ? new ArrayList<>(subscribers.get(tag)) : new ArrayList<Subscriber>();
        }
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                for (Subscriber subscriber : list) {
                    subscriber.onEvent(event);
                }
            }
        });
    }
}
