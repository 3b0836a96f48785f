package com.galmeno.flical

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.ActionMode
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import kotlin.math.min
import org.robolectric.Shadows.shadowOf

/** Side tokens: the key that carries each and the way to flick toward it. */
private val flicks = mapOf(
	"COPY" to Triple("AC", -1, 0), "PASTE" to Triple("AC", 1, 0), "(" to Triple("÷", -1, 0),
	")" to Triple("÷", 1, 0), "^" to Triple("×", 0, -1), "00" to Triple("0", 0, -1)
)

/**
 * The view comes before its children, in child order; formula and preview depend on this order.
 */
fun View.descendants(): List<View> =
	listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())

fun Activity.view(description: String): View = window.decorView.descendants().first { it.contentDescription == description }

/**
 * Runs main-looper work due within a second, so posted updates and long-press timers fire.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** A touch through the window from the centre of [view], lifted [dx], [dy] away, after a second when [hold]. */
fun Activity.touch(view: View, dx: Float = 0f, dy: Float = 0f, hold: Boolean = false) {
	val location = IntArray(2).also(view::getLocationInWindow)
	val x = location[0] + view.width / 2f
	val y = location[1] + view.height / 2f
	val time = SystemClock.uptimeMillis()
	window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
	// Held past the long-press timeout before lifting.
	if (hold) idle()
	window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0))
	idle()
}

/** The floating action mode that a long press on [view] starts. */
fun Activity.longPress(view: View): ActionMode {
	touch(view, hold = true)
	// A private platform field; when no floating mode started it is null and the cast throws.
	return window.decorView.javaClass.getDeclaredField("mFloatingActionMode")
		.also { it.isAccessible = true }.get(window.decorView) as ActionMode
}

/** Presses the key that carries each label, flicking toward its side where the label sits on one. */
fun Activity.pressAll(keys: String) = keys.split(" ").filter { it.isNotEmpty() }.forEach { label ->
	val (main, x, y) = flicks[label] ?: Triple(label, 0, 0)
	val key = view(main)
	// The flick reaches the key's shorter side, whatever the key's shape.
	val reach = min(key.width, key.height).toFloat()
	touch(key, x * reach, y * reach)
}

/** The formula and the result preview, as the screen shows them. */
val Activity.formula: TextView get() = window.decorView.descendants().filterIsInstance<TextView>()[0]
/**
 * The second TextView in tree order is the preview.
 */
val Activity.preview: TextView get() = window.decorView.descendants().filterIsInstance<TextView>()[1]
