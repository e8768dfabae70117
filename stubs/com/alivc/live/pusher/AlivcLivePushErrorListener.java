// Stand-in for the Aliyun live pusher SDK (com.alivc, a camera/RTMP device, not served): error callbacks.
package com.alivc.live.pusher;

public interface AlivcLivePushErrorListener {
    void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error);

    void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error);
}
