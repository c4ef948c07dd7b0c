/*
 * Runs the app in Robolectric on a 360x780 dp xxhdpi screen with native graphics so views can be
 * drawn to a bitmap. launch follows each activity started by the current one until none is
 * started. It then waits, prints the visible texts and saves the last activity's window as a PNG.
 */
package com.oh.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/**
 * Starts the app as a launcher would (README: mvn -B test -Dtest=AppLauncher [-Djump=CODE]), prints
 * the texts on screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        // Sends all log output, Analytics lines included, to standard output.
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        // The intent is nullable because the loop replaces it with each next started activity.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Files to work on: -Dcache=DIR is copied into the app's cache dir, -Dstorage=DIR onto external storage.
        System.getProperty("cache")?.let { File(it).copyRecursively(app.cacheDir, true) }
        System.getProperty("storage")?.let { File(it).copyRecursively(Environment.getExternalStorageDirectory(), true) }
        System.getProperty("jump")?.let { intent!!.putExtra("EXTRA_KEY_JUMP_TO_MODULE", it) }
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            // Three simulated seconds let the new activity's delayed posts run before its started
            // activity is read. A start posted later than that would be missed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            intent = shadowOf(activity).nextStartedActivity
        }
        // Twelve more seconds run later delays on the final screen, such as the 2 s Wi-Fi scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        val root = activity!!.window.decorView
        println("Screen ${activity.javaClass.simpleName}:")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun printTexts(view: View) {
        // Hidden views and their whole subtrees are skipped. Groups recurse into their children in
        // order.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
