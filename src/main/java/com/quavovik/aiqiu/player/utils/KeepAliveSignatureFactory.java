package com.quavovik.aiqiu.player.utils;

import android.text.TextUtils;

import com.avos.avoscloud.Signature;
import com.avos.avoscloud.SignatureFactory;

import java.util.List;

/**
 * LeanCloud 签名工厂：使用服务端下发的登录签名和加入会话签名
 */
public class KeepAliveSignatureFactory implements SignatureFactory {
    private final String loginSign;
    private final long loginTimestamp;
    private final String loginNonce;
    private final String convSign;
    private final long convTimestamp;
    private final String convNonce;

    public KeepAliveSignatureFactory(String loginSign, long loginTimestamp, String loginNonce,
                                     String convSign, long convTimestamp, String convNonce) {
        this.loginSign = loginSign;
        this.loginTimestamp = loginTimestamp;
        this.loginNonce = loginNonce;
        this.convSign = convSign;
        this.convTimestamp = convTimestamp;
        this.convNonce = convNonce;
    }

    @Override
    public Signature createSignature(String peerId, List<String> watchIds) throws SignatureException {
        return sign(loginSign, loginTimestamp, loginNonce, watchIds);
    }

    @Override
    public Signature createConversationSignature(String conversationId, String clientId, List<String> targetIds,
                                                 String action) throws SignatureException {
        return sign(convSign, convTimestamp, convNonce, targetIds);
    }

    private Signature sign(String sign, long timestamp, String nonce, List<String> peerIds) throws SignatureException {
        if (TextUtils.isEmpty(sign)) {
            throw new SignatureException(401, "签名为空");
        }
        Signature signature = new Signature();
        signature.setSignature(sign);
        signature.setTimestamp(timestamp);
        signature.setNonce(nonce);
        signature.setSignedPeerIds(peerIds);
        return signature;
    }
}
