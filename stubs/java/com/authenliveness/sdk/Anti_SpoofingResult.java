// Stand-in for the face-liveness SDK (native, not rebuilt): a check's result code and its photos.
package com.authenliveness.sdk;

import java.util.Map;

public class Anti_SpoofingResult {
    private final int tipsCode;
    private final Map imageMap;

    Anti_SpoofingResult(int tipsCode, Map imageMap) {
        this.tipsCode = tipsCode;
        this.imageMap = imageMap;
    }

    public int getTipsCode() {
        return tipsCode;
    }

    public Map getImageMap() {
        return imageMap;
    }
}
