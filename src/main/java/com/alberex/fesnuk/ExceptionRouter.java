/*
 * Sends a single argument to one of thirty MainActivity callbacks chosen by kind. Most kinds treat
 * the argument as an Exception and pass it to an error handler. Kinds 14, 18 and 20 expect a
 * LinearLayout to populate, and kind 22 expects a String result, so the caller must pair each kind
 * with the right argument type.
 */
package com.alberex.fesnuk;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function1;

public final class ExceptionRouter implements Function1 {
    public final int kind;
    public final MainActivity activity;

    /**
     * Choose kind to match the argument it will receive. For example, an Exception passed where
     * kind 14 expects a LinearLayout, or a LinearLayout passed to an error kind, throws
     * ClassCastException when invoked.
     */
    public ExceptionRouter(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        // Each branch returns its handler's result unchanged.
        switch (this.kind) {
            case 0:
                return MainActivity.onLoadError(this.activity, (Exception) value);
            case 1:
                return MainActivity.onSaveError(this.activity, (Exception) value);
            case 2:
                return MainActivity.onSendError(this.activity, (Exception) value);
            case 3:
                return MainActivity.onFetchError(this.activity, (Exception) value);
            case 4:
                return MainActivity.onPostError(this.activity, (Exception) value);
            case 5:
                return MainActivity.onUploadError(this.activity, (Exception) value);
            case 6:
                return MainActivity.onDeleteError(this.activity, (Exception) value);
            case 7:
                return MainActivity.onUpdateError(this.activity, (Exception) value);
            case 8:
                return MainActivity.onSyncError(this.activity, (Exception) value);
            case 9:
                return MainActivity.onLoginError(this.activity, (Exception) value);
            case 10:
                return MainActivity.onLogoutError(this.activity, (Exception) value);
            case 11:
                return MainActivity.onFollowError(this.activity, (Exception) value);
            case 12:
                return MainActivity.onLikeError(this.activity, (Exception) value);
            case 13:
                return MainActivity.onShareError(this.activity, (Exception) value);
            case 14:
                // This is not an error path: the argument is cast to LinearLayout and passed
                // before the activity, the reverse of the order the error handlers use.
                return MainActivity.populateHeaderLayout((LinearLayout) value, this.activity);
            case 15:
                return MainActivity.onCommentError(this.activity, (Exception) value);
            case 16:
                return MainActivity.onReportError(this.activity, (Exception) value);
            case 17:
                return MainActivity.onBlockError(this.activity, (Exception) value);
            case 18:
                return MainActivity.populateBodyLayout((LinearLayout) value, this.activity);
            case 19:
                return MainActivity.onSearchError(this.activity, (Exception) value);
            case 20:
                return MainActivity.populateFooterLayout((LinearLayout) value, this.activity);
            case 21:
                return MainActivity.onRefreshError(this.activity, (Exception) value);
            case 22:
                // Takes a String instead of an Exception. A null argument passes the cast and
                // reaches onTextResult as null.
                return MainActivity.onTextResult(this.activity, (String) value);
            case 23:
                return MainActivity.onReadError(this.activity, (Exception) value);
            case 24:
                return MainActivity.onWriteError(this.activity, (Exception) value);
            case 25:
                return MainActivity.onOpenError(this.activity, (Exception) value);
            case 26:
                return MainActivity.onCloseError(this.activity, (Exception) value);
            case 27:
                return MainActivity.onJoinError(this.activity, (Exception) value);
            case 28:
                return MainActivity.onLeaveError(this.activity, (Exception) value);
            // Kind 29 and any value outside 0 to 28 land here and are handled as a reply error.
            default:
                return MainActivity.onReplyError(this.activity, (Exception) value);
        }
    }
}
