/*
 * Forwards the clicked view and two untyped slots, cast back to concrete types, to one of fourteen
 * MainActivity handlers. Modes 0 through 12 each name a handler, and any other mode reaches the
 * PostDraft handler. In most modes first is the activity and second the item. Mode 1 instead
 * expects a LinearLayout and a TextView, and mode 4 a Function1 and a TextView, so those modes
 * need the constructor whose first parameter accepts any object.
 */
package com.alberex.fesnuk;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import kotlin.jvm.functions.Function1;

public final class ViewClickDispatcher implements View.OnClickListener
{
    public final int mode;
    public final Object first;
    public final Object second;

    @Override
    public final void onClick(final View view) {
        // Mode 13 or any other unlisted value reaches the default branch. A mismatch between the
        // mode and the slot types surfaces here as a ClassCastException, not at construction.
        switch (this.mode) {
            case 12: {
                MainActivity.onChatMessageClick((MainActivity)this.first, (ChatMsg)this.second, view);
                return;
            }
            case 11: {
                MainActivity.onReelClick((MainActivity)this.first, (Reel)this.second, view);
                return;
            }
            case 10: {
                MainActivity.onVideoClick((VideoView)this.second, (MainActivity)this.first, view);
                return;
            }
            case 9: {
                MainActivity.onAppNotifClick((AppNotif)this.second, (MainActivity)this.first, view);
                return;
            }
            case 8: {
                MainActivity.onEditTextClick((EditText)this.second, (MainActivity)this.first, view);
                return;
            }
            case 7: {
                MainActivity.onReportClick((MainActivity)this.first, (Report)this.second, view);
                return;
            }
            case 6: {
                MainActivity.onLayoutClick((MainActivity)this.first, (LinearLayout)this.second, view);
                return;
            }
            case 5: {
                MainActivity.onUserStoryClick((MainActivity)this.first, (UserStory)this.second, view);
                return;
            }
            case 4: {
                MainActivity.onTextCallbackClick((Function1)this.first, (TextView)this.second, view);
                return;
            }
            case 3: {
                MainActivity.onButtonClick((MainActivity)this.first, (Button)this.second, view);
                return;
            }
            case 2: {
                MainActivity.onEventInfoClick((MainActivity)this.first, (EventInfo)this.second, view);
                return;
            }
            case 1: {
                MainActivity.onLayoutTextClick((LinearLayout)this.first, (TextView)this.second, view);
                return;
            }
            case 0: {
                MainActivity.onFrameClick((MainActivity)this.first, (FrameLayout)this.second, view);
                return;
            }
            default: {
                MainActivity.onPostDraftClick((PostDraft)this.second, (MainActivity)this.first, view);
                return;
            }
        }
    }

    /**
     * Typed overload for modes whose first slot is the activity; it fills the same fields as the
     * generic constructor.
     */
    public ViewClickDispatcher(final int mode, final MainActivity first, final Object second) {
        this.mode = mode;
        this.second = second;
        this.first = first;
    }

    /**
     * Required for modes 1 and 4, whose first slot is not a MainActivity.
     */
    public ViewClickDispatcher(final int mode, final Object first, final Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }
}
