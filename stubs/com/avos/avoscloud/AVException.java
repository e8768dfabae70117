// Stand-in for the LeanCloud SDK (com.avos.avoscloud, not served): base exception of the SDK's errors.
package com.avos.avoscloud;

public class AVException extends Exception {

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
