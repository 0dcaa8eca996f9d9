/*
 * Receives notice that a prompt's playback has finished.
 */
package com.alibaba.security.biometrics.face.auth.sound;

public interface PlayCallback {

    void onPlayFinished();
}
