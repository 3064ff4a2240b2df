// Stand-in for Play services tasks: the continuation that com.google.firebase.c implements.
package com.google.android.gms.tasks;

public interface Continuation<T, R> { R then(Task<T> task); }
