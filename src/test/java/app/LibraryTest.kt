/*
 * Robolectric tests for smaller pieces: per-thread random sources, okio line reading, the result
 * size updater and the paste action mode adapter. Each test builds its object directly and checks
 * the results by value or identity.
 */
package app

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Rect
import android.view.View
import android.widget.PopupMenu
import androidx.compose.runtime.mutableStateOf
import app.actionmode.ActionModeCallback
import app.actionmode.ActionModeCallbackAdapter
import app.calculator.ResultStateUpdater
import app.io.hexDigitBytes
import app.io.readUtf8Line
import app.random.RandomProviderImpl
import app.random.RandomSource
import g1.r_2
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import s1.j_2

@RunWith(RobolectricTestRunner::class)
class LibraryTest {

	@Test
	fun randomSourcesDrawFromOneRandomEachThread() {
		// Twenty draws from the default source must not all be equal.
		assertTrue((1..20).map { RandomSource.DEFAULT.nextInt() }.toSet().size > 1)
		val provider = RandomProviderImpl()
		var other: java.util.Random? = null
		// A Random fetched on another thread must differ from this thread's, while repeated calls
		// on one thread return the same instance.
		Thread { other = provider.getRandom() }.apply { start() }.join()
		assertSame(provider.getRandom(), provider.getRandom())
		assertNotSame(provider.getRandom(), other)
	}

	@Test
	fun readUtf8LineConsumesTheLineTerminator() {
		val buffer = Buffer().writeUtf8("ab\r\ncd\nrest")
		assertEquals("ab", buffer.readUtf8Line(3))
		assertEquals("cd", buffer.readUtf8Line(2))
		// Only "rest" remains, which shows that each line read also removed its CRLF or LF
		// terminator.
		assertEquals("rest", buffer.readUtf8())
		assertEquals('a'.code.toByte(), hexDigitBytes[10])
	}

	@Test
	fun resultSizeShrinksOnlyOnOverflowAndNeverBelowOneSp() {
		val state = mutableStateOf(j_2(d1.b_2.z(4294967296L, 2.5f)))
		val updater = ResultStateUpdater(state)
		// Pairs give measured width over available width. Starting at 2.5, 10 over 5 overflows and
		// drops to 1.5, 1 over 5 fits and keeps 1.5, and the next overflow stops at 1 and then
		// stays there.
		val sizes = listOf(r_2(10f, 5f), r_2(1f, 5f), r_2(10f, 5f), r_2(10f, 5f)).map {
			updater(it)
			j_2.c(state.value.a)
		}
		assertEquals(listOf(1.5f, 1.5f, 1f, 1f), sizes)
		assertEquals(4294967296L, state.value.a ushr 32 shl 32)
	}

	@Test
	fun actionModeAdapterPassesClicksAndBounds() {
		val context = RuntimeEnvironment.getApplication()
		// "12" goes on the clipboard so the Paste click has text to pass to the callback.
		context.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", "12"))
		var pasted: String? = null
		val callback = ActionModeCallback(context) { pasted = it }
		callback.bounds = n0.e_2(1f, 2f, 3f, 4f)
		val adapter = ActionModeCallbackAdapter(callback)
		val menu = PopupMenu(context, View(context)).menu
		// The adapter forwards menu creation and returns true; the one item shows the platform's
		// paste title.
		assertTrue(adapter.onCreateActionMode(null, menu))
		assertEquals("Paste", menu.getItem(0).title)
		assertTrue(adapter.onActionItemClicked(null, menu.getItem(0)))
		assertEquals("12", pasted)
		val rect = Rect()
		// The content rect comes from callback.bounds, here 1, 2, 3, 4.
		adapter.onGetContentRect(null, null, rect)
		assertEquals(Rect(1, 2, 3, 4), rect)
	}
}
