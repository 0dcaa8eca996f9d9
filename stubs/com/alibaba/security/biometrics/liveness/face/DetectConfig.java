/*
 * Stand-in for the native liveness engine's configuration: it only keeps the values it is given.
 */
package com.alibaba.security.biometrics.liveness.face;

public class DetectConfig {

    private int minFaceSize;
    private int timeout;

    public void setMinFaceSize(int minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
