/*
 * Turns pasted text into tokens. Space-separated pieces, with commas removed, become NUMBER tokens
 * when numeric, or else the token whose exact symbol matches; all other pieces are dropped.
 */
package com.galmeno.flical.ui.main

import android.widget.Toast
import com.galmeno.flical.R
import model.CalcToken
import model.TokenType

class TextPasteHandler(private val activity: MainActivity) : (String?) -> Unit {

	override fun invoke(text: String?) {
		(text ?: "")
			.run {
				if (isNotBlank()) {
					split(" ")
						.filter { it.isNotBlank() }
						.map { it.trim().replace(",", "") }
						.mapNotNull {
							// "1,234.5" becomes "1234.5" and matches; ".5" does not, since a
							// leading digit is required.
							if (it.matches(Regex("^\\d+?\\.?\\d*?$"))) {
								CalcToken(TokenType.NUMBER, it)
							} else {
								TokenType.values().firstOrNull { type -> type.exact && type.symbol == it }
									?.let { type -> CalcToken(type, it) }
							}
						}
						.run {
							// A toast appears only when no piece was usable; blank text does
							// nothing at all.
							if (isEmpty()) {
								Toast.makeText(activity, R.string.toast_failed_paste, Toast.LENGTH_SHORT)
									.show()
							} else {
								activity.viewModel.insertCommands(this)
								activity.viewModel.updateTokens()
							}
						}
				}
			}
	}
}
