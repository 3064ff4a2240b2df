/*
 * One TextWatcher type serves four inputs, chosen by mode. Mode 0 sends the trimmed text to feed
 * search, mode 1 sends the untrimmed text to group search, and mode 2 refreshes the composer
 * state. Any other mode updates the game market query.
 */
package com.alberex.fesnuk

import android.text.Editable
import android.text.TextWatcher

class SearchWatcher(private val activity: MainActivity, private val mode: Int) : TextWatcher {
    /**
     * Only modes other than 0 to 2 act here, during the change; afterTextChanged ignores them.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0, 1, 2 -> {}
            else -> {
                activity.gameMarketQuery = s?.toString().orEmpty()
                activity.renderGameResults()
            }
        }
    }
    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            0 -> { // feed
                activity.searchQuery = s?.toString()?.trim().orEmpty()
                activity.rebuildFeed()
            }
            1 -> { // groups
                activity.groupSearchQuery = s?.toString().orEmpty()
                activity.rebuildGroups()
            }
            2 -> activity.updateComposerPostState()
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
}
