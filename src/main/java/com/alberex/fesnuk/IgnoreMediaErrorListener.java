/*
 * Swallows every MediaPlayer error; returning true marks it handled, so no OnCompletionListener
 * call follows.
 */
package com.alberex.fesnuk;

import android.media.MediaPlayer;

public final class IgnoreMediaErrorListener implements MediaPlayer.OnErrorListener {
    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return true;
    }
}
