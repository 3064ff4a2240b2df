package com.alberex.fesnuk;

import android.content.DialogInterface;

public final class FormDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final StickerItem target;
    public final MainActivity activity;

    /**
     * Argument order picks the kind. StickerItem first gives kind 1 (favoriteSticker), and MainActivity first
     * gives kind 0 (sendSticker). Both pass the dialog and its which value through unchanged.
     */
    public FormDialogListener(StickerItem stickerItem, MainActivity mainActivity) {
        this.kind = 1;
        this.target = stickerItem;
        this.activity = mainActivity;
    }

    public FormDialogListener(MainActivity mainActivity, StickerItem stickerItem) {
        this.kind = 0;
        this.activity = mainActivity;
        this.target = stickerItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        StickerItem stickerItem = this.target;
        switch (kind) {
            case 0:
                MainActivity.sendSticker(mainActivity, stickerItem, dialogInterface, which);
                return;
            default:
                MainActivity.favoriteSticker(mainActivity, stickerItem, dialogInterface, which);
                return;
        }
    }
}
