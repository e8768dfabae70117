// Stand-in for the Umeng push SDK (com.umeng.message, a push service, not served): result of
// PushAgent.setAlias / deleteAlias.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
