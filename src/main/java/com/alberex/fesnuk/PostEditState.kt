package com.alberex.fesnuk

/** What the edit-post form holds while one's own post is edited. */
class PostEditState(var text: String, var audience: String, val imageUris: MutableList<String?>)
