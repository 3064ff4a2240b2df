/*
 * TextWatcher that, unless suppressRef is set, compares the trimmed input with lastTextRef on each
 * change. When they differ, it clears both lastTextRef and pendingRef to empty strings, then calls
 * the callback in onChangeRef.
 */
package com.alberex.fesnuk

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlin.jvm.internal.Ref

class ClearOnEditWatcher(
    private val suppressRef: Ref.BooleanRef,
    private val input: EditText,
    private val lastTextRef: Ref.ObjectRef<String>,
    private val pendingRef: Ref.ObjectRef<String?>,
    private val onChangeRef: Ref.ObjectRef<() -> Unit>
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // While the shared flag is set, the callback is skipped too.
        if (suppressRef.element) return
        val now = input.text?.toString()?.trim() ?: ""
        // After a clear, lastTextRef is empty, so later non-blank text differs again and clears
        // again.
        if (now != lastTextRef.element) {
            pendingRef.element = ""
            lastTextRef.element = ""
        }
        onChangeRef.element()
    }
    override fun afterTextChanged(s: Editable?) {}
}
