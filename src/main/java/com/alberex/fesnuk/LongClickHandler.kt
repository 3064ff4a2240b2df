/*
 * Long-click listener that passes its nine captured values and the pressed view to
 * MainActivity.onItemLongClick. That method's Boolean result tells Android whether the long click
 * was consumed.
 */
package com.alberex.fesnuk

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/**
 * modeRef and resultUserRef are mutable boxes shared with the creator, so the handler reads and
 * writes their current contents.
 */
class LongClickHandler(
    val activity: MainActivity,
    val chooser: StickerItem,
    val modeRef: Ref.IntRef,
    val users: List<Any>,
    val resultContainer: LinearLayout,
    val resultUserRef: Ref.ObjectRef<Any?>,
    val onLookupResult: Function1<Any, Any>,
    val finAccount: Post,
    val onMoreSelected: Function0<Any>
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean = MainActivity.onItemLongClick(
        activity,
        chooser,
        modeRef,
        users,
        resultContainer,
        resultUserRef,
        onLookupResult,
        finAccount,
        onMoreSelected,
        view
    )
}
