/*
 * Bundles the mutable collections for one chat's state: five insertion-ordered id sets, a message
 * list and a keyed media map. All of them are created empty with the holder, and callers change
 * them in place through the final fields.
 */
package com.alberex.fesnuk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ChatStateHolder {
    public final LinkedHashSet seenIds = new LinkedHashSet();
    public final ArrayList messages = new ArrayList();
    public final LinkedHashSet pendingIds = new LinkedHashSet();
    public final LinkedHashSet deletedIds = new LinkedHashSet();
    public final LinkedHashSet hiddenIds = new LinkedHashSet();
    public final LinkedHashSet selectedIds = new LinkedHashSet();
    public final LinkedHashMap mediaByKey = new LinkedHashMap();

    public ChatStateHolder() {
    }
}
