// Stand-in for the LeanCloud realtime SDK (com.avos.avoscloud.im.v2, not served): a conversation as one client
// sees it, in the in-process chat service described in AVIMClient.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.SignatureFactory;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import java.util.Collections;

public class AVIMConversation {

    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void join(final AVIMConversationCallback callback) {
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                AVIMException error = client.checkOpened();
                if (error == null) {
                    SignatureFactory factory = AVIMOptions.getGlobalOptions().getSignatureFactory();
                    try {
                        if (factory != null) {
                            // 加入会话即把自己加为成员，与 SDK 一样用 invite 动作签名
                            factory.createConversationSignature(conversationId, client.clientId(),
                                    Collections.singletonList(client.clientId()), "invite");
                        }
                        client.joined(conversationId);
                    } catch (SignatureFactory.SignatureException e) {
                        error = new AVIMException(e);
                    }
                }
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }

    public void quit(final AVIMConversationCallback callback) {
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                AVIMException error = client.checkOpened();
                if (error == null) {
                    client.quitted(conversationId);
                }
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }

    public void sendMessage(AVIMMessage message, final AVIMConversationCallback callback) {
        final String content = message.getContent();
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                AVIMException error = client.checkOpened();
                if (error == null && !client.isMember(conversationId)) {
                    error = new AVIMException("client " + client.clientId() + " is not a member of " + conversationId);
                }
                if (error == null) {
                    client.deliver(conversationId, content);
                }
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }
}
