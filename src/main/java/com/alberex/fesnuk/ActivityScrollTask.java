/*
 * Carries out one of twenty-one MainActivity tasks, chosen by a mode fixed at construction; being
 * a Runnable, it can be handed off and executed later. Modes 0 through 19 call runActivityTask0 to
 * runActivityTask19 with the captured activity. Any other mode scrolls the activity's current chat
 * ScrollView to its end instead. The scroll branch reads currentChatScroll when run executes, not
 * when the task is built.
 */
package com.alberex.fesnuk;

import android.widget.ScrollView;

public final class ActivityScrollTask implements Runnable {
    /**
     * Selector: 0 to 19 pick the runActivityTask method with the same number, and every other int
     * takes the inline scroll branch.
     */
    public final int mode;
    public final MainActivity activity;

    @Override
    public final void run() {
        final int mode = this.mode;
        final MainActivity mainActivity = this.activity;
        switch (mode) {
            default: {
                // Read inside run rather than captured at construction, so a ScrollView assigned
                // or cleared after the task was created is the one seen here.
                final ScrollView currentChatScroll = mainActivity.currentChatScroll;
                // When the field is null the branch returns without doing anything, instead of
                // throwing a NullPointerException from fullScroll.
                if (currentChatScroll != null) {
                    // 130 is View.FOCUS_DOWN: scroll the chat to its bottom
                    currentChatScroll.fullScroll(130);
                }
                return;
            }
            case 19: {
                MainActivity.runActivityTask19(mainActivity);
                return;
            }
            case 18: {
                MainActivity.runActivityTask18(mainActivity);
                return;
            }
            case 17: {
                MainActivity.runActivityTask17(mainActivity);
                return;
            }
            case 16: {
                MainActivity.runActivityTask16(mainActivity);
                return;
            }
            case 15: {
                MainActivity.runActivityTask15(mainActivity);
                return;
            }
            case 14: {
                MainActivity.runActivityTask14(mainActivity);
                return;
            }
            case 13: {
                MainActivity.runActivityTask13(mainActivity);
                return;
            }
            case 12: {
                MainActivity.runActivityTask12(mainActivity);
                return;
            }
            case 11: {
                MainActivity.runActivityTask11(mainActivity);
                return;
            }
            case 10: {
                MainActivity.runActivityTask10(mainActivity);
                return;
            }
            case 9: {
                MainActivity.runActivityTask9(mainActivity);
                return;
            }
            case 8: {
                MainActivity.runActivityTask8(mainActivity);
                return;
            }
            case 7: {
                MainActivity.runActivityTask7(mainActivity);
                return;
            }
            case 6: {
                MainActivity.runActivityTask6(mainActivity);
                return;
            }
            case 5: {
                MainActivity.runActivityTask5(mainActivity);
                return;
            }
            case 4: {
                MainActivity.runActivityTask4(mainActivity);
                return;
            }
            case 3: {
                MainActivity.runActivityTask3(mainActivity);
                return;
            }
            case 2: {
                MainActivity.runActivityTask2(mainActivity);
                return;
            }
            case 1: {
                MainActivity.runActivityTask1(mainActivity);
                return;
            }
            case 0: {
                MainActivity.runActivityTask0(mainActivity);
                return;
            }
        }
    }

    /**
     * The mode is stored unchecked; 20, or any value outside 0 to 19, yields the scroll behaviour
     * rather than an error.
     */
    public ActivityScrollTask(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
