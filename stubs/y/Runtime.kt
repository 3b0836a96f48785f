// Stand-ins for Compose runtime classes under their short names: anchor, recompose scopes, composer.
package y

/** An anchor at location [a]. */
class c_2(var a: Int)

interface f1_2

/** A recompose scope: [b] tells whether it is still valid, [c] is its anchor. */
class h1_2(private val valid: Boolean, val c: c_2?) : f1_2 {
	fun b(): Boolean = valid
}

/** The composer a caller hands in: k starts a group, r reads its remembered value, f updates it, p ends it. */
interface g_2 {
	fun k(key: Int)
	fun r(): Any?
	fun f(value: Any?)
	fun p()

	object a_2 {
		/** The empty slot. */
		val b = Any()
	}
}
