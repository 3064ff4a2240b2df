// Stand-in for the Firebase SDK: the extractor type that com.google.firebase.c implements.
package com.google.firebase.platforminfo;

public final class LibraryVersionComponent {
    public interface VersionExtractor<T> { String extract(T input); }
}
