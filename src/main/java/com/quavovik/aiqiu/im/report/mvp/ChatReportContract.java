package com.quavovik.aiqiu.im.report.mvp;

public class ChatReportContract {

    public interface IChatReportView {
        void setChatReportSuccess(String msg);

        void setChatReportFail(String msg);
    }

    public static abstract class IChatReportPresenter {
        public abstract void setChatReport(String reportedId, String reportedName, String reportReason, String reportDesc);
    }
}
