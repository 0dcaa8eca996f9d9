/*
 * Produces the list of liveness detection types to run, given how many actions are wanted.
 */
package com.alibaba.security.biometrics.face.auth.action;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import java.util.List;

/**
 * 生成活体动作序列
 */
public interface ActionProvider {

    List<LivenessDetector.DetectType> createActions(int actionSize);
}
