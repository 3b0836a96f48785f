// Stand-ins for Compose color space classes under their short names; sRGB is the one color space.
package p0

/** A color space: [b] its packed model, [c] its id. */
abstract class c_2(val name: String, val b: Long, val c: Int) {
	/** Max of component [component]. */
	fun b(component: Int): Float = 1.0f
	/** Min of component [component]. */
	fun c(component: Int): Float = 0.0f
	/** Whether this is sRGB. */
	fun d(): Boolean = this === j_2.SRGB

	override fun toString() = "$name (id=$c, model=${b_2.b(b)})"

	companion object {
		/**
		 * Only sRGB's id resolves here; Compose knows many more.
		 */
		fun byId(id: Int): c_2 = requireNotNull(listOf(j_2.SRGB).find { it.c == id }) { "No color space with id $id" }
	}
}

/** An RGB color space with [n], its electro-optical transfer function. */
class j_2(name: String, id: Int, val n: (Double) -> Double) : c_2(name, b_2.b, id) {
	companion object {
		val SRGB = j_2("sRGB IEC61966-2.1", 0) { x -> if (x <= 0.04045) x / 12.92 else Math.pow((x + 0.055) / 1.055, 2.4) }
	}
}

/** Color models, packed with the component count in the upper 32 bits. */
object b_2 {
	/** The RGB model. */
	val b: Long = 3L shl 32

	fun a(model: Long, other: Long): Boolean = model == other

	fun b(model: Long): String = if (model == b) "Rgb" else "Unknown"
}
