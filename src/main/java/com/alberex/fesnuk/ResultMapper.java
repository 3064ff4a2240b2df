/*
 * Compares a stored User with the argument using one of three MainActivity helpers chosen by kind:
 * 0 calls sameUser, 1 calls otherUser, and any other kind calls compareByNameDescending.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function1;

public final class ResultMapper implements Function1 {
    public final int kind;
    public final User target;

    public ResultMapper(User user, int kind) {
        this.kind = kind;
        this.target = user;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        User user = this.target;
        // The cast runs before the switch, so a non-User argument fails for every kind.
        User it = (User) arg;
        switch (kind) {
            case 0:
                return MainActivity.sameUser(user, it);
            case 1:
                return MainActivity.otherUser(user, it);
            default:
                return MainActivity.compareByNameDescending(user, it);
        }
    }
}
