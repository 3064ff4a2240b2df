/*
 * Seek bar listener that shows the value as a percentage and stores it under prefKey on every
 * change, even programmatic ones. It rebuilds the feed only on release.
 */
package com.alberex.fesnuk

import android.widget.SeekBar
import android.widget.TextView

class FeedPrefSeekListener(
    private val timeLabel: TextView,
    private val activity: MainActivity,
    private val prefKey: String
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        timeLabel.text = progress.toString() + "%"
        activity.setFeedPref(prefKey, progress)
    }
    override fun onStartTrackingTouch(bar: SeekBar?) {}
    override fun onStopTrackingTouch(bar: SeekBar?) { activity.rebuildFeed() }
}
