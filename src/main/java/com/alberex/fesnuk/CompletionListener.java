/*
 * Reacts to the end of MediaPlayer playback by calling one of two static MainActivity handlers or,
 * for any other kind, by advancing the activity's story directly.
 */
package com.alberex.fesnuk;

import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final MainActivity activity;

    public CompletionListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer it) {
        // Kinds 0 and 1 receive the finished MediaPlayer; the default branch ignores it.
        switch (this.kind) {
            case 0:
                MainActivity.onPlaybackComplete0(this.activity, it);
                break;
            case 1:
                MainActivity.onPlaybackComplete1(this.activity, it);
                break;
            default:
                this.activity.storyAdvance();
                break;
        }
    }
}
