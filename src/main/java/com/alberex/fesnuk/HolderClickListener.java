/*
 * Routes a click on a Listing's view to one of seven MainActivity handlers, passing the listing
 * first, then the activity and the clicked view. Both constructors take the mode explicitly and
 * differ only in whether the activity or the listing comes first. Either constructor can therefore
 * be used with any mode and gives identical behaviour.
 */
package com.alberex.fesnuk;

import android.view.View;

public final class HolderClickListener implements View.OnClickListener {
    /**
     * Selector: 0 through 5 call onListingClick0 to onListingClick5, and 6 or any other value
     * falls to onListingClick6.
     */
    public final int mode;
    public final MainActivity activity;
    public final Listing holder;

    @Override
    public final void onClick(final View view) {
        final int mode = this.mode;
        final Listing listing = this.holder;
        final MainActivity mainActivity = this.activity;
        // Example: a listener built with mode 2 calls onListingClick2(listing, activity, view),
        // and one built with mode 9 calls onListingClick6.
        switch (mode) {
            default: {
                MainActivity.onListingClick6(listing, mainActivity, view);
                return;
            }
            case 5: {
                MainActivity.onListingClick5(listing, mainActivity, view);
                return;
            }
            case 4: {
                MainActivity.onListingClick4(listing, mainActivity, view);
                return;
            }
            case 3: {
                MainActivity.onListingClick3(listing, mainActivity, view);
                return;
            }
            case 2: {
                MainActivity.onListingClick2(listing, mainActivity, view);
                return;
            }
            case 1: {
                MainActivity.onListingClick1(listing, mainActivity, view);
                return;
            }
            case 0: {
                MainActivity.onListingClick0(listing, mainActivity, view);
                return;
            }
        }
    }

    public HolderClickListener(final MainActivity activity, final Listing holder, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.holder = holder;
    }

    /**
     * Identical to the constructor above apart from parameter order; neither one checks the mode
     * or the listing.
     */
    public HolderClickListener(final Listing holder, final MainActivity activity, final int mode) {
        this.mode = mode;
        this.holder = holder;
        this.activity = activity;
    }
}
