package com.quavovik.aiqiu.mine.anchor.center.mvp;

import com.quavovik.aiqiu.mine.anchor.bean.AnchorTaskInfo;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorTaskList;

public class AnchorTaskContract {

    public interface IAnchorTaskView {
        void getAnchorTaskList(AnchorTaskList anchorTaskList, String error);

        void getAnchorTaskInfo(AnchorTaskInfo anchorTaskInfo, String error);
    }

    public static abstract class IAnchorTaskPresenter {
        public abstract void getAnchorTaskList();

        public abstract void getAnchorTaskInfo();
    }
}
