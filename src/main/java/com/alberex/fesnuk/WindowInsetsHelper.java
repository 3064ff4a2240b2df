/*
 * Static wrappers around window inset calls.
 */
package com.alberex.fesnuk;

import android.view.Window;
import android.view.WindowInsetsController;

public abstract class WindowInsetsHelper {

    public static void disableFitsSystemWindows(Window window) {
        // Passing false lets content draw behind the system bars, so the layout must handle insets
        // itself. This call needs API 30.
        window.setDecorFitsSystemWindows(false);
    }

    // 24 covers the light status bar and light navigation bar flags
    public static void setSystemBarsLightAppearance(WindowInsetsController controller, int appearanceBits) {
        controller.setSystemBarsAppearance(appearanceBits, 24);
    }
}
