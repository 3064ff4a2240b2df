// Stand-in for Play services tasks: a finished task holding a result or a failure.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception error;
    public Task(T result, Exception error) { this.result = result; this.error = error; }
    public boolean isSuccessful() { return error == null; }
    public T getResult() { return result; }
}
