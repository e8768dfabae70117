// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, a sign-in service, not served): result listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    void onWarning(int code);
}
