/*
 * Builds a floating action mode with one Paste item. Clicking it reads the first clipboard item as
 * text and hands it on, or null when the clipboard is empty. It then closes the mode.
 */
package app.actionmode

import android.content.ClipboardManager
import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import n0.e_2

/** A Paste action mode over [bounds] that hands the clipboard's text to [onPaste]. */
class ActionModeCallback(private val context: Context, private val onPaste: (String?) -> Unit) {

	var bounds = e_2(0f, 0f, 0f, 0f)

	fun onCreateActionMode(mode: ActionMode?, menu: Menu?) {
		menu?.add(Menu.NONE, PASTE_ID, Menu.NONE, android.R.string.paste)
	}

	fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
		// Returning false leaves any other item to whoever dispatched the click.
		if (item?.itemId != PASTE_ID) return false
		val clip = context.getSystemService(ClipboardManager::class.java)?.primaryClip
		onPaste(clip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString())
		mode?.finish()
		return true
	}

	companion object {
		const val PASTE_ID = 1
	}
}
