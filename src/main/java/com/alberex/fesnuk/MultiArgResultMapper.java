/*
 * Lets a one-argument callback reach MainActivity handlers that need two more captured values. The
 * constructors store first and second as Object. invoke casts them, the stored activity and the
 * incoming argument to the types the chosen kind needs. Because the activity field is typed as
 * KeyEvent.Callback, kind 7 can carry a LinearLayout in that slot instead of the activity.
 */
package com.alberex.fesnuk;

import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MultiArgResultMapper implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final KeyEvent.Callback activity;

    /**
     * Here second must be a String, which suits kinds 2 and 9 onward. Kinds that expect a List,
     * FrameLayout, Function0, LinearLayout or TextView in that slot need the general constructor.
     */
    public MultiArgResultMapper(int kind, MainActivity mainActivity, Object first, String second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.activity = mainActivity;
    }

    public MultiArgResultMapper(KeyEvent.Callback callback, Object first, Object second, int kind) {
        this.kind = kind;
        this.activity = callback;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes kind 6: the text becomes first and the list becomes second, matching the order in
     * which fillList reads them.
     */
    public MultiArgResultMapper(MainActivity mainActivity, String text, List list) {
        this.kind = 6;
        this.second = list;
        this.activity = mainActivity;
        this.first = text;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        KeyEvent.Callback callback = this.activity;
        Object second = this.second;
        Object first = this.first;
        // No cast runs before the switch, so a mismatch throws ClassCastException only on the slot
        // it hits, and only when invoke runs. Kind 9 and every unlisted value run
        // restoreButtonOnError, which expects a Button as the first value.
        switch (kind) {
            case 0:
                return MainActivity.fillPagePosts((MainActivity) callback, (PageInfo) first, (List) second, (LinearLayout) arg);
            case 1:
                return MainActivity.previewReelVideo((MainActivity) callback, (Reel) first, (FrameLayout) second, (Uri) arg);
            case 2:
                return MainActivity.markIfSelected((Set) first, (String) second, (MainActivity) callback, (TextView) arg);
            case 3:
                return MainActivity.showRetryError((MainActivity) callback, (String) first, (Function0) second, (Exception) arg);
            case 4:
                return MainActivity.addImageThumbnail((MainActivity) callback, (Post) first, (FrameLayout) second, (Uri) arg);
            case 5:
                return MainActivity.showUserError((MainActivity) callback, (User) first, (LinearLayout) second, (Exception) arg);
            case 6:
                return MainActivity.fillList((List) second, (MainActivity) callback, (String) first, (LinearLayout) arg);
            case 7:
                return MainActivity.setNavItemSelected((LinearLayout) callback, (ImageView) first, (TextView) second, (Boolean) arg);
            case 8:
                return MainActivity.fillGroupPosts((MainActivity) callback, (GroupInfo) first, (List) second, (LinearLayout) arg);
            default:
                return MainActivity.restoreButtonOnError((Button) first, (String) second, (MainActivity) callback, (Exception) arg);
        }
    }
}
