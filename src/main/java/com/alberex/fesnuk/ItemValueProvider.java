package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a value computed from one UserStory. Kind 0 returns markStoryViewed's result, and every other kind
 * returns openStoryUser's result.
 */
public final class ItemValueProvider implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final UserStory target;

    public ItemValueProvider(MainActivity mainActivity, UserStory userStory, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.target = userStory;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        UserStory userStory = this.target;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                return MainActivity.markStoryViewed(mainActivity, userStory);
            default:
                return MainActivity.openStoryUser(mainActivity, userStory);
        }
    }
}
