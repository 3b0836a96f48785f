/*
 * Opens SettingsActivity; on return, MainActivity.onResume reloads the background preferences.
 */
package com.galmeno.flical.ui.main

import android.content.Intent
import com.galmeno.flical.ui.settings.SettingsActivity

class OpenSettingsAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.startActivity(Intent(activity, SettingsActivity::class.java))
    }
}
