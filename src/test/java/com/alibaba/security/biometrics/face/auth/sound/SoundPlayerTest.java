/*
 * Robolectric tests for SoundPlayer with every media source reported as 2000 ms long. Prompts
 * queue behind the one playing, and muting stops playback, skips new prompts and still fires their
 * callbacks.
 */
package com.alibaba.security.biometrics.face.auth.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.security.biometrics.facelivenesssdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {

    private SoundPlayer player;

    @Before
    public void registerMedia() {
        // Every data source gets a 2000 ms duration, so playResource's return value is
        // predictable.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        player = new SoundPlayer(RuntimeEnvironment.getApplication());
    }

    @Test
    public void promptsPlayAndQueueBehindEachOther() {
        long start = System.currentTimeMillis();
        assertEquals(2000, player.playResource(R.raw.face_blink, null));
        assertTrue(player.isPlaying());
        int endsIn = player.playAfterDelay(R.raw.face_good);
        long elapsed = System.currentTimeMillis() - start;
        int wait = endsIn - 720; // 720 ms is the estimate for face_good
        // The wait is at most 2000 ms and shrinks only by the time elapsed since face_blink
        // started; for example, 30 ms elapsed allows 1970 to 2000.
        assertTrue(wait <= 2000 && wait >= 2000 - elapsed);
        // A third prompt waits for the queued second one as well: 200 ms is the estimate for face_ding.
        int thirdWait = player.playAfterDelay(R.raw.face_ding) - 200;
        // The third prompt's wait must match the second prompt's end time, within the time
        // elapsed.
        assertTrue(thirdWait <= endsIn && thirdWait >= endsIn - (System.currentTimeMillis() - start));

        ShadowLooper playLooper = shadowOf(player.playThread.getLooper());
        // While some wait is left, running only the tasks already due must keep face_blink
        // current.
        if (wait > 0) {
            playLooper.idle();
            assertEquals(R.raw.face_blink, player.resId);
        }
        // Advancing the play thread's clock by the wait switches playback to face_good.
        playLooper.idleFor(Duration.ofMillis(wait));
        assertEquals(R.raw.face_good, player.resId);
        assertTrue(player.isPlaying());
    }

    @Test
    public void mutedPlayerStopsAndSkipsPrompts() {
        player.playResource(R.raw.face_blink, null);
        player.setMuted(true);
        assertFalse(player.isPlaying());
        // When muted, playAfterDelay schedules nothing and returns 0.
        assertEquals(0, player.playAfterDelay(R.raw.face_good));
        boolean[] finished = new boolean[1];
        // A skipped prompt still runs its callback before playResource returns.
        assertEquals(0, player.playResource(R.raw.face_good, () -> finished[0] = true));
        assertTrue(finished[0]);

        player.release();
        // release drops the MediaPlayer reference.
        assertNull(player.mediaPlayer);
    }
}
