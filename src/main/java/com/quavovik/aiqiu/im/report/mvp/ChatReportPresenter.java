/*
 * Sends a chat report to the server as an asynchronous POST and turns the outcome into one of two
 * view callbacks. The four arguments become the reportedId, reportedName, reportReason and
 * reportDesc parameters. A response whose code equals Constants.CODE_OK goes to
 * setChatReportSuccess; every other outcome goes to setChatReportFail.
 */
package com.quavovik.aiqiu.im.report.mvp;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;

public class ChatReportPresenter extends ChatReportContract.IChatReportPresenter {

    /**
     * The view to notify, held for the presenter's whole life, including while a request is in
     * flight.
     */
    private ChatReportContract.IChatReportView view;

    public ChatReportPresenter(ChatReportContract.IChatReportView view) {
        this.view = view;
    }

    @Override
    public void setChatReport(String reportedId, String reportedName, String reportReason, String reportDesc) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl(RequestApi.OPT_CHAT_REPORT))
                .addParam("reportedId", reportedId)
                .addParam("reportedName", reportedName)
                .addParam("reportReason", reportReason)
                .addParam("reportDesc", reportDesc)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // A null body is treated like a transport failure and gets the same fixed
                        // retry text instead of a server msg.
                        if (response != null) {
                            if (response.code == Constants.CODE_OK) {
                                view.setChatReportSuccess(response.msg);
                            } else {
                                // A non-OK code still carries the server's msg, which is passed
                                // through unchanged for display.
                                view.setChatReportFail(response.msg);
                            }
                        } else {
                            view.setChatReportFail("举报失败，稍后重试");
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // errorCode and errorMsg are not shown; every transport failure gets the
                        // fixed retry text.
                        view.setChatReportFail("举报失败，稍后重试");
                    }
                });
    }
}
