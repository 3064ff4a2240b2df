/*
 * Forwards a MediaPlayer error to one of two MainActivity handlers, selected by a fixed index,
 * along with the progress bar and activity captured at construction.
 */
package com.alberex.fesnuk;

import android.media.MediaPlayer;
import android.widget.ProgressBar;

public final class ProgressErrorListener implements MediaPlayer.OnErrorListener {
    public final int index;
    public final ProgressBar progressBar;
    public final MainActivity activity;

    public ProgressErrorListener(ProgressBar progressBar, MainActivity activity, int index) {
        this.index = index;
        this.progressBar = progressBar;
        this.activity = activity;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The handler's boolean is returned as is; under the MediaPlayer contract, true marks the
        // error handled, while false leads to the completion listener being called.
        switch (this.index) {
            case 0:
                return MainActivity.onPlayerError0(this.progressBar, this.activity, mediaPlayer, what, extra);
            default:
                return MainActivity.onPlayerError1(this.progressBar, this.activity, mediaPlayer, what, extra);
        }
    }
}
