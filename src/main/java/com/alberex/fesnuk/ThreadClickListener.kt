/*
 * Binds a user, a popup Ref, two layouts, an own-profile flag and a button to a click, and hands
 * them all, plus the clicked view, to onUserActionClick.
 */
package com.alberex.fesnuk

import android.view.View
import android.widget.Button
import android.widget.LinearLayout

class ThreadClickListener(private val user: User, private val container: LinearLayout, private val activity: MainActivity, private val popupRef: kotlin.jvm.internal.Ref.ObjectRef<*>, private val isOwn: Boolean, private val button: Button, private val layout: LinearLayout) : View.OnClickListener {
    override fun onClick(v: View) = activity.onUserActionClick(user, popupRef, container, isOwn, button, layout, v)
}
