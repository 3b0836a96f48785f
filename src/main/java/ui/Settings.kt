package ui

import android.Manifest
import android.content.pm.PackageManager
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.viewinterop.AndroidView
import com.galmeno.flical.R
import com.galmeno.flical.ui.settings.SettingsActivity
import model.SettingsItem

/** The font of the settings screen; null keeps the platform's. */
var fontFamily: FontFamily? = null

/** Opens the image picker once READ_EXTERNAL_STORAGE is granted, and asks for it before that. */
fun SettingsActivity.pickBgImageWithPermissionCheck() {
	if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
		imagePickerLauncher.launch("image/*")
	} else {
		// Nothing is launched on this path; the answer arrives at the activity under
		// DEFAULT_REQUEST_CODE.
		requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), SettingsActivity.DEFAULT_REQUEST_CODE)
	}
}

/** Slider steps from 0 to 1. */
private const val SLIDER_STEPS = 100

/**
 * The settings items, each with its title and description, run by a tap, and the flick sensitivity
 * slider, which reports its value when let go.
 */
fun Settings(items: List<SettingsItem>, flickSensitivity: Float, onChangeFlickSensitivity: (Number) -> Unit) {
	// There is no update block, so the items and slider value are read once when the view is
	// built.
	AndroidView(factory = { context ->
		LinearLayout(context).apply {
			orientation = LinearLayout.VERTICAL
			val padding = (16 * resources.displayMetrics.density).toInt()
			setPadding(padding, padding, padding, padding)
			fun text(value: CharSequence, size: Float) = TextView(context).apply {
				text = value
				textSize = size
				typeface = fontFamily?.typeface
			}
			for (item in items) {
				addView(LinearLayout(context).apply {
					orientation = LinearLayout.VERTICAL
					setPadding(0, padding, 0, padding)
					addView(text(item.title, 18f))
					addView(text(item.description, 14f))
					setOnClickListener { item.evaluate() }
				})
			}
			addView(text(context.getString(R.string.settings_flick_sensitivity), 18f))
			addView(SeekBar(context).apply {
				max = SLIDER_STEPS
				// The value is truncated: 0.375 gives step 37.
				progress = (flickSensitivity * SLIDER_STEPS).toInt()
				setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
					// Moving the slider reports nothing until it is let go.
					override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {}
					override fun onStartTrackingTouch(seekBar: SeekBar) {}
					override fun onStopTrackingTouch(seekBar: SeekBar) {
						// Step 37 is reported as 0.37.
						onChangeFlickSensitivity(seekBar.progress.toFloat() / SLIDER_STEPS)
					}
				})
			})
		}
	})
}
