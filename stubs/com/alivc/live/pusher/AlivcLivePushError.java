// Stand-in for the Aliyun live pusher SDK (com.alivc, a camera/RTMP device, not served): an error reported to
// AlivcLivePushErrorListener. The stand-in device has no failing camera or encoder, so it reports none.
package com.alivc.live.pusher;

public class AlivcLivePushError {
}
