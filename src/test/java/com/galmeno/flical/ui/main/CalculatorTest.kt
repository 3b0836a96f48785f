/*
 * Drives MainActivity with simulated key flicks, long presses and taps, then checks the formula,
 * the result preview and the view model's cursor. shows compares all three at once, with the
 * cursor defaulting to the formula's end.
 */
package com.galmeno.flical.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import com.galmeno.flical.formula
import com.galmeno.flical.idle
import com.galmeno.flical.longPress
import com.galmeno.flical.pressAll
import com.galmeno.flical.preview
import com.galmeno.flical.touch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CalculatorTest {

	private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

	private fun shows(formula: String, preview: String, cursor: Int = formula.length) {
		assertEquals(formula, activity.formula.text.toString())
		assertEquals(preview, activity.preview.text.toString())
		assertEquals(cursor, activity.viewModel.cursorIndex.value)
	}

	@Test
	fun keysShowThePreviewAndEqualsGivesTheResult() {
		activity.pressAll("1 + 2 × 3")
		// The preview applies × before +, so 1 + 6 gives 7.
		shows("1 + 2 × 3", "7")
		activity.pressAll("=")
		// Equals replaces the formula with its result and clears the preview.
		shows("7", "")
		activity.pressAll("AC ( 1 + 2 ) × 3 =")
		shows("9", "")
	}

	@Test
	fun arrowsMoveTheCursorAndDeleteRemovesTheTokenBeforeIt() {
		activity.pressAll("1 2 3 + 4 ◀ ◀ ◀ ◀")
		// Four left moves from the end of "123 + 4" leave the cursor after "123". DEL then removes
		// that 3.
		shows("123 + 4", "127", 3)
		activity.pressAll("DEL")
		shows("12 + 4", "16", 2)
		activity.pressAll("▶ ▶ ▶ ▶ ▶ ▶")
		// Extra right moves stop at the formula's length, 6.
		shows("12 + 4", "16", 6)
	}

	@Test
	fun pasteInsertsTheCopiedFormulaAtTheCursor() {
		activity.pressAll("1 + 2 COPY AC")
		shows("", "")
		// AC clears the formula but COPY's "1 + 2" is kept, so PASTE inserts it inside the
		// parentheses.
		activity.pressAll("3 × ( PASTE )")
		shows("3 × ( 1 + 2 )", "9")
	}

	/** Puts [text] on the clipboard, then long-presses the formula and taps Paste. */
	private fun paste(text: String) {
		activity.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", text))
		// Tapping the first item of the floating menu runs the paste.
		activity.longPress(activity.formula).apply { menu.performIdentifierAction(menu.getItem(0).itemId, 0) }
		idle()
	}

	@Test
	fun pastedTextBecomesTokensOrShowsAToast() {
		paste("1,234 + 5")
		// The comma in "1,234" is dropped; text that forms no tokens leaves the formula unchanged
		// and shows a toast.
		shows("1234 + 5", "1239")

		paste("hello")
		assertEquals("Failed to paste", ShadowToast.getTextOfLatestToast())
		shows("1234 + 5", "1239")
	}

	@Test
	fun tappingTheFormulaMovesTheCursorThere() {
		activity.pressAll("1 2 + 3")
		// The touch is lifted 1 px from the formula's left edge, which moves the cursor to offset
		// 0.
		activity.touch(activity.formula, 1 - activity.formula.width / 2f)
		shows("12 + 3", "15", 0)
	}
}
