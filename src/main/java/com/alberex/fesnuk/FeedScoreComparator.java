/*
 * Orders posts by a score that MainActivity computes. The key set at construction picks either the
 * feed score or the reels score.
 */
package com.alberex.fesnuk;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FeedScoreComparator implements Comparator {
    public final int sortKey;
    public final MainActivity activity;

    public FeedScoreComparator(MainActivity activity, int sortKey) {
        this.sortKey = sortKey;
        this.activity = activity;
    }

    // Sorts descending by score
    @Override
    public final int compare(Object first, Object second) {
        switch (this.sortKey) {
            case 0:
                // The second post is passed before the first, which reverses the order. Example:
                // if fypScore(first) is 5 and fypScore(second) is 3, compareValues(3, 5) is
                // negative, so first sorts ahead.
                return ComparisonsKt.compareValues(this.activity.fypScore((Post) second), this.activity.fypScore((Post) first));
            // Any sortKey other than 0 ranks by reelsScore.
            default:
                return ComparisonsKt.compareValues(this.activity.reelsScore((Post) second), this.activity.reelsScore((Post) first));
        }
    }
}
