/*
 * Holds everything a poll-option click needs and hands all of it, plus the clicked view, to
 * MainActivity.onPollOptionClick in the same order. The counter and selected refs are mutable
 * boxes, so any change the handler makes through them is seen by every other holder of the same
 * refs.
 */
package com.alberex.fesnuk

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class DelegatingClickListener(
    private val counter: Ref.IntRef,
    private val slotIndex: Int,
    private val container: LinearLayout,
    private val items: List<PollOption>,
    private val activity: MainActivity,
    private val panel: LinearLayout,
    private val entries: List<LotEntry>,
    private val selected: Ref.ObjectRef<LotEntry?>,
    private val onSelected: (LotEntry?) -> Unit,
    private val source: Post,
    private val onDone: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        MainActivity.onPollOptionClick(
            counter,
            slotIndex,
            container,
            items,
            activity,
            panel,
            entries,
            selected,
            onSelected,
            source,
            onDone,
            v
        )
    }
}
