/*
 * Orders lists of UserStory, one list per group, in one of two ways set by kind. Kind 0 holds a
 * Set of story ids and ranks each group by whether every id in it is in the set. Any other kind
 * wraps another Comparator and breaks its ties using each group's newest story time, with newest
 * first.
 */
package com.alberex.fesnuk;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.comparisons.ComparisonsKt;

public final class ListComparator implements Comparator {
    public final int kind;
    /**
     * Holds a Set of ids for kind 0 and a Comparator for any other kind; the casts in compare rely
     * on the constructor getting this pairing right.
     */
    public final Object captured;

    public ListComparator(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    // Case 0 puts groups whose ids are not all in the set first; otherwise ties of the
    // wrapped comparator go to the group holding the newest story.
    @Override // java.util.Comparator
    public final int compare(Object a, Object b) {
        if (this.kind != 0) {
            int result = ((Comparator) this.captured).compare(a, b);
            if (result == 0) {
                // Scans b for its largest time. An empty list leaves the value null, which is then
                // replaced by 0L, so empty groups sort as oldest.
                Long newestB = null;
                Iterator it = ((List) b).iterator();
                if (it.hasNext()) {
                    Long newest = ((UserStory) it.next()).getTime();
                    while (it.hasNext()) {
                        Long time = ((UserStory) it.next()).getTime();
                        if (newest.compareTo(time) < 0) {
                            newest = time;
                        }
                    }
                    newestB = newest;
                }
                if (newestB == null) {
                    newestB = 0L;
                }
                Long newestA = null;
                Iterator it2 = ((List) a).iterator();
                if (it2.hasNext()) {
                    Long newest = ((UserStory) it2.next()).getTime();
                    while (it2.hasNext()) {
                        Long time = ((UserStory) it2.next()).getTime();
                        if (newest.compareTo(time) < 0) {
                            newest = time;
                        }
                    }
                    newestA = newest;
                }
                if (newestA == null) {
                    newestA = 0L;
                }
                // b is passed first so the larger time sorts earlier. For example, a with times
                // [5, 9] and b with [7] gives compareValues(7, 9) < 0, which places a before b.
                result = ComparisonsKt.compareValues(newestB, newestA);
            }
            return result;
        }
        List listA = (List) a;
        // Starts true so an empty group counts as fully seen; the loop flips it to false at the
        // first id missing from the set.
        boolean seenA = true;
        if (!(listA instanceof Collection) || !listA.isEmpty()) {
            Iterator it3 = listA.iterator();
            while (true) {
                if (!it3.hasNext()) {
                    break;
                }
                if (!((Set) this.captured).contains(((UserStory) it3.next()).getId())) {
                    seenA = false;
                    break;
                }
            }
        }
        List listB = (List) b;
        boolean seenB = true;
        if (!(listB instanceof Collection) || !listB.isEmpty()) {
            Iterator it4 = listB.iterator();
            while (true) {
                if (!it4.hasNext()) {
                    break;
                }
                if (!((Set) this.captured).contains(((UserStory) it4.next()).getId())) {
                    seenB = false;
                    break;
                }
            }
        }
        // Boolean order puts false before true. A group with an unseen id compared against a fully
        // seen one therefore gives a negative result.
        return ComparisonsKt.compareValues(Boolean.valueOf(seenA), Boolean.valueOf(seenB));
    }
}
