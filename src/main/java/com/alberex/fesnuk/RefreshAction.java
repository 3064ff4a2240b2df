/*
 * Runs one of two fixed refresh sequences on the activity and always returns Unit.
 */
package com.alberex.fesnuk;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RefreshAction implements Function0 {
    public final int kind;
    public final MainActivity activity;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Kind 0 calls both server refreshes, notifications first.
            case 0:
                this.activity.refreshNotifsFromServer();
                this.activity.refreshChatsFromServer();
                return Unit.INSTANCE;
            // Updates only the screen: the bell badge, then the chat list, then the chat tab
            // badge. This branch makes no server call.
            default:
                this.activity.updateBellBadge();
                this.activity.rebuildChatList();
                this.activity.updateChatTabBadge();
                return Unit.INSTANCE;
        }
    }

    public RefreshAction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
