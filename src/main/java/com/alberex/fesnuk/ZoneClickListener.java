/*
 * Routes a tap on one area of a post's view to the matching MainActivity handler. It passes the
 * activity, the post and the tapped view, in that order.
 */
package com.alberex.fesnuk;

import android.view.View;

/**
 * Click handler for one Post. Kind 0 runs openPostAuthor, kind 1 runs expandPost and kind 2 runs openPostImage. Kind 3 or any
 * other value runs showReactionSummary.
 */
public final class ZoneClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Post target;

    /**
     * All three values are final, so one listener stays bound to a single post and a single
     * handler. Each area that behaves differently takes a separate instance.
     */
    public ZoneClickListener(MainActivity mainActivity, Post post, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.target = post;
    }

    @Override
    public final void onClick(View it) {
        int kind = this.kind;
        Post post = this.target;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                MainActivity.openPostAuthor(mainActivity, post, it);
                return;
            case 1:
                MainActivity.expandPost(mainActivity, post, it);
                return;
            case 2:
                MainActivity.openPostImage(mainActivity, post, it);
                return;
            default:
                MainActivity.showReactionSummary(mainActivity, post, it);
                return;
        }
    }
}
