// Stand-in for the Compose text layout result under its short name: c tells whether the text overflowed.
package g1

class r_2(val textWidth: Float, val maxWidth: Float) {
	fun c(): Boolean = textWidth > maxWidth
}
