// Stand-in for the Firebase SDK: the two task continuations that com.google.firebase.c selects.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public final class FcmBroadcastProcessor {
    /** The task's result, or -1 when it failed. */
    public static Object c(Task task) { return task.isSuccessful() ? task.getResult() : Integer.valueOf(-1); }
    /** The result code of a delivery that was handed on: 403 when the task failed. */
    public static Object d(Task task) { return task.isSuccessful() ? task.getResult() : Integer.valueOf(403); }
}
