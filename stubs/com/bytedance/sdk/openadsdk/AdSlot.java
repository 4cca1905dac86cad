// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: what an ad load asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId = "";
    int width;
    int height;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
