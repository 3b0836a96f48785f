/*
 * Adapts an ActionModeCallback to the platform's ActionMode.Callback2. Creation and item clicks go
 * to the callback, preparation always reports no change, and the content rectangle comes from the
 * callback's bounds.
 */
package app.actionmode

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

class ActionModeCallbackAdapter(private val callback: ActionModeCallback) :
	ActionMode.Callback2() {

	override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
		callback.onCreateActionMode(mode, menu)
		return true
	}

	override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

	override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean =
		callback.onActionItemClicked(mode, item)

	override fun onDestroyActionMode(mode: ActionMode?) {}

	override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
		with(callback.bounds) {
			// The four bound values are truncated to whole pixels by toInt, not rounded.
			outRect?.set(a.toInt(), b.toInt(), c.toInt(), d_4.toInt())
		}
	}
}
