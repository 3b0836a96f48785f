/*
 * Hosts the calculator screen. onCreate sets the shared typeface, then composes
 * CalculatorUi.Screen from the view model's observable state, so changes to the formula, preview
 * tokens, cursor or background recompose it. Taps, pastes, cursor moves and the settings icon are
 * handled by small objects that reach back into this activity or its view model. onResume rereads
 * the background image and alpha from the default shared preferences each time, so changes made in
 * the settings screen apply on return.
 */
package com.galmeno.flical.ui.main

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import app.calculator.CalculatorUi
import app.calculator.CalculatorViewModel
import com.galmeno.flical.R
import util.PreferenceKey
import util.formulaOf
import util.readAlpha
import util.readString

class MainActivity : ComponentActivity() {

    val viewModel: CalculatorViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned before setContent so the first composition already uses the font.
        CalculatorUi.typeface = ResourcesCompat.getFont(this, R.font.montserrat)

        setContent {
            val formulaText by viewModel.formulaTextState
            val tokens by viewModel.tokensState
            val backgroundImagePath by viewModel.backgroundImagePath
            val cursorIndex by viewModel.cursorIndexState
            val backgroundAlpha by viewModel.backgroundAlpha
            CalculatorUi.Screen(
                formulaText = formulaText,
                resultText = formulaOf(tokens),
                backgroundImagePath = backgroundImagePath,
                cursorIndex = cursorIndex,
                backgroundAlpha = backgroundAlpha,
                onTapSettingsIcon = OpenSettingsAction(this),
                onTextPaste = TextPasteHandler(this),
                onChangeCursorIndex = CursorPositionHandler(viewModel),
                onTapCommand = CommandHandler(this)
            )
        }
    }

    override fun onResume() {
        super.onResume()

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // A stored value that Uri.parse rejects is logged and treated as no image rather than
        // thrown.
        val backgroundImageUri =
            prefs.readString(PreferenceKey.BG_IMAGE_URI)
                ?.runCatching { let(Uri::parse) }
                ?.onFailure { Log.e("MainActivity", "Failed to parse the background image URI", it) }
                ?.getOrNull()
        // Only the URI's path is kept; a missing or unparsable URI sets null.
        viewModel.backgroundImagePath.value = backgroundImageUri?.path
        viewModel.backgroundAlpha.value = prefs.readAlpha()
    }
}
