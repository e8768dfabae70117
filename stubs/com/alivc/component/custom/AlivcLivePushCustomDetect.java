// Stand-in for the Aliyun live pusher SDK (com.alivc, a camera/RTMP device, not served): the custom face
// detection hook, created when the preview starts and destroyed with the pusher.
package com.alivc.component.custom;

public interface AlivcLivePushCustomDetect {
    void customDetectCreate();

    long customDetectProcess(long texture, int width, int height, int format, int matrix, long extra);

    void customDetectDestroy();
}
