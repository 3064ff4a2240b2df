/*
 * Starts playback once the player is prepared, then passes the activity a progress length in
 * milliseconds.
 */
package com.alberex.fesnuk;

import android.media.MediaPlayer;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MainActivity activity;

    public PlayerPreparedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        // A duration that is not positive, as when the length is unknown, becomes 15000; any value
        // is capped at 60000, so 90000 gives 60000 and 8000 stays 8000.
        long min = Math.min(mediaPlayer.getDuration() > 0 ? mediaPlayer.getDuration() : 15000L, 60000L);
        this.activity.storyStartProgress(min);
    }
}
