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
        // 0 calls sameStoryAuthor, and any other kind calls otherStoryAuthor.
        UserStory item = (UserStory) arg;
        switch (kind) {
            case 0:
                return MainActivity.sameStoryAuthor(userStory, item);
            default:
                return MainActivity.otherStoryAuthor(userStory, item);
        }
    }
}
