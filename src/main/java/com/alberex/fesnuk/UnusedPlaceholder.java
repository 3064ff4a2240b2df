/*
 * Declares an empty final class with no fields or methods beyond those inherited from Object.
 */
package com.alberex.fesnuk;

public final class UnusedPlaceholder {}
