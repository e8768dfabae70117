// Stand-in for the LeanCloud realtime SDK (com.avos.avoscloud.im.v2, not served): global chat options.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.SignatureFactory;

public class AVIMOptions {

    private static final AVIMOptions globalOptions = new AVIMOptions();

    private SignatureFactory signatureFactory;

    public static AVIMOptions getGlobalOptions() {
        return globalOptions;
    }

    public void setSignatureFactory(SignatureFactory factory) {
        this.signatureFactory = factory;
    }

    SignatureFactory getSignatureFactory() {
        return signatureFactory;
    }
}
