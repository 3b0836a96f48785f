/*
 * Clears the stored background image URI from the given preferences when invoked as a no-argument
 * function.
 */
package com.galmeno.flical.ui.settings

import android.content.SharedPreferences
import prefs.clearBgImageUri

class ClearBgImageAction(private val preferences: SharedPreferences): () -> Unit {
    override fun invoke() {
        preferences.clearBgImageUri()
    }
}
