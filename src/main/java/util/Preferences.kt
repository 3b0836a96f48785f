package util

import android.content.SharedPreferences

/** Keys of the stored settings; each is stored under its name. */
enum class PreferenceKey {
	BG_IMAGE_URI,
	BG_ALPHA,
	FLICK_SENSITIVITY
}

/**
 * Null when nothing is stored under the key's name.
 */
fun SharedPreferences.readString(key: PreferenceKey): String? = getString(key.name, null)

/** The background image's alpha, 0.4 when none is stored. */
fun SharedPreferences.readAlpha(): Float = getFloat(PreferenceKey.BG_ALPHA.name, .4f)
