// Stand-in for the LeanCloud realtime SDK (com.avos.avoscloud.im.v2, not served): the chat client. LeanCloud's
// servers can't be reached here, so this is a small in-process chat service: every client of this process is
// kept in a registry, a conversation is the set of client ids that joined it, and a message sent to it is
// delivered to every OTHER open client that joined, through the handlers of AVIMMessageManager, on the main
// thread. A second client (e.g. a test's: AVIMClient.getInstance("x").open(...), getConversation(roomId).join(...),
// sendMessage(...)) can chat with the app's client. Results come back on the main thread, like the SDK's.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.SignatureFactory;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AVIMClient {

    private static final Map<String, AVIMClient> clients = new HashMap<>();
    /** 会话 id -> 已加入的客户端 id（只在主线程读写） */
    private static final Map<String, Set<String>> members = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String clientId;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();
    private boolean opened;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        synchronized (clients) {
            AVIMClient client = clients.get(clientId);
            if (client == null) {
                client = new AVIMClient(clientId);
                clients.put(clientId, client);
            }
            return client;
        }
    }

    public void open(final AVIMClientCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AVIMException error = null;
                if (!AVOSCloud.isInitialized()) {
                    error = new AVIMException("AVOSCloud is not initialized");
                } else {
                    SignatureFactory factory = AVIMOptions.getGlobalOptions().getSignatureFactory();
                    try {
                        if (factory != null) {
                            factory.createSignature(clientId, new ArrayList<String>());
                        }
                        opened = true;
                    } catch (SignatureFactory.SignatureException e) {
                        error = new AVIMException(e);
                    }
                }
                if (callback != null) {
                    callback.done(AVIMClient.this, error);
                }
            }
        });
    }

    public void close(final AVIMClientCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                opened = false;
                if (callback != null) {
                    callback.done(AVIMClient.this, null);
                }
            }
        });
    }

    public AVIMConversation getConversation(String conversationId) {
        synchronized (conversations) {
            AVIMConversation conversation = conversations.get(conversationId);
            if (conversation == null) {
                conversation = new AVIMConversation(this, conversationId);
                conversations.put(conversationId, conversation);
            }
            return conversation;
        }
    }

    static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    String clientId() {
        return clientId;
    }

    /** 主线程：客户端已登录才可收发 */
    AVIMException checkOpened() {
        return opened ? null : new AVIMException("client " + clientId + " is not open");
    }

    /** 主线程 */
    void joined(String conversationId) {
        Set<String> ids = members.get(conversationId);
        if (ids == null) {
            ids = new LinkedHashSet<>();
            members.put(conversationId, ids);
        }
        ids.add(clientId);
    }

    /** 主线程 */
    void quitted(String conversationId) {
        Set<String> ids = members.get(conversationId);
        if (ids != null) {
            ids.remove(clientId);
        }
    }

    /** 主线程 */
    boolean isMember(String conversationId) {
        Set<String> ids = members.get(conversationId);
        return ids != null && ids.contains(clientId);
    }

    /** 主线程：把内容投递给会话里除发送者以外所有已登录的客户端 */
    void deliver(String conversationId, final String content) {
        Set<String> ids = members.get(conversationId);
        if (ids == null) {
            return;
        }
        for (String id : new ArrayList<>(ids)) {
            if (id.equals(clientId)) {
                continue;
            }
            final AVIMClient receiver;
            synchronized (clients) {
                receiver = clients.get(id);
            }
            if (receiver == null || !receiver.opened) {
                continue;
            }
            final AVIMConversation conversation = receiver.getConversation(conversationId);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (receiver.opened && receiver.isMember(conversation.getConversationId())) {
                        AVIMMessageManager.dispatch(AVIMMessage.parse(content), conversation, receiver);
                    }
                }
            });
        }
    }
}
