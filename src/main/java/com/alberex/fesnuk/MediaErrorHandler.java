/*
 * Handles MediaPlayer errors by delegating to one of three static MainActivity handlers, which
 * decide the boolean result, or by restarting story progress on the activity's fixed duration.
 */
package com.alberex.fesnuk;

import android.media.MediaPlayer;

public final class MediaErrorHandler implements MediaPlayer.OnErrorListener {
    public final int kind;
    public final MainActivity activity;

    public MediaErrorHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (this.kind) {
            case 0:
                return MainActivity.onPlaybackError0(this.activity, mediaPlayer, what, extra);
            case 1:
                return MainActivity.onPlaybackError1(this.activity, mediaPlayer, what, extra);
            case 2:
                return MainActivity.onPlaybackError2(this.activity, mediaPlayer, what, extra);
            default:
                // Fall back to the timed story progress when the media fails
                this.activity.storyStartProgress(this.activity.STORY_DURATION_MS);
                // Returning true reports the error as handled, so the player does not go on to
                // call its OnCompletionListener.
                return true;
        }
    }
}
