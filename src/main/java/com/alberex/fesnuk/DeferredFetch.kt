/*
 * Captures eleven values and, when called with no arguments, passes them unchanged and in the same
 * order to MainActivity.loadMoreItems, returning its result.
 */
package com.alberex.fesnuk

import android.widget.LinearLayout
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/**
 * The Ref boxes are shared with whoever built this object, so loadMoreItems sees their contents at
 * the moment of the call, not at construction. The List and LinearLayout references are held, not
 * copied.
 */
class DeferredFetch(
    val selectedValueRef: Ref.ObjectRef<Any?>,
    val itemsForLookup: List<Any>,
    val itemsForDeactivate: List<Any>,
    val moreContainer: LinearLayout,
    val moreStartIndexRef: Ref.IntRef,
    val activity: MainActivity,
    val resultContainer: LinearLayout,
    val resultUserRef: Ref.ObjectRef<Any?>,
    val onLookupResult: Function1<Any, Any>,
    val finAccount: Post,
    val onMoreSelected: Function0<Any>
) : Function0<Any> {
    override fun invoke(): Any {
        return MainActivity.loadMoreItems(
            selectedValueRef,
            itemsForLookup,
            itemsForDeactivate,
            moreContainer,
            moreStartIndexRef,
            activity,
            resultContainer,
            resultUserRef,
            onLookupResult,
            finAccount,
            onMoreSelected
        )
    }
}
