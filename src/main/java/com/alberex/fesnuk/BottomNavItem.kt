/*
 * Bundles one item's root layout, icon, label and indicator view; as a data class it compares by
 * value.
 */
package com.alberex.fesnuk

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

data class BottomNavItem(
    val root: LinearLayout,
    val icon: ImageView,
    val label: TextView,
    val indicator: View
)
