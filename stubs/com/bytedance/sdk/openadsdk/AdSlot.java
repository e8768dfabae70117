// Stand-in for the Bytedance Pangle ad SDK (com.bytedance.sdk.openadsdk, an ad service, not served): an ad request.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String codeId;
    private float expressViewWidth;
    private float expressViewHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.expressViewWidth = widthDp;
            slot.expressViewHeight = heightDp;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }

    String getCodeId() {
        return codeId;
    }
}
