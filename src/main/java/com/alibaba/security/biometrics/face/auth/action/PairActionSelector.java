/*
 * Overrides the index picker to return at most one pair. The pair is one of 0 or 1 and one of 5 or
 * 6, in an order chosen at random.
 */
package com.alibaba.security.biometrics.face.auth.action;

import com.alibaba.security.biometrics.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PairActionSelector extends ActionSelector {

    int[] smallValues = new int[]{0, 1};
    int[] largeValues = new int[]{5, 6};


    @Override
    public List<Integer> pickRandomIndexes(int actionSize) {
        List<Integer> actionList = new ArrayList<Integer>();
        Random rand = new Random();
        int small = smallValues[rand.nextInt(2)];
        int large = largeValues[rand.nextInt(2)];
        // small is always below large, so the list starts ascending and sort keeps it that way,
        // while reverse makes it descending.
        actionList.add(small);
        actionList.add(large);
        int action = rand.nextInt(2);
        switch (action) {
            case 0://升序
                Collections.sort(actionList);
                break;
            case 1://降序
                Collections.reverse(actionList);
                break;
            default:
                break;
        }
        // Trims from the front, so actionSize 1 keeps the second element: [6, 1] becomes [1],
        // which maps to MOUTH. Zero or less empties the list.
        while (actionList.size() > actionSize && actionList.size() > 0) {
            actionList.remove(0);
        }
        LogUtil.i("action list:" + actionList);
        return actionList;
    }
}
