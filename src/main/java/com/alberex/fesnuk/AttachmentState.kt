package com.alberex.fesnuk

/** Progress of one attachment being uploaded. */
class AttachmentState {
    var uploaded = 0L
    var total = 0L
    var cancelled = false
}
