// Stand-in for the Aliyun live pusher SDK (com.alivc, a camera/RTMP device, not served): preview display mode.
package com.alivc.live.pusher;

public enum AlivcPreviewDisplayMode {
    ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL
}
