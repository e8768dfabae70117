package com.quavovik.aiqiu.im.mvp;

import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.im.bean.ChatMessageListResponse;

public class ChatMessageContract {

    public interface IChatMessageView {
        void getChatMessageListSuccess(ChatMessageListResponse response);

        void getChatMessageListFail(String msg);

        void setChatMessageListRead(BaseResponse response);

        void setChatMessageListReadFail(String msg);

        void setChatMessageListDelete(BaseResponse response);

        void setChatMessageListDeleteFail(String msg);

        void setChatMessageSingleRead(BaseResponse response, int position);

        void setChatMessageSingleReadFail(String msg);

        void setChatMessageSingleDelete(BaseResponse response, int position);

        void setChatMessageSingleDeleteFail(String msg);
    }

    public static abstract class IChatMessagePresenter {
        public abstract void getChatMessageList();

        public abstract void setChatMessageListRead();

        public abstract void setChatMessageListDelete();

        public abstract void setChatMessageSingleRead(String msgId, int position);

        public abstract void setChatMessageSingleDelete(String msgId, int position);
    }
}
