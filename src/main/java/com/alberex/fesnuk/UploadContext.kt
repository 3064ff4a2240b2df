package com.alberex.fesnuk

/** An upload of several files: how many are done and whether it was cancelled. */
class UploadContext(val total: Int) {
    var done = 0
    var cancelled = false
}
