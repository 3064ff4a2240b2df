package com.alberex.fesnuk;

import android.view.View;

/**
 * Click handler for one Comment. Kind 0 runs replyToComment and every other kind runs likeComment, so no kind value is
 * ever rejected.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Comment item;

    public ItemClickListener(MainActivity mainActivity, Comment comment, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.item = comment;
    }

    @Override
    public final void onClick(View it) {
        int kind = this.kind;
        Comment comment = this.item;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                MainActivity.replyToComment(mainActivity, comment, it);
                return;
            default:
                MainActivity.likeComment(mainActivity, comment, it);
                return;
        }
    }
}
