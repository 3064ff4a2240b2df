/*
 * Holds a toggle on a post, reel, comment or pair of strings and runs it when invoked. The target
 * is kept as an Object and cast back in invoke according to kind.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class DelayedAction implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final Object payload;
    public final boolean flag;
    public final Object extra;

    /**
     * kind decides the cast in invoke: 0 expects a Post, 1 a Reel, and any value other than 0, 1
     * or 2 a Comment. A payload of a different type throws ClassCastException when invoked.
     */
    public DelayedAction(MainActivity activity, Object payload, boolean flag, User extra, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.flag = flag;
        this.extra = extra;
    }

    /**
     * Always sets kind 2. The two strings go to applyStringToggle after the flag and the activity.
     */
    public DelayedAction(boolean flag, MainActivity activity, String payload, String extra) {
        this.kind = 2;
        this.flag = flag;
        this.activity = activity;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MainActivity.applyPostToggle(this.activity, (Post) this.payload, this.flag, (User) this.extra);
            case 1:
                return MainActivity.applyReelToggle(this.activity, (Reel) this.payload, this.flag, (User) this.extra);
            case 2:
                return MainActivity.applyStringToggle(this.flag, this.activity, (String) this.payload, (String) this.extra);
            default:
                return MainActivity.applyCommentToggle(this.activity, (Comment) this.payload, this.flag, (User) this.extra);
        }
    }
}
