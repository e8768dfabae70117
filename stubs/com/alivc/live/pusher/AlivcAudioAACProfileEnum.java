// Stand-in for the Aliyun live pusher SDK (com.alivc, a camera/RTMP device, not served): audio profile.
package com.alivc.live.pusher;

public enum AlivcAudioAACProfileEnum {
    AAC_LC
}
