package prefs

import android.content.SharedPreferences
import util.PreferenceKey

/** From 0 to 1; the higher, the smaller a key's centre and the shorter a flick. */
fun SharedPreferences.getFlickSensitivity(): Float = getFloat(PreferenceKey.FLICK_SENSITIVITY.name, .5f)

fun SharedPreferences.setFlickSensitivity(value: Float) {
	// The settings slider passes values from 0 to 1 in steps of 0.01.
	edit().putFloat(PreferenceKey.FLICK_SENSITIVITY.name, value).apply()
}

fun SharedPreferences.clearBgImageUri() {
	edit().remove(PreferenceKey.BG_IMAGE_URI.name).apply()
}
