// Stand-in for the Aliyun live pusher SDK (com.alivc, a camera/RTMP device, not served): frame rate.
package com.alivc.live.pusher;

public enum AlivcFpsEnum {
    FPS_20,
    FPS_25
}
