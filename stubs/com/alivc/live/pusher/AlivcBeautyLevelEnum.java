// Stand-in for the Aliyun live pusher SDK (com.alivc, a camera/RTMP device, not served): beauty level.
package com.alivc.live.pusher;

public enum AlivcBeautyLevelEnum {
    BEAUTY_Professional
}
