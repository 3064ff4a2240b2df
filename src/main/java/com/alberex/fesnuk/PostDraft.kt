/*
 * Holds a post's text, images and audience, plus mutable upload-status fields.
 */
package com.alberex.fesnuk

import android.net.Uri

class PostDraft(val text: String, val imageUris: List<Uri>, val imageUri: Uri?, val audience: String) {
    var ready = true
    var errorMsg = ""
    var uploadIndex = -1
    var phase = ""
    var cancelled = false
}
