package com.alberex.fesnuk;

public final class IndexRunnable implements Runnable {
    public final int kind;
    public final int value;
    public final MainActivity activity;

    /**
     * Argument order picks the kind. The int first gives kind 0 (openStoryAt), and MainActivity first gives
     * kind 1 (setUnseenNotifs). Both targets receive the int before the activity.
     */
    public IndexRunnable(int value, MainActivity mainActivity) {
        this.kind = 0;
        this.value = value;
        this.activity = mainActivity;
    }

    public IndexRunnable(MainActivity mainActivity, int value) {
        this.kind = 1;
        this.activity = mainActivity;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int value = this.value;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                MainActivity.openStoryAt(value, mainActivity);
                return;
            default:
                MainActivity.setUnseenNotifs(value, mainActivity);
                return;
        }
    }
}
