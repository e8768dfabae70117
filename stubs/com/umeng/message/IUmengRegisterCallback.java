// Stand-in for the Umeng push SDK (com.umeng.message, a push service, not served): result of PushAgent.register.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
