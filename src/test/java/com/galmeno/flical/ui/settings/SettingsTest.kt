/*
 * Runs the settings flow end to end against a live MainActivity. It opens settings through the
 * icon, answers the storage permission request, picks an image that must then show behind the
 * calculator, removes it, and changes the flick sensitivity. The helpers stand in for the system:
 * the settings activity is built from the intent the icon started, permission answers come back as
 * activity results, and back() pauses and resumes the main activity as a return from settings
 * does.
 */
package com.galmeno.flical.ui.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.galmeno.flical.descendants
import com.galmeno.flical.formula
import com.galmeno.flical.idle
import com.galmeno.flical.touch
import com.galmeno.flical.ui.main.MainActivity
import com.galmeno.flical.view
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {

	/**
	 * The controller is kept, not just the activity, so that back() can pause and resume it.
	 */
	private val main = Robolectric.buildActivity(MainActivity::class.java).setup()

	/**
	 * The first ImageView found in the tree is taken as the background, which ScreenView adds
	 * before its settings icon.
	 */
	private val background: ImageView
		get() = main.get().window.decorView.descendants().filterIsInstance<ImageView>().first()

	/** Opens the settings through the calculator's settings icon. */
	private fun openSettings(): SettingsActivity {
		// Robolectric records the started intent instead of opening the activity, so settings is
		// built from that intent.
		main.get().touch(main.get().view("Settings"))
		val intent = shadowOf(main.get()).nextStartedActivity
		assertEquals(SettingsActivity::class.java.name, intent.component?.className)
		return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
	}

	private fun Activity.tapItem(title: String) =
		touch(window.decorView.descendants().first { it is TextView && it.text == title }.parent as android.view.View)

	/** Back on the calculator. */
	private fun back() {
		main.pause().resume()
		idle()
	}

	/** Answers the permission request that [settings] made, as the system does. */
	private fun answerPermission(settings: SettingsActivity, result: Int) {
		// The permission request appears as an activity started for a result, checked here for its
		// code and its single permission.
		val request = shadowOf(settings).nextStartedActivityForResult
		val permissions = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)
		assertEquals(SettingsActivity.DEFAULT_REQUEST_CODE, request.requestCode)
		assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), permissions?.toList())
		// On a grant, the permission is given to the application before the result arrives, so a
		// check made then reports it as granted.
		if (result == PackageManager.PERMISSION_GRANTED) shadowOf(settings.application).grantPermissions(*permissions!!)
		shadowOf(settings).receiveResult(
			request.intent, Activity.RESULT_OK,
			Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(result))
		)
	}

	private fun pickImage() {
		val settings = openSettings()
		settings.tapItem("Background image")
		answerPermission(settings, PackageManager.PERMISSION_DENIED)
		answerPermission(settings, PackageManager.PERMISSION_GRANTED)
		val pick = shadowOf(settings).nextStartedActivityForResult
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
		assertEquals("image/*", pick.intent.type)

		val image = ByteArrayOutputStream()
		// A 4 × 4 red PNG is served for the picked Uri, so a pixel of the shown image can be
		// checked.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
			.compress(Bitmap.CompressFormat.PNG, 100, image)
		val uri = Uri.parse("content://images/1")
		shadowOf(settings.contentResolver).registerInputStream(uri, ByteArrayInputStream(image.toByteArray()))
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
		back()
	}

	@Test
	fun aPickedImageShowsBehindTheCalculator() {
		assertNull(background.drawable)
		pickImage()
		assertEquals(Color.RED, (background.drawable as android.graphics.drawable.BitmapDrawable).bitmap.getPixel(1, 1))
		// No alpha was stored, so the default of 0.4 applies.
		assertEquals(.4f, background.alpha)
	}

	@Test
	fun theClearItemRemovesTheImage() {
		pickImage()
		openSettings().tapItem("Remove background image")
		back()
		// Removing the image and returning leaves the background without a drawable.
		assertNull(background.drawable)
	}

	@Test
	fun theStoredSensitivitySetsHowFarAFlickGoes() {
		val times = main.get().view("×")
		// A flick up by 20% of the key's height. At the default sensitivity of 0.5 the centre
		// reaches a quarter of the shorter side, so this flick is expected to type ×.
		main.get().touch(times, 0f, -times.height * .2f)
		val settings = openSettings()
		val slider = settings.window.decorView.descendants().filterIsInstance<SeekBar>().single()
		// Dragging from the slider's middle to its right end raises the sensitivity, stored on
		// release. That shrinks the centre, so the same flick now reaches the up side, ^.
		settings.touch(slider, slider.width / 2f)
		back()
		main.get().touch(times, 0f, -times.height * .2f)
		assertEquals("× ^", main.get().formula.text.toString())
	}
}
