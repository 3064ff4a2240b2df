/*
 * Deferred form of the sticker handlers: invoke calls handleSticker0 when mode is 0 and
 * handleSticker1 for any other mode. It passes the captured activity and StickerItem and returns
 * the handler's result unchanged.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class ConversationFunction implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final StickerItem source;

    @Override
    public final java.lang.Object invoke() {
        final int mode = this.mode;
        final StickerItem stickerItem = this.source;
        final MainActivity mainActivity = this.activity;
        switch (mode) {
            default: {
                return MainActivity.handleSticker1(mainActivity, stickerItem);
            }
            case 0: {
                return MainActivity.handleSticker0(mainActivity, stickerItem);
            }
        }
    }

    public ConversationFunction(final MainActivity activity, final StickerItem source, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.source = source;
    }
}
