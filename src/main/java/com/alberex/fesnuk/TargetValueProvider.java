/*
 * Holds one User and a kind so that a profile or friendship action can be run later. invoke calls
 * the matching MainActivity handler with the activity first and the user second, and returns its
 * result.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class TargetValueProvider implements Function0 {
    public final int kind;
    public final User target;
    public final MainActivity activity;

    /**
     * The two constructors differ only in parameter order and fill the same fields, so either one
     * can build any kind.
     */
    public TargetValueProvider(User user, MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.target = user;
        this.activity = mainActivity;
    }

    public TargetValueProvider(MainActivity mainActivity, User user, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.target = user;
    }

    @Override
    public final Object invoke() {
        // All fields are final, so a given instance always runs the same handler on the same user.
        int kind = this.kind;
        User user = this.target;
        MainActivity mainActivity = this.activity;
        // Kinds 0 through 13 each map to one call below. Kind 14 and every out-of-range value
        // reach openUserProfile, so a wrong kind is never reported.
        switch (kind) {
            case 0:
                return MainActivity.editProfile(mainActivity, user);
            case 1:
                // Kinds 1 to 4 each pass the stored user to a separate friendship handler: send,
                // accept, decline and unfriend.
                return MainActivity.sendFriendRequest(mainActivity, user);
            case 2:
                return MainActivity.acceptFriend(mainActivity, user);
            case 3:
                return MainActivity.declineFriend(mainActivity, user);
            case 4:
                return MainActivity.unfriend(mainActivity, user);
            case 5:
                return MainActivity.toggleFollowUser(mainActivity, user);
            case 6:
                return MainActivity.startChatWith(mainActivity, user);
            case 7:
                return MainActivity.reportUser(mainActivity, user);
            case 8:
                // Kind 8 and the default both call openUserProfile, so any kind outside 0..13
                // behaves exactly like kind 8.
                return MainActivity.openUserProfile(mainActivity, user);
            case 9:
                return MainActivity.pickProfilePhoto(mainActivity, user);
            case 10:
                return MainActivity.pickProfileCover(mainActivity, user);
            case 11:
                return MainActivity.copyUsername(mainActivity, user);
            case 12:
                return MainActivity.shareUserToChat(mainActivity, user);
            case 13:
                return MainActivity.showRequestSent(mainActivity, user);
            default:
                return MainActivity.openUserProfile(mainActivity, user);
        }
    }
}
