/*
 * Holds one of five MainActivity routines for a Listing and runs it when invoked, returning that
 * routine's result.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class ActivitySupplier implements Function0 {
    public final int kind;
    public final Listing source;
    public final MainActivity activity;

    /**
     * Kinds 0 to 3 select open, show, refresh and update. Kind 4 and any other value reach
     * closeListing.
     */
    public ActivitySupplier(MainActivity activity, Listing source, int kind) {
        this.kind = kind;
        this.source = source;
        this.activity = activity;
    }

    /**
     * This two-argument form always sets kind 1, so invoke calls showListing.
     */
    public ActivitySupplier(Listing source, MainActivity activity) {
        this.kind = 1;
        this.source = source;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MainActivity.openListing(this.source, this.activity);
            case 1:
                return MainActivity.showListing(this.source, this.activity);
            case 2:
                return MainActivity.refreshListing(this.source, this.activity);
            case 3:
                return MainActivity.updateListing(this.source, this.activity);
            default:
                return MainActivity.closeListing(this.source, this.activity);
        }
    }
}
