/*
 * Posts a request to blacklist a chat user by id and name, and reports the result to the
 * IChatUserInfoView given at construction.
 */
package com.quavovik.aiqiu.im.mvp;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.im.bean.ChatBlackListResponse;

public class ChatUserInfoPresenter extends ChatUserInfoContract.IChatUserInfoPresenter {
    private ChatUserInfoContract.IChatUserInfoView view;

    public ChatUserInfoPresenter(ChatUserInfoContract.IChatUserInfoView view) {
        this.view = view;
    }


    @Override
    public void setChatBlacklist(String reportedId, String reportedName) {
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.OPT_CHAT_BLACKLIST))
                .addParam("reportedId",reportedId)
                .addParam("reportedName",reportedName)
                .build().postAsync(new ICallback<ChatBlackListResponse>() {
            @Override
            public void onSuccess(ChatBlackListResponse t) {

                if (null != t) {
                    // Success needs CODE_OK and non-null data; the view receives the server's
                    // useBlackList flag and msg, so the shown state follows the server's answer.
                    if (t.code == Constants.CODE_OK && null != t.data) {
                        view.setChatBlacklistSuccess(t.data.useBlackList,t.msg);
                    } else {
                        view.setChatBlacklistFail(t.msg);
                    }
                } else {
                    // A null body and a transport error share one fixed retry message; errorCode
                    // and errorMsg are not passed on.
                    view.setChatBlacklistFail("设置失败，稍后重试");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                view.setChatBlacklistFail("设置失败，稍后重试");
            }
        });

    }
}
