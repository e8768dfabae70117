// Stand-in for Aliyun's face detection filter (com.alivc.live.detect, a native face model, not served): it finds
// no face, so processing a frame gives no detection result (0).
package com.alivc.live.detect;

import android.content.Context;

public class TaoFaceFilter {

    private boolean created;

    public TaoFaceFilter(Context context) {
    }

    public void customDetectCreate() {
        created = true;
    }

    public long customDetectProcess(long texture, int width, int height, int format, int matrix, long extra) {
        if (!created) {
            throw new IllegalStateException("TaoFaceFilter not created");
        }
        return 0;
    }

    public void customDetectDestroy() {
        created = false;
    }
}
