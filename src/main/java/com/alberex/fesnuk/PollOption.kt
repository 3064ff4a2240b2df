package com.alberex.fesnuk

/** One option of a post's poll, with its vote count. */
class PollOption(val id: String, val text: String, var votes: Int)
