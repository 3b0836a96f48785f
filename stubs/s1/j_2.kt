// Stand-in for the Compose text unit under its short name: the type in the upper 32 bits, the value below.
package s1

data class j_2(val a: Long) {
	companion object {
		fun c(packed: Long): Float = Float.fromBits(packed.toInt())
	}
}
