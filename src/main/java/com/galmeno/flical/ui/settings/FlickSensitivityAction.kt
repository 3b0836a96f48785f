/*
 * Stores a new flick sensitivity in the given preferences, converting whatever Number it receives
 * to Float first.
 */
package com.galmeno.flical.ui.settings

import android.content.SharedPreferences
import prefs.setFlickSensitivity

class FlickSensitivityAction(private val preferences: SharedPreferences): (Number) -> Unit {
    override fun invoke(sensitivity: Number) {
        preferences.setFlickSensitivity(sensitivity.toFloat())
    }
}
