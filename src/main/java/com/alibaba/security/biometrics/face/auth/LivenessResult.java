/*
 * Serializable liveness result holding et, r and rt as plain fields plus one ActionResult created
 * along with it; getActionResult returns that same object every time, so changes made to it are
 * serialized with this result.
 */
package com.alibaba.security.biometrics.face.auth;

import java.io.Serializable;

/**
 * 活体检测结果：结束时间、结果码、重试次数与当前动作的结果
 */
public class LivenessResult implements Serializable {

    private long et;
    private int r;
    private int rt;
    private final ActionResult actionResult = new ActionResult();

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

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public ActionResult getActionResult() {
        return actionResult;
    }
}
