/*
 * Renders the app's first screen against the local server and reports what it shows rather than
 * asserting anything. The activity is drawn into a bitmap under native graphics at a fixed 360×640
 * dp size. The file is written two directories above where the test resources are found. Every
 * shown TextView's text, or its hint, is printed line by line.
 */
package com.alberex.fesnuk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of the test run): starts the stand-in server, launches
 * MainActivity under Robolectric pointed at it, saves target/first-screen.png and prints the
 * screen's visible text.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class Launch {
    /**
     * The rule starts the server and stores its URL before the activity is built, so the
     * activity's first calls reach it.
     */
    @get:Rule val api = ServerRule()

    @Test fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // An always-true condition still idles the main looper once, so posted startup work runs
        // before the screen is drawn.
        waitFor { true }
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, which the qualifier fixes.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Finds the output directory from where robolectric.properties sits on the classpath,
        // going two parents up.
        val png = File(File(Launch::class.java.getResource("/robolectric.properties")!!.toURI()).parentFile.parentFile, "first-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Server: ${api.server.url()}  Screen: ${png.absolutePath}")
        root.allViews().filter { it.isShown && it is TextView }.forEach { v ->
            val t = (v as TextView).text.ifEmpty { v.hint ?: "" }
            // TextViews with empty text fall back to their hint, and those with neither are
            // skipped.
            if (t.isNotEmpty()) println(t)
        }
    }
}
