/*
 * Immutable record of a report against some target, keeping the target's text and author alongside
 * reason, note and status.
 */
package com.alberex.fesnuk

data class Report(
    val id: String,
    val reporterName: String,
    val reporterUsername: String,
    val targetType: String,
    val targetId: String,
    val targetText: String,
    val targetAuthorName: String,
    val targetAuthorUsername: String,
    val reason: String,
    val note: String,
    val status: String,
    val time: Long
)
