// Stand-in for the Aliyun live pusher SDK (com.alivc, a camera/RTMP device, not served): quality mode.
package com.alivc.live.pusher;

public enum AlivcQualityModeEnum {
    QM_CUSTOM
}
