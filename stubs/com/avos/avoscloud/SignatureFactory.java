// Stand-in for the LeanCloud SDK (com.avos.avoscloud, not served): the app's signing hook, asked by the
// in-process chat service (im/v2/AVIMClient) on every login and conversation join.
package com.avos.avoscloud;

import java.util.List;

public interface SignatureFactory {

    Signature createSignature(String peerId, List<String> watchIds) throws SignatureException;

    Signature createConversationSignature(String conversationId, String clientId, List<String> targetIds,
                                          String action) throws SignatureException;

    class SignatureException extends AVException {
        public SignatureException(int code, String message) {
            super(code, message);
        }
    }
}
