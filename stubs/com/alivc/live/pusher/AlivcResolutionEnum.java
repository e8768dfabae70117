// Stand-in for the Aliyun live pusher SDK (com.alivc, a camera/RTMP device, not served): push resolution.
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    RESOLUTION_360P,
    RESOLUTION_540P,
    RESOLUTION_720P
}
