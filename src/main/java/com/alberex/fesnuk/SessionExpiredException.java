/*
 * An Exception whose fixed message is passed through FeedUtil.localize before use.
 */
package com.alberex.fesnuk;

public final class SessionExpiredException extends Exception {
    public SessionExpiredException() {
        super(FeedUtil.localize("Sesi berakhir, silakan masuk lagi."));
    }
}
