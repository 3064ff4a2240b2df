package com.alberex.fesnuk;

import kotlin.jvm.functions.Function1;

public final class ItemResultMapper implements Function1 {
    public final int kind;
    public final UserStory target;

    public ItemResultMapper(UserStory userStory, int kind) {
        this.kind = kind;
        this.target = userStory;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        UserStory userStory = this.target;
        // The cast runs before the switch, so a non-UserStory argument fails for both kinds. Kind
        // 0 calls hd, and any other kind calls d1.
        UserStory item = (UserStory) arg;
        switch (kind) {
            case 0:
                return MainActivity.hd(userStory, item);
            default:
                return MainActivity.d1(userStory, item);
        }
    }
}
