/*
 * Ends a bottom-drawer animation. Only a listener whose token still matches the activity's current
 * token clears the activity's animator reference and, unless keepVisible is set, hides the layout.
 */
package com.alberex.fesnuk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout

class DrawerAnimListener(
    val token: Int,
    val activity: MainActivity,
    val keepVisible: Boolean,
    val layout: FrameLayout
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val act = activity
        // A newer drawer animation has started; this one is stale.
        if (token != act.bottomDrawerAnimToken) return
        // Cleared only for the current animation, so a newer animator stored on the activity is
        // never dropped.
        act.bottomDrawerAnimator = null
        if (!keepVisible) {
            layout.visibility = View.GONE
        }
    }
}
