/*
 * Tests, under Robolectric so that MotionEvent works off a device, the package's helpers for
 * packed colors and blending, slot-table group fields and anchor search, joining with a defaults
 * mask, remembered composable lambdas and recompose-scope compatibility, and background modifiers
 * and pointer offsets. Each test builds its inputs by hand and checks exact values.
 */
package compose.support

import android.view.MotionEvent
import o0.k0_2
import o0.q_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComposeUtilsTest {

	/**
	 * Puts the first float's raw bits in the upper 32 bits and the second's in the lower 32. The
	 * mask stops a negative second value from sign-extending over the first, so pack(3f, 4f) is
	 * the offset x 3, y 4.
	 */
	private fun pack(first: Float, second: Float) = (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xffffffffL)

	@Test
	fun colors() {
		val white = colorFromArgb(0xFFFFFFFF.toInt())
		// The color space is read from the white color's packed bits, and colorOf below takes it.
		val srgb = q_2.e(white)
		assertEquals(1f, luminance(white))
		assertEquals(0f, luminance(colorFromArgbLong(0xFF000000)))
		assertEquals(0xFFFF0000.toInt(), toArgb(colorOf(1f, 0f, 0f, 1f, srgb)))
		// Half-transparent black over opaque white gives 0x7F in each channel and a full alpha.
		assertEquals(0xFF7F7F7F.toInt(), toArgb(blendOver(colorOf(0f, 0f, 0f, .5f, srgb), white)))
		// Blending two fully transparent colors must give zero alpha and zero channels.
		assertEquals(0x00000000, toArgb(blendOver(colorOf(0f, 0f, 0f, 0f, srgb), colorOf(1f, 1f, 1f, 0f, srgb))))
		// The Long and Int forms must agree even though alpha 0x80 sets the Int's sign bit.
		assertEquals(colorFromArgbLong(0x80123456), colorFromArgb(0x80123456.toInt()))
		// A component above the space's maximum of 1 is rejected.
		assertThrows(IllegalArgumentException::class.java) { colorOf(1.5f, 0f, 0f, 1f, srgb) }
	}

	@Test
	fun slotTableFieldsAndAnchors() {
		val groups = IntArray(10)
		// Sets group 1's flag word directly, so the setters below must leave these flag bits as
		// they are for the flag checks to pass.
		groups[6] = 0x50000000
		setNodeCount(groups, 1, 7)
		setGroupSize(groups, 1, 3)
		setParentAnchor(groups, 1, 4)
		setDataAnchor(groups, 1, 10)
		// With the aux and node flags set, the slot anchor is expected at the data anchor 10 plus
		// 2.
		assertEquals(listOf(7, 3, 4, 10, 12), listOf(nodeCount(groups, 1), groupSize(groups, 1), parentAnchor(groups, 1), dataAnchor(groups, 1), slotAnchor(groups, 1)))
		assertEquals(listOf(true, false, true), listOf(hasAuxFlag(groups, 1), hasObjectKeyFlag(groups, 1), isNodeFlag(groups, 1)))
		assertThrows(IllegalArgumentException::class.java) { setNodeCount(groups, 1, -1) }
		assertThrows(IllegalArgumentException::class.java) { setParentAnchor(groups, 1, -1) }
		// An index equal to the size is out of bounds.
		assertThrows(IndexOutOfBoundsException::class.java) { checkIndex(2, 2) }
		// Index 10 maps back to the same bit as index 0.
		assertEquals(listOf(4, 32, 4, 16), listOf(upperChangedBit(0), upperChangedBit(1), upperChangedBit(10), lowerChangedBit(1)))
		// Counts set bits, so 6 (binary 110) gives 2.
		assertEquals(listOf(0, 1, 2, 3), listOf(0, 4, 6, 7).map(::countFlagBits))

		// A negative location counts from the end, so with size 10 the anchor at -2 stands at 8.
		val anchors = arrayListOf(y.c_2(2), y.c_2(5), y.c_2(-2))
		assertEquals(2, searchAnchor(anchors, 8, 10))
		// A miss returns minus the insertion point minus one: 6 would go at index 2, which gives
		// -3.
		assertEquals(-3, searchAnchor(anchors, 6, 10))
		assertEquals(2, anchorInsertIndex(anchors, 6, 10))
		assertEquals(1, anchorInsertIndex(anchors, 5, 10))
	}

	@Test
	fun joining() {
		val abc = listOf("a", "b", "c")
		assertEquals("a, b, c", joinWithDefaults(abc, "-", null, null, 0, null, null, 0x1f))
		assertEquals("a-b-...", joinWithDefaults(abc, "-", null, null, 2, null, null, 0x16))
		assertEquals("1;x;null", joinWithDefaults(listOf(1, 'x', null), ";", null, null, 0, null, null, 0x1e))
		assertEquals("", joinWithDefaults(emptyList<Any>(), ";", null, null, 0, null, null, 0x1e))
		assertThrows(NullPointerException::class.java) { joinWithDefaults(abc, ", ", "[", null, -1, null, null, 0x1d) }
	}

	@Test
	fun lambdasAndScopes() {
		val calls = mutableListOf<String>()
		// Records each group start and end and holds one remembered slot. The slot starts empty,
		// so the first call has to create the lambda.
		val composer = object : y.g_2 {
			var slot: Any? = y.g_2.a_2.b
			override fun k(key: Int) { calls += "start $key" }
			override fun r(): Any? = slot
			override fun f(value: Any?) { slot = value }
			override fun p() { calls += "end" }
		}
		val first = rememberComposableLambda(composer, 7, true, "first") as f0.b_2
		// The second call reads the stored lambda back and only replaces its block.
		assertSame(first, rememberComposableLambda(composer, 7, true, "second"))
		assertEquals("second", first.block)
		assertEquals(listOf("start 7", "end", "start 7", "end"), calls)
		assertEquals("block", (createComposableLambda(3, false, "block") as f0.b_2).block)

		val anchor = y.c_2(1)
		// A null first scope, or an invalid one, is compatible. Two valid scopes are compatible
		// only if they share the same anchor object.
		assertTrue(isCompatible(null, y.h1_2(true, anchor)))
		assertTrue(isCompatible(y.h1_2(false, anchor), y.h1_2(true, y.c_2(2))))
		assertTrue(isCompatible(y.h1_2(true, anchor), y.h1_2(true, anchor)))
		assertFalse(isCompatible(y.h1_2(true, anchor), y.h1_2(true, y.c_2(2))))
		assertFalse(isCompatible(y.h1_2(false, anchor), null))
	}

	@Test
	fun modifiersAndPointerOffset() {
		val modifier = object : j0.f_2 {}
		val shape = object : k0_2 {}
		val red = colorFromArgb(0xFFFF0000.toInt())
		// The background goes on as the inner link of a chain, with no brush and an alpha of 1.
		val background = modifier.background(red, shape) as j0.f_2.Chain
		assertSame(modifier, background.outer)
		(background.inner as p.a_2).let { assertEquals(listOf(red, shape, null, 1f), listOf(it.color.value, it.shape, it.brush, it.alpha)) }
		// Mask bit 2 swaps in the rectangle shape for the given one.
		val rectangle = backgroundWithDefaults(modifier, red, shape, 2) as j0.f_2.Chain
		assertSame(o0.g0_2.a, (rectangle.inner as p.a_2).shape)
		assertThrows(NullPointerException::class.java) { backgroundWithDefaults(modifier, red, shape, 0) }
		val callback: (z0.h_2) -> Unit = {}
		assertSame(callback, ((modifier.addGloballyPositionedCallback(callback) as j0.f_2.Chain).inner as z0.s_2).callback)

		val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0)
		var seen = listOf<Float>()
		// The handler gets a copy moved back by the offset (10 - 3, 20 - 4) and turned into a
		// cancel. The next assertion checks that the original event keeps its position and action.
		x0.g_2(event).dispatchAtOffset(pack(3f, 4f), { seen = listOf(it.x, it.y, it.action.toFloat()) }, true)
		assertEquals(listOf(7f, 16f, MotionEvent.ACTION_CANCEL.toFloat()), seen)
		assertEquals(listOf(10f, 20f, MotionEvent.ACTION_DOWN.toFloat()), listOf(event.x, event.y, event.action.toFloat()))
		assertThrows(IllegalArgumentException::class.java) { x0.g_2(null).dispatchAtOffset(0L, {}, false) }
	}
}
