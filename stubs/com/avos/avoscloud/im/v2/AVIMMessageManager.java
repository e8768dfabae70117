// Stand-in for the LeanCloud realtime SDK (com.avos.avoscloud.im.v2, not served): the registry of message
// handlers. A delivered message goes to the handlers registered for its class or any superclass of it
// (so AVIMMessage.class receives every type), on the main thread.
package com.avos.avoscloud.im.v2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AVIMMessageManager {

    private static final Map<Class<? extends AVIMMessage>, Set<AVIMMessageHandler>> handlers = new HashMap<>();

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> clazz,
                                                           AVIMMessageHandler handler) {
        if (handler == null) {
            return;
        }
        Set<AVIMMessageHandler> set = handlers.get(clazz);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            handlers.put(clazz, set);
        }
        set.add(handler);
    }

    public static synchronized void unregisterMessageHandler(Class<? extends AVIMMessage> clazz,
                                                             AVIMMessageHandler handler) {
        Set<AVIMMessageHandler> set = handlers.get(clazz);
        if (set != null) {
            set.remove(handler);
        }
    }

    private static synchronized Set<AVIMMessageHandler> handlersOf(Class<?> clazz) {
        return handlers.get(clazz);
    }

    /** 在主线程调用 */
    static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        for (Class<?> c = message.getClass(); c != null && AVIMMessage.class.isAssignableFrom(c); c = c.getSuperclass()) {
            Set<AVIMMessageHandler> set = handlersOf(c);
            if (set != null) {
                for (AVIMMessageHandler handler : set) {
                    handler.onMessage(message, conversation, client);
                }
            }
        }
    }
}
