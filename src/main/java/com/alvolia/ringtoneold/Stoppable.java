package com.alvolia.ringtoneold;

// Implemented by fragments that can stop their ringtone playback.
public interface Stoppable {
    /**
     * Stops any playback and resets the fragment's playback UI.
     */
    void stop();
}
