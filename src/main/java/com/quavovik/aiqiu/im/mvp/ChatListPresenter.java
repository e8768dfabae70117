/*
 * Sends requests for one conversation through ProRequest and passes results to the IChatListView
 * given at construction. getChatHistoryList fetches a uid's messages with GET, and sendChatMsg
 * posts a message to a session.
 */
package com.quavovik.aiqiu.im.mvp;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.im.bean.ChatMsgListResponse;

public class ChatListPresenter extends ChatListContract.IChatListPresenter {
    private ChatListContract.IChatListView view;

    public ChatListPresenter(ChatListContract.IChatListView view) {
        this.view = view;
    }

    @Override
    public void getChatHistoryList(String uid) {
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.OPT_CHAT_MSG_LIST))
                .addParam("uid", uid)
                .build().getAsync(new ICallback<ChatMsgListResponse>() {
            @Override
            public void onSuccess(ChatMsgListResponse t) {
                if (null != t) {
                    // Only a CODE_OK reply reaches the view; other codes and transport failures
                    // produce no callback at all.
                    if (t.code == Constants.CODE_OK) {
                        view.getChatHistoryList(t.data);
                    }
                }

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });

    }

    @Override
    public void sendChatMsg(String sessionId, String msg) {
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.OPT_CHAT_MSG_SEND))
                .addParam("sessionId", sessionId)
                .addParam("msg", msg)
                .build().postAsync(new ICallback<ChatMsgListResponse>() {
            @Override
            public void onSuccess(ChatMsgListResponse t) {
                if (null != t) {
                    // The reply is a message list whose first entry is taken as the sent message,
                    // so an OK reply with null or empty data fails with the server's msg.
                    if (t.code == Constants.CODE_OK && null != t.data && t.data.size() > 0) {
                        view.sendChatMsgSuccess(t.data.get(0));
                    } else {
                        view.sendChatMsgFail(t.msg);
                    }
                } else {
                    // A null body and a transport error give the same fixed retry text.
                    view.sendChatMsgFail("发送失败,稍后重试");
                }

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                view.sendChatMsgFail("发送失败,稍后重试");
            }
        });

    }
}
