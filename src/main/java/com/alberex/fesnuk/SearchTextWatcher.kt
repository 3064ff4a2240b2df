/*
 * TextWatcher that re-renders history after every edit, passing the search box, container, query
 * ref and activity to MainActivity.openHistoryRender. The before and during hooks do nothing.
 */
package com.alberex.fesnuk

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class SearchTextWatcher(
    private val searchBox: EditText,
    private val container: LinearLayout,
    private val queryRef: Ref.ObjectRef<String>,
    private val activity: MainActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Runs after the Editable changes, so the box already holds the new text.
     */
    override fun afterTextChanged(editable: Editable?) {
        MainActivity.openHistoryRender(searchBox, container, queryRef, activity)
    }
}
