// Stand-in for the LeanCloud realtime SDK (com.avos.avoscloud.im.v2, not served): error of a chat operation.
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {

    public AVIMException(String message) {
        super(message);
    }

    public AVIMException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
