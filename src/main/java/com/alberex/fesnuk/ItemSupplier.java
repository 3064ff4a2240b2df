/*
 * A Function0 bound to one Post that calls one of ten static MainActivity post actions when
 * invoked and returns that action's result. This lets the action be passed wherever a Function0 is
 * expected and run later.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class ItemSupplier implements Function0 {
    public final int kind;
    /**
     * Captured at construction, so every invoke acts on this same Post.
     */
    public final Post item;
    public final MainActivity activity;

    public ItemSupplier(MainActivity mainActivity, Post post, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.item = post;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The if chain tests 0 to 8 in turn; any other value, negatives included, falls through to
        // postAction9.
        int i = this.kind;
        if (i == 0) {
            return MainActivity.postAction0(this.activity, this.item);
        }
        if (i == 1) {
            return MainActivity.postAction1(this.activity, this.item);
        }
        if (i == 2) {
            return MainActivity.postAction2(this.activity, this.item);
        }
        if (i == 3) {
            return MainActivity.postAction3(this.activity, this.item);
        }
        if (i == 4) {
            return MainActivity.postAction4(this.activity, this.item);
        }
        if (i == 5) {
            return MainActivity.postAction5(this.activity, this.item);
        }
        if (i == 6) {
            return MainActivity.postAction6(this.activity, this.item);
        }
        if (i == 7) {
            return MainActivity.postAction7(this.activity, this.item);
        }
        if (i == 8) {
            return MainActivity.postAction8(this.activity, this.item);
        }
        return MainActivity.postAction9(this.activity, this.item);
    }
}
