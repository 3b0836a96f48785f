// Stand-ins for Compose graphics classes under their short names: color, shape, rectangle shape, half floats.
package o0

import android.util.Half

/** A packed color; sRGB keeps its 8-bit ARGB in the upper 32 bits with the space id 0 below. */
class q_2(val value: Long) {
	companion object {
		private fun channel(color: Long, shift: Int): Float = ((color ushr shift) and 0xff).toFloat() / 255.0f
		fun g(color: Long): Float = channel(color, 48)
		fun f(color: Long): Float = channel(color, 40)
		fun d(color: Long): Float = channel(color, 32)
		fun c(color: Long): Float = channel(color, 56)
		/**
		 * Ids other than sRGB's throw here, unlike Compose.
		 */
		fun e(color: Long): p0.c_2 = p0.c_2.byId((color and 0x3f).toInt())
	}
}

interface k0_2

object g0_2 {
	/** The rectangle shape. */
	val a: k0_2 = object : k0_2 {
		override fun toString() = "RectangleShape"
	}
}

object s_2 {
	/** The half-float bits of [value]. */
	fun d(value: Float): Short = Half.toHalf(value)
}
