// Stand-in for the LeanCloud realtime SDK (com.avos.avoscloud.im.v2, not served): receiver of chat messages,
// registered with AVIMMessageManager and called on the main thread.
package com.avos.avoscloud.im.v2;

public class AVIMMessageHandler {

    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }

    public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }
}
