/*
 * Runs deferred work on a PostDraft: run calls one of three static MainActivity draft tasks with
 * the stored activity and draft, picked by the kind given to the constructor.
 */
package com.alberex.fesnuk;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final PostDraft postDraft;
    public final MainActivity activity;

    public ActionRunnable(MainActivity mainActivity, PostDraft draft, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.postDraft = draft;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 and 1 select their own task; any other value runs the third one.
        switch (this.kind) {
            case 0:
                MainActivity.draftTask0(this.activity, this.postDraft);
                break;
            case 1:
                MainActivity.draftTask1(this.activity, this.postDraft);
                break;
            default:
                MainActivity.draftTask2(this.activity, this.postDraft);
                break;
        }
    }
}
