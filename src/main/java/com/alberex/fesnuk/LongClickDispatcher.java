/*
 * Handles long presses on comment views by forwarding to one of three MainActivity handlers. It
 * returns the handler's boolean, which Android uses to decide whether the long click was consumed.
 * The untyped target and extra slots are cast per mode. Mode 0 and the default expect a
 * FrameLayout target, with a Post and a Reel as extra respectively. Mode 1 expects a Function0
 * target and a Post extra.
 */
package com.alberex.fesnuk;

import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function0;

public final class LongClickDispatcher implements View.OnLongClickListener
{
    public final int mode;
    public final MainActivity activity;
    public final Object target;
    public final Comment host;
    public final Object extra;
    
    @Override
    public final boolean onLongClick(final View view) {
        final int mode = this.mode;
        final Comment comment = this.host;
        final MainActivity mainActivity = this.activity;
        final Object extra = this.extra;
        final Object target = this.target;
        switch (mode) {
            default: {
                return MainActivity.onCommentReelLongClick(mainActivity, comment, (FrameLayout)target, (Reel)extra, view);
            }
            case 1: {
                return MainActivity.onCommentActionLongClick(mainActivity, (Post)extra, comment, (Function0)target, view);
            }
            case 0: {
                return MainActivity.onCommentPostLongClick(mainActivity, comment, (FrameLayout)target, (Post)extra, view);
            }
        }
    }
    
    /**
     * Intended for any mode other than 1: extra must be a Post for mode 0 and a Reel otherwise, or
     * the cast in onLongClick throws. Mode 1 must not be passed here, because its branch casts the
     * FrameLayout target to Function0.
     */
    public LongClickDispatcher(final MainActivity activity, final Comment host, final FrameLayout target, final Object extra, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.host = host;
        this.target = target;
        this.extra = extra;
    }
    
    /**
     * Fixes mode 1, storing the Function0 in target and the Post in extra.
     */
    public LongClickDispatcher(final MainActivity activity, final Comment host, final Post extra, final Function0 target) {
        this.mode = 1;
        this.activity = activity;
        this.extra = extra;
        this.host = host;
        this.target = target;
    }
}
