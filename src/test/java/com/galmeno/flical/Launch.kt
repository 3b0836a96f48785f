package com.galmeno.flical

import android.graphics.Bitmap
import android.graphics.Canvas
import com.galmeno.flical.ui.main.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: opens the calculator as Android would, presses each key of -Dkeys, prints the formula
 * and the result preview, and saves the window as target/screen.png.
 * Run it with: mvn -q test -Dtest=Launch -Dkeys="7 × 6 ="
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launch {
	@Test
	fun launch() {
		// setup() creates, starts and resumes, so the window is laid out before keys are pressed.
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		activity.pressAll(System.getProperty("keys", ""))
		println("formula: ${activity.formula.text}")
		println("result preview: ${activity.preview.text}")
		val root = activity.window.decorView
		// NATIVE graphics mode makes this draw render real pixels.
		val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
		root.draw(Canvas(bitmap))
		// File.outputStream throws when the target folder does not exist.
		File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
	}
}
