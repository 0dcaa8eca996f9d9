/*
 * Serializable holder of one action's outcome: a long et and an int r, both zero until set.
 */
package com.alibaba.security.biometrics.face.auth;

import java.io.Serializable;

/**
 * 单个动作的结果：结束时间与结果码
 */
public class ActionResult implements Serializable {

    private long et;
    private int r;

    public long getEt() {
        return et;
    }

    public void setEt(long et) {
        this.et = et;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }
}
