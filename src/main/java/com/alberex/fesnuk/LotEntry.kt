package com.alberex.fesnuk

/** One vote in a poll: which option a user picked. */
class LotEntry(val optionId: String, val username: String)
