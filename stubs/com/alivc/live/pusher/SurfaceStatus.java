// Stand-in for the Aliyun live pusher SDK (com.alivc, a camera/RTMP device, not served): the preview surface states the broadcast screens track.
package com.alivc.live.pusher;

public enum SurfaceStatus {
    UNINITED,
    CREATED,
    CHANGED,
    DESTROYED,
    RECREATED
}
