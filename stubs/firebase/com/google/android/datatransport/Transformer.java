// Stand-in for the data transport library: the transformer that com.google.firebase.c implements.
package com.google.android.datatransport;

public interface Transformer<T, U> { U apply(T input); }
