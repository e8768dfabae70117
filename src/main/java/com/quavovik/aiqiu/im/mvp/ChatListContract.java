package com.quavovik.aiqiu.im.mvp;

import com.quavovik.aiqiu.im.bean.ChatMsgListResponse;

import java.util.List;

public class ChatListContract {

    public interface IChatListView {
        void getChatHistoryList(List<ChatMsgListResponse.ChatMsg> list);

        void sendChatMsgSuccess(ChatMsgListResponse.ChatMsg msg);

        void sendChatMsgFail(String msg);
    }

    public static abstract class IChatListPresenter {
        public abstract void getChatHistoryList(String uid);

        public abstract void sendChatMsg(String sessionId, String msg);
    }
}
