/*
 * Self-reposting Runnable on the activity's uiHandler, where mode picks the job. Mode 0 polls the
 * open chat every 5 s, mode 1 refreshes every 30 s while a user is set, and any other mode redraws
 * voice-note playback progress every 200 ms. A loop ends by simply not reposting when its chat,
 * user, or player views are missing.
 */
package com.alberex.fesnuk

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout

class MainTickTask(private val activity: MainActivity, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val cid = activity.currentChatId
                    ?: return
                activity.apiBg(ChatTask(activity, cid, 14), null, ResultHandler(18))
                activity.uiHandler.postDelayed(this, 5000)
            }
            1 -> {
                if (activity.currentUser == null) return
                activity.apiBg(RefreshAction(activity, 0), RefreshAction(activity, 1), ResultHandler(20))
                activity.uiHandler.postDelayed(this, 30000)
            }
            else -> {
                val p = activity.vnPlayer
                if (p != null && activity.vnTrack != null && activity.vnFill != null) {
                    // Duration prefers vnDurSec in ms and asks the player only when that is unset;
                    // a throwing player gives 0, which skips drawing for this tick but still
                    // reposts.
                    val dur = if (activity.vnDurSec > 0) activity.vnDurSec * 1000 else try { p.duration } catch (_: Exception) { 0 }
                    val pos = try { p.currentPosition } catch (_: Exception) { 0 }
                    if (dur > 0 && (activity.vnTrack?.width ?: 0) > 0) {
                        if (activity.vnWaveBars != null) {
                            // Long math avoids overflow: 40 bars at pos 3000 of dur 12000 gives
                            // 40*3000/12000 = 10 bars filled, and only bars past vnWavePlayed are
                            // repainted.
                            val fillTo = (activity.vnWaveBars!!.size.toLong() * pos / dur).toInt()
                            if (fillTo > activity.vnWavePlayed) {
                                val bars = activity.vnWaveBars!!
                                for (i in (activity.vnWavePlayed.coerceAtLeast(0)) until fillTo) {
                                    if (i < bars.size) bars[i].background = activity.roundedBg(activity.vnWaveFillColor, 2)
                                }
                                activity.vnWavePlayed = fillTo
                            }
                        } else {
                            activity.vnFill?.layoutParams = FrameLayout.LayoutParams(activity.vnTrack!!.width * pos / dur, MATCH_PARENT)
                        }
                        activity.vnLabel?.text = activity.formatVoiceDuration(pos / 1000)
                    }
                    activity.uiHandler.postDelayed(this, 200)
                }
            }
        }
    }
}
