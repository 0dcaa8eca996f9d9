/*
 * Builds a list of liveness actions by drawing distinct random indexes and mapping each one to a
 * DetectType. createActions calls pickRandomIndexes, which subclasses may override, then converts
 * each index through toDetectType in draw order. The picker here draws only from 0 to 4, so
 * indexes 5 to 7 in the mapping come from an overriding picker such as the pair selector.
 */
package com.alibaba.security.biometrics.face.auth.action;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActionSelector implements ActionProvider {

    @Override
    public List<LivenessDetector.DetectType> createActions(int actionSize) {
        List<Integer> actionIndexes = pickRandomIndexes(actionSize);
        // A CopyOnWriteArrayList lets callers iterate the result while another thread changes it
        // without a ConcurrentModificationException.
        List<LivenessDetector.DetectType> actions = new CopyOnWriteArrayList<LivenessDetector.DetectType>();
        for (Integer index : actionIndexes) {
            actions.add(toDetectType(index));
        }
        return actions;
    }

    public List<Integer> pickRandomIndexes(int actionSize) {
        List<Integer> actionList = new ArrayList<Integer>();
        Random rand = new Random();
        // Marks indexes already drawn. The do-while redraws until it finds an unmarked one, which
        // always exists because at most i of the 5 are marked when iteration i starts.
        boolean[] nums = new boolean[5];
        for (int i = 0; i < 5; i++) {
            int value = 0;
            do {
                //这里通过不重复和最大值进行限制循环次数，大于用户需求列表直接跳出
                value = rand.nextInt(5);
            } while (nums[value]);
            nums[value] = true;
            // Returns min(actionSize, 5) distinct indexes: actionSize 3 gives something like [2,
            // 0, 4], and 0 gives an empty list. A negative size never matches, so all five are
            // added.
            if (actionList.size() == actionSize) {
                break;
            }
            actionList.add(value);
        }
        LogUtil.i("action list:" + actionList);
        return actionList;
    }

    protected DetectType toDetectType(int index) {
        // Any index outside 0 to 7 falls through to DONE.
        DetectType detectType = DetectType.DONE;
        switch (index) {
            case 0:
                detectType = DetectType.BLINK;
                break;
            case 1:
                detectType = DetectType.MOUTH;
                break;
            case 2:
                detectType = DetectType.POS_PITCH;
                break;
            case 3:
                detectType = DetectType.POS_YAW_LEFT;
                break;
            case 4:
                detectType = DetectType.POS_YAW_RIGHT;
                break;
            case 6:
                detectType = DetectType.POS_PITCH_UP;
                break;
            case 5:
                detectType = DetectType.POS_YAW;
                break;
            case 7:
                detectType = DetectType.POS_PITCH_DOWN;
                break;
            default:
                break;
        }
        return detectType;
    }
}
