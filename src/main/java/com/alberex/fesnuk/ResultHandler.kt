/*
 * Function whose opcode chooses how to treat its single argument: it formats bytes, pairs, map
 * entries or regex matches, passes an index or count on, or hands an Exception to an error
 * callback. Opcodes 18, 19 and every other unlisted value only cast the argument to Exception and
 * return Unit.
 */
package com.alberex.fesnuk

import kotlin.jvm.functions.Function1
import kotlin.text.MatchResult

class ResultHandler(val opcode: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (opcode) {
            // Java formatting treats a negative Byte as unsigned, so -1 gives "ff" and 10 gives
            // "0a".
            0 -> "%02x".format(value as Byte)
            1 -> MainActivity.describePair(value as Pair<*, *>)
            2 -> MainActivity.onLoadFeedError(value as Exception)
            3 -> MainActivity.formatByte(value as Byte)
            4 -> MainActivity.onSendError(value as Exception)
            5 -> MainActivity.onIndexSelected(value as Int)
            6 -> MainActivity.onCountChanged(value as Int)
            7 -> MainActivity.replaceMatch(value as MatchResult)
            8 -> MainActivity.onSaveError(value as Exception)
            9 -> MainActivity.onDeleteError(value as Exception)
            10 -> MainActivity.replaceLinkMatch(value as MatchResult)
            11 -> MainActivity.onUploadError(value as Exception)
            12 -> MainActivity.onUpdateError(value as Exception)
            13 -> MainActivity.replaceTagMatch(value as MatchResult)
            14 -> MainActivity.onFetchError(value as Exception)
            15 -> MainActivity.onPostError(value as Exception)
            16 -> MainActivity.formatEntry(value as MutableMap.MutableEntry<*, *>)
            17 -> MainActivity.onSyncError(value as Exception)
            // Any argument that is not an Exception makes these branches throw ClassCastException.
            18 -> {
                value as Exception
                Unit
            }
            19 -> {
                value as Exception
                Unit
            }
            else -> {
                value as Exception
                Unit
            }
        }
    }
}
