// Stand-in for the Bytedance Pangle content SDK (com.bytedance.sdk.dp, a short-video content service, not
// served): draw feed events; like the SDK's, an abstract class whose callbacks default to nothing.
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public abstract class IDPDrawListener {
    public void onDPRefreshFinish() {
    }

    public void onDPPageChange(int position) {
    }

    public void onDPPageChange(int position, Map<String, Object> extraData) {
    }

    public void onDPVideoPlay(Map<String, Object> extraData) {
    }

    public void onDPVideoOver(Map<String, Object> extraData) {
    }

    public void onDPVideoCompletion(Map<String, Object> extraData) {
    }

    public void onDPClose() {
    }

    public void onDPReportResult(boolean isSucceeded) {
    }

    public void onDPReportResult(boolean isSucceeded, Map<String, Object> extraData) {
    }

    public void onDPRequestStart(Map<String, Object> extraData) {
    }

    public void onDPRequestSuccess(List<Map<String, Object>> data) {
    }

    public void onDPRequestFail(int code, String msg, Map<String, Object> extraData) {
    }

    public void onDPClickAuthorName(Map<String, Object> extraData) {
    }

    public void onDPClickAvatar(Map<String, Object> extraData) {
    }

    public void onDPClickComment(Map<String, Object> extraData) {
    }

    public void onDPClickLike(boolean isLike, Map<String, Object> extraData) {
    }

    public void onDPVideoPause(Map<String, Object> extraData) {
    }

    public void onDPVideoContinue(Map<String, Object> extraData) {
    }
}
