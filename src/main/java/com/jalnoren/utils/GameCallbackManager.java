/*
 * Fans out game events: each event is printed with a "[game] " prefix, then passed to every
 * registered listener in registration order.
 */
package com.jalnoren.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知游戏的事件。游戏引擎不在本工程中：事件打印到标准输出（启动命令在那里输出），并交给注册的监听者。
 */
public class GameCallbackManager {
    private static final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onGameCallback(String event);
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void gameCallback(String event) {
        System.out.println("[game] " + event);
        // Iterating a copy lets a listener register another one during dispatch without a
        // ConcurrentModificationException; the new listener is called from the next event.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onGameCallback(event);
        }
    }
}
