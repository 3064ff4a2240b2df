/*
 * Exception that keeps only a message; the two-argument constructor drops its integer code.
 */
package com.alberex.fesnuk

class AppException : Exception {
    constructor(message: String) : super(message)
    constructor(text: String?, code: Int) : super(text)
}
