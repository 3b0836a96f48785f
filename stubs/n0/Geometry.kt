// Stand-ins for Compose geometry classes under their short names. Packed pairs keep the first float's
// bits in the upper 32 and the second's in the lower 32.
package n0

private fun first(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())

private fun second(packed: Long): Float = Float.fromBits(packed.toInt())

/** Corner radius: x, y. */
object a_2 {
	fun b(radius: Long): Float = first(radius)
	fun c(radius: Long): Float = second(radius)
}

/** Offset: x, y. */
object c_2 {
	fun c(offset: Long): Float = first(offset)
	fun d(offset: Long): Float = second(offset)
}

/** Size: width, height. */
object f_2 {
	fun c(size: Long): Float = first(size)
	fun e(size: Long): Float = second(size)
}

/** A rounded rect: left, top, right, bottom and the packed corner radii. */
class e_2(
	val a: Float, val b: Float, val c: Float, val d_4: Float,
	val e: Long = 0L, val f: Long = 0L, val g: Long = 0L, val h: Long = 0L
)
