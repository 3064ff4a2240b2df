/*
 * Compares stories, reels, comments, posts, files or map entries according to kind, using Kotlin's
 * compareValues, which ranks null below any non-null value.
 */
package com.alberex.fesnuk;

import java.io.File;
import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

// The case index selects the sort key and its direction
public final class SortComparator implements Comparator {
    /**
     * Fixes both the element type expected and the order; passing elements of another type throws
     * ClassCastException.
     */
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        switch (this.kind) {
            case 0:
                // The arguments are reversed to put the newest first: times 100 and 200 give
                // compareValues(200, 100) > 0, so the story with time 200 sorts first.
                return ComparisonsKt.compareValues(((UserStory) t2).getTime(), ((UserStory) t).getTime());
            case 1:
                // Files ascend by lastModified, so the oldest file comes first.
                return ComparisonsKt.compareValues(Long.valueOf(((File) t).lastModified()), Long.valueOf(((File) t2).lastModified()));
            case 2:
                return ComparisonsKt.compareValues(((Reel) t2).getTime(), ((Reel) t).getTime());
            case 3:
                // Comments here, and stories in case 4, ascend by time, oldest first.
                return ComparisonsKt.compareValues(((Comment) t).getTime(), ((Comment) t2).getTime());
            case 4:
                return ComparisonsKt.compareValues(((UserStory) t).getTime(), ((UserStory) t2).getTime());
            case 5:
                // Cases 5 to 10, 12 and 13 all use this same newest-first order on Post time.
                return ComparisonsKt.compareValues(((Post) t2).getTime(), ((Post) t).getTime());
            case 6:
                return ComparisonsKt.compareValues(((Post) t2).getTime(), ((Post) t).getTime());
            case 7:
                return ComparisonsKt.compareValues(((Post) t2).getTime(), ((Post) t).getTime());
            case 8:
                return ComparisonsKt.compareValues(((Post) t2).getTime(), ((Post) t).getTime());
            case 9:
                return ComparisonsKt.compareValues(((Post) t2).getTime(), ((Post) t).getTime());
            case 10:
                return ComparisonsKt.compareValues(((Post) t2).getTime(), ((Post) t).getTime());
            case 11:
                // Entries with the larger Integer value come first; case 15 and any other
                // unmatched kind do the same.
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) t2).getValue(), (Integer) ((Map.Entry) t).getValue());
            case 12:
                return ComparisonsKt.compareValues(((Post) t2).getTime(), ((Post) t).getTime());
            case 13:
                return ComparisonsKt.compareValues(((Post) t2).getTime(), ((Post) t).getTime());
            case 14:
                // Only case 14 sorts entries by their String key, in ascending order.
                return ComparisonsKt.compareValues((String) ((Map.Entry) t).getKey(), (String) ((Map.Entry) t2).getKey());
            default:
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) t2).getValue(), (Integer) ((Map.Entry) t).getValue());
        }
    }
}
