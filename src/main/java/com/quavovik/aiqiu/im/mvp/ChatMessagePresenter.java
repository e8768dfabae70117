/*
 * Issues the chat message requests (fetch list, mark all read, delete all, mark one read, delete
 * one), each a POST through ProRequest, and reports to the IChatMessageView given at construction.
 * Every call follows one pattern. A non-null body with code CODE_OK goes to the success method,
 * and a non-OK code passes the server's msg to the matching fail method. A null body or transport
 * error calls the fail method with an empty message.
 */
package com.quavovik.aiqiu.im.mvp;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.im.bean.ChatMessageListResponse;

public class ChatMessagePresenter extends ChatMessageContract.IChatMessagePresenter {
    private ChatMessageContract.IChatMessageView view;

    public ChatMessagePresenter(ChatMessageContract.IChatMessageView view) {
        this.view = view;
    }

    @Override
    public void getChatMessageList() {
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.OPT_CHAT_MESSAGE_LIST))
                .build().postAsync(new ICallback<ChatMessageListResponse>() {
            @Override
            public void onSuccess(ChatMessageListResponse t) {
                if (null != t) {
                    // The list call also needs non-null data, so an OK reply without data is
                    // reported as a failure with the server's msg.
                    if (t.code == Constants.CODE_OK && null != t.data) {
                        view.getChatMessageListSuccess(t);
                    } else {
                        view.getChatMessageListFail(t.msg);
                    }
                } else {
                    view.getChatMessageListFail("");
                }

            }

            // Transport errors are handled like a null body; errorCode and errorMsg are not passed
            // on.
            @Override
            public void onFail(int errorCode, String errorMsg) {
                view.getChatMessageListFail("");
            }
        });
    }

    /**
     * Sends no parameters, unlike the single-message calls, which pass msgId.
     */
    @Override
    public void setChatMessageListRead() {
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.OPT_CHAT_MESSAGE_LIST_READ))
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                if (null != t ) {
                    if (t.code == Constants.CODE_OK) {
                        view.setChatMessageListRead(t);
                    } else {
                        view.setChatMessageListReadFail(t.msg);
                    }
                } else {
                    view.setChatMessageListReadFail("");
                }


            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                view.setChatMessageListReadFail("");
            }
        });

    }

    @Override
    public void setChatMessageListDelete() {
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.OPT_CHAT_MESSAGE_LIST_DELETE))
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                if (null != t) {
                    if (t.code == Constants.CODE_OK) {
                        view.setChatMessageListDelete(t);
                    } else {
                        view.setChatMessageListDeleteFail(t.msg);
                    }
                } else {
                    view.setChatMessageListDeleteFail("");
                }


            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                view.setChatMessageListDeleteFail("");
            }
        });
    }

    /**
     * position is not sent; the callback captures it and echoes it to the view with the reply,
     * telling the view which entry the result belongs to.
     */
    @Override
    public void setChatMessageSingleRead(String msgId,final int position) {
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.OPT_CHAT_MESSAGE_SINGLE_READ))
                .addParam("msgId",msgId)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                if (null != t) {
                    if (t.code == Constants.CODE_OK) {
                        view.setChatMessageSingleRead(t,position);
                    } else {
                        view.setChatMessageSingleReadFail(t.msg);
                    }
                } else {
                    view.setChatMessageSingleReadFail("");
                }


            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                view.setChatMessageSingleReadFail("");
            }
        });
    }

    /**
     * Same shape as setChatMessageSingleRead, but for deletion: msgId goes to the server, and
     * position goes back to the view.
     */
    @Override
    public void setChatMessageSingleDelete(String msgId,final int position) {
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.OPT_CHAT_MESSAGE_SINGLE_DELETE))
                .addParam("msgId",msgId)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                if (null != t) {
                    if (t.code == Constants.CODE_OK) {
                        view.setChatMessageSingleDelete(t,position);
                    } else {
                        view.setChatMessageSingleDeleteFail(t.msg);
                    }
                } else {
                    view.setChatMessageSingleDeleteFail("");
                }


            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                view.setChatMessageSingleDeleteFail("");
            }
        });
    }
}
