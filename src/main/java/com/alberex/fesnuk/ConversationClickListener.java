/*
 * Routes a click to one of three MainActivity handlers for a StickerItem, passing the activity,
 * the item and the clicked view. Modes 0 and 1 pick onStickerClick0 and onStickerClick1, and any
 * other stored value goes to onStickerClick2. The fields are final, so a given instance always
 * sends the same item.
 */
package com.alberex.fesnuk;

import android.view.View;

public final class ConversationClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final StickerItem source;

    @Override
    public final void onClick(final View view) {
        final int mode = this.mode;
        final StickerItem stickerItem = this.source;
        final MainActivity mainActivity = this.activity;
        switch (mode) {
            default: {
                MainActivity.onStickerClick2(mainActivity, stickerItem, view);
                return;
            }
            case 1: {
                MainActivity.onStickerClick1(mainActivity, stickerItem, view);
                return;
            }
            case 0: {
                MainActivity.onStickerClick0(mainActivity, stickerItem, view);
                return;
            }
        }
    }

    public ConversationClickListener(final MainActivity activity, final StickerItem source, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.source = source;
    }
}
