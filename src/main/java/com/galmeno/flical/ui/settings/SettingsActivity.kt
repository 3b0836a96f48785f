/*
 * Builds the settings screen in Compose: two background image items and a flick sensitivity
 * control, each wired to an action object over the default shared preferences. Picking an image
 * goes through a permission check. When the system reports the result for request code 0, the
 * image picker launcher opens with an image MIME filter if every permission was granted; otherwise
 * the check is run again.
 */
package com.galmeno.flical.ui.settings

import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.text.font.FontFamily
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import com.galmeno.flical.R
import model.SettingsItem
import picker.BgImagePickedCallback
import prefs.getFlickSensitivity
import ui.Settings
import ui.fontFamily
import ui.pickBgImageWithPermissionCheck

class SettingsActivity : ComponentActivity() {

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    lateinit var sharedPreferences: SharedPreferences

    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the activity is started; picked results go to BgImagePickedCallback.
     */
    val imagePickerLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent(), BgImagePickedCallback(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContent so the composition can read it; it stays null when the font
        // resource loads as null.
        fontFamily = ResourcesCompat.getFont(this, R.font.montserrat)?.let { FontFamily(it) }

        setContent {
            Settings(
                items = listOf(
                    SettingsItem(
                        title = getString(R.string.settings_item_title_set_bg_image),
                        description = getString(R.string.settings_item_desc_set_bg_image),
                        evaluate = PickBgImageAction(this)
                    ),
                    SettingsItem(
                        title = getString(R.string.settings_item_title_clear_bg_image),
                        description = getString(R.string.settings_item_desc_clear_bg_image),
                        evaluate = ClearBgImageAction(sharedPreferences)
                    )
                ),
                flickSensitivity = sharedPreferences.getFlickSensitivity(),
                onChangeFlickSensitivity = FlickSensitivityAction(sharedPreferences)
            )
        }

        // The content lambda and the actions built inside it read this lateinit field, so it has
        // to hold a value before they run.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            DEFAULT_REQUEST_CODE -> {
                when {
                    // An empty result array, as when the request is interrupted, counts as not
                    // granted and takes the else branch; other request codes are ignored.
                    grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED } ->
                        imagePickerLauncher.launch("image/*")

                    else -> pickBgImageWithPermissionCheck()
                }
            }
        }
    }
}
