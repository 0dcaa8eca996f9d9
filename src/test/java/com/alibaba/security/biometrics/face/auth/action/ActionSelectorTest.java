/*
 * Checks the two action providers. ActionSelector picks the requested number of distinct actions
 * from five basic types and returns an empty list for zero. PairActionSelector pairs one face
 * action with one head move, in either order.
 */
package com.alibaba.security.biometrics.face.auth.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSelectorTest {

    @Test
    public void selectorPicksDistinctBasicActions() {
        List<DetectType> actions = new ActionSelector().createActions(3);
        // A set the same size as the list means no action repeats.
        assertEquals(3, new HashSet<DetectType>(actions).size());
        assertTrue(Arrays.asList(DetectType.BLINK, DetectType.MOUTH, DetectType.POS_PITCH,
                DetectType.POS_YAW_LEFT, DetectType.POS_YAW_RIGHT).containsAll(actions));
        assertTrue(new ActionSelector().createActions(0).isEmpty());
    }

    @Test
    public void pairSelectorPairsAFaceActionWithAHeadMove() {
        List<DetectType> faceActions = Arrays.asList(DetectType.BLINK, DetectType.MOUTH);
        List<DetectType> headMoves = Arrays.asList(DetectType.POS_YAW, DetectType.POS_PITCH_UP);
        List<DetectType> pair = new PairActionSelector().createActions(2);
        assertEquals(2, pair.size());
        // Whichever kind comes first, the other slot must hold the other kind; for example
        // [POS_YAW, BLINK] passes and [BLINK, MOUTH] fails.
        assertTrue(faceActions.contains(pair.get(0)) ? headMoves.contains(pair.get(1))
                : headMoves.contains(pair.get(0)) && faceActions.contains(pair.get(1)));
        // Asking for one action yields a single-element list.
        assertEquals(1, new PairActionSelector().createActions(1).size());
    }
}
