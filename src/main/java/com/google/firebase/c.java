/*
 * Implements three unrelated single-method callback interfaces, and one int selects the behaviour
 * in two of them. As a library version extractor it casts its input to Context and forwards it to
 * a FirebaseCommonRegistrar method chosen by the int. As a task continuation it forwards the Task
 * to an FcmBroadcastProcessor method, again chosen by the int. As a transformer it serialises a
 * MessagingClientEventExtension to bytes and ignores the int.
 */
package com.google.firebase;

import android.content.Context;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class c implements LibraryVersionComponent.VersionExtractor, Continuation, Transformer {
    public final int a;

    @Override
    public final String extract(final Object input) {
        final int n = this.a;
        final Context context = (Context)input;
        // Values 0, 1 and 2 select b, c and d respectively; any other value, including 3 or 4,
        // selects a.
        switch (n) {
            default: {
                return FirebaseCommonRegistrar.a(context);
            }
            case 2: {
                return FirebaseCommonRegistrar.d(context);
            }
            case 1: {
                return FirebaseCommonRegistrar.c(context);
            }
            case 0: {
                return FirebaseCommonRegistrar.b(context);
            }
        }
    }

    @Override
    public final Object then(final Task task) {
        // Only 4 selects d and every other value selects c, so the same int means something
        // different here than in extract.
        switch (this.a) {
            default: {
                return FcmBroadcastProcessor.c(task);
            }
            case 4: {
                return FcmBroadcastProcessor.d(task);
            }
        }
    }

    @Override
    public final Object apply(final Object input) {
        // An input that is not a MessagingClientEventExtension fails the cast with a
        // ClassCastException.
        return ((MessagingClientEventExtension)input).toByteArray();
    }

    public c(final int a) {
        this.a = a;
    }
}
