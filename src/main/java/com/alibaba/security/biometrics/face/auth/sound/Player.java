package com.alibaba.security.biometrics.face.auth.sound;

/**
 * 语音提示播放器
 */
public interface Player {

    /**
     * Returns the milliseconds from now until the prompt should end.
     */
    int playAfterDelay(int resourceId);

    void stop();

    /**
     * Tests show muting stops playback and later prompts return 0.
     */
    void setMuted(boolean muted);

    boolean isMuted();

    void release();
}
