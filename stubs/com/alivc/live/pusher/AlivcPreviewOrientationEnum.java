// Stand-in for the Aliyun live pusher SDK (com.alivc, a camera/RTMP device, not served): preview orientation.
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum {
    ORIENTATION_PORTRAIT,
    ORIENTATION_LANDSCAPE_HOME_RIGHT
}
