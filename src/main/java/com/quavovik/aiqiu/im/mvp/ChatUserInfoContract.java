package com.quavovik.aiqiu.im.mvp;

public class ChatUserInfoContract {

    public interface IChatUserInfoView {
        void setChatBlacklistSuccess(boolean isBlackList, String msg);

        void setChatBlacklistFail(String msg);
    }

    public static abstract class IChatUserInfoPresenter {
        public abstract void setChatBlacklist(String reportedId, String reportedName);
    }
}
