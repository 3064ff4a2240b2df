/*
 * Defers a group action until invoke is called. invoke then runs the MainActivity handler picked
 * by kind, with the stored group and activity, and returns its result. Every target takes the
 * group before the activity.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class LazyValueProvider implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final GroupInfo source;

    /**
     * The two-argument constructor fixes kind 0, so it always leads to openGroupPage. The
     * three-argument constructor accepts any kind.
     */
    public LazyValueProvider(GroupInfo groupInfo, MainActivity mainActivity) {
        this.kind = 0;
        this.source = groupInfo;
        this.activity = mainActivity;
    }

    public LazyValueProvider(MainActivity mainActivity, GroupInfo groupInfo, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.source = groupInfo;
    }

    /**
     * Nothing is cached, so each call to invoke runs the handler again.
     */
    @Override
    public final Object invoke() {
        int kind = this.kind;
        GroupInfo groupInfo = this.source;
        MainActivity mainActivity = this.activity;
        // Kinds 0 through 5 each have their own target. Kind 6 and anything outside 0..5 run showGroupInfo,
        // so an unexpected kind is never rejected.
        switch (kind) {
            case 0:
                return MainActivity.openGroupPage(groupInfo, mainActivity);
            case 1:
                return MainActivity.joinGroup(groupInfo, mainActivity);
            case 2:
                return MainActivity.leaveGroup(groupInfo, mainActivity);
            case 3:
                return MainActivity.openGroup(groupInfo, mainActivity);
            case 4:
                return MainActivity.pickGroupCover(groupInfo, mainActivity);
            case 5:
                return MainActivity.editGroup(groupInfo, mainActivity);
            default:
                return MainActivity.showGroupInfo(groupInfo, mainActivity);
        }
    }
}
