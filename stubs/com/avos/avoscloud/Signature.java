// Stand-in for the LeanCloud SDK (com.avos.avoscloud, not served): the signature a SignatureFactory hands
// to the chat service when a client logs in or joins a conversation.
package com.avos.avoscloud;

import java.util.List;

public class Signature {

    private String signature;
    private long timestamp;
    private String nonce;
    private List<String> signedPeerIds;

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSignedPeerIds(List<String> signedPeerIds) {
        this.signedPeerIds = signedPeerIds;
    }
}
